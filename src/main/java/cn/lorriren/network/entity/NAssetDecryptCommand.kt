/*
 * Specializes NCommand1 with a nullable NAssetDecryptParam as its type argument.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NAssetDecryptCommand : NCommand1<NAssetDecryptParam?>()
