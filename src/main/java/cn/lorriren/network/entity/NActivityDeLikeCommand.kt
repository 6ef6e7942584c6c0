/*
 * Typed command whose param is an NActivityDeLikeParam, built on NCommand1.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NActivityDeLikeCommand : NCommand1<NActivityDeLikeParam>()
