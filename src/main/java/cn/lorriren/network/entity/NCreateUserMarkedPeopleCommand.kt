/*
 * A command type that carries NCreateUserMarkedPeopleParam as its payload.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NCreateUserMarkedPeopleCommand : NCommand1<NCreateUserMarkedPeopleParam>()
