/*
 * Typed command whose param is an NActivityCommentParam, built on NCommand1.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NActivityCommentCommand : NCommand1<NActivityCommentParam>()
