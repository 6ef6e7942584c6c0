/*
 * Typed command whose param is an NActivityDeleteParam, built on NCommand1.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NActivityDeleteCommand : NCommand1<NActivityDeleteParam>()
