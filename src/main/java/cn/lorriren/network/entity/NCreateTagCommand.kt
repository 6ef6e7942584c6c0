/*
 * A command type whose parameter payload is NCreateTagParam.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NCreateTagCommand : NCommand1<NCreateTagParam>()
