/*
 * Typed command whose param is an NActivityCommentDeleteParam, built on NCommand1.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NActivityCommentDeleteCommand : NCommand1<NActivityCommentDeleteParam>()
