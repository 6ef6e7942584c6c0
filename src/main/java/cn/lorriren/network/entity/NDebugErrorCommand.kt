/*
 * A command type whose payload is NDebugErrorParam.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NDebugErrorCommand : NCommand1<NDebugErrorParam>()
