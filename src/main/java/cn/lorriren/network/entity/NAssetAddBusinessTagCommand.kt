/*
 * Typed command whose param is an NAssetAddBusinessTagParam, built on NCommand1.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NAssetAddBusinessTagCommand : NCommand1<NAssetAddBusinessTagParam>()
