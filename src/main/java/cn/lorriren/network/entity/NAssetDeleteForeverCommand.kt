/*
 * Specializes NCommand1 with a nullable NAssetDeleteForeverParam as its type argument.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NAssetDeleteForeverCommand : NCommand1<NAssetDeleteForeverParam?>()
