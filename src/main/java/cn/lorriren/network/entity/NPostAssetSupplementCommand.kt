/*
 * Command type binding NCommand1 to NPostAssetSupplementParam, with no members of its own.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand1

class NPostAssetSupplementCommand : NCommand1<NPostAssetSupplementParam>()
