/*
 * Command type binding NCommand1 to NPeopleRemoveClusterParam, with no members of its own.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NPeopleRemoveClusterCommand : NCommand1<NPeopleRemoveClusterParam>()
