/*
 * Specializes NCommand1 with a nullable NAssetRemoveFromTagParam as its type argument.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NAssetRemoveFromTagCommand :
    NCommand1<NAssetRemoveFromTagParam?>()
