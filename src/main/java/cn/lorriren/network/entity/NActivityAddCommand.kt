/*
 * Typed command whose param is an NActivityAddParam, built on the generic NCommand1.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NActivityAddCommand : NCommand1<NActivityAddParam>()
