/*
 * Command type binding NCommand1 directly to NEditRecord rather than to a dedicated Param class.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NPostEditRecordCommand : NCommand1<NEditRecord>()
