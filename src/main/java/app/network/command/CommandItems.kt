package app.network.command

import cn.lorriren.network.data.NCommand

/**
 * The command list a sync-command request carries, holding this one command.
 */
fun NCommand.toItemsString(): List<NCommand> = listOf(this)
