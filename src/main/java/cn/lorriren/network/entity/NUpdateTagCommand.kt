/*
 * Specialises NCommand1 with NUpdateTagParam as the parameter type the command carries.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NUpdateTagCommand : NCommand1<NUpdateTagParam>()
