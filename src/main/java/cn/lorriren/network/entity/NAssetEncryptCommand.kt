/*
 * Specializes NCommand1 with a nullable NAssetEncryptParam as its type argument.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NAssetEncryptCommand : NCommand1<NAssetEncryptParam?>()
