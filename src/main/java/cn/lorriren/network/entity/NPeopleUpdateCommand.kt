/*
 * Command type binding NCommand1 to NPeopleUpdateParam, with no members of its own.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NPeopleUpdateCommand : NCommand1<NPeopleUpdateParam>()
