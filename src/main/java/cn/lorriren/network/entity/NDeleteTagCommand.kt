/*
 * A command type whose payload is NDeleteTagParam.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NDeleteTagCommand : NCommand1<NDeleteTagParam>()
