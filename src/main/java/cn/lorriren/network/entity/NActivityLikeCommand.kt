/*
 * Typed command whose param is an NActivityLikeParam, built on NCommand1.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NActivityLikeCommand : NCommand1<NActivityLikeParam>()
