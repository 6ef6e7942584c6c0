/*
 * Command type that binds NCommand1 to NPeopleAddClusterParam and adds nothing of its own.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NPeopleAddClusterCommand : NCommand1<NPeopleAddClusterParam>()
