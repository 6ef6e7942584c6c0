/*
 * Specializes NCommand1 with a nullable NAssetDeleteParam as its type argument.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NAssetDeleteCommand : NCommand1<NAssetDeleteParam?>()
