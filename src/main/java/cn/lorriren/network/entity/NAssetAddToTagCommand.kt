package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

/**
 * Binds the command wrapper to the add-to-tag parameter type for typed parsing.
 */
class NAssetAddToTagCommand : NCommand1<NAssetAddToTagParam>()
