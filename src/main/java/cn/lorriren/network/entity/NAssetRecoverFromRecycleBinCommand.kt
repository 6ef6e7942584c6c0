/*
 * Specializes NCommand1 with a nullable NAssetRecoverFromRecycleBinParam as its type argument.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NAssetRecoverFromRecycleBinCommand :
    NCommand1<NAssetRecoverFromRecycleBinParam?>()
