/*
 * Specialises NCommand1 with NUpdateUserMarkedPeopleParam as its parameter type.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NUpdateUserMarkedPeopleCommand : NCommand1<NUpdateUserMarkedPeopleParam>()
