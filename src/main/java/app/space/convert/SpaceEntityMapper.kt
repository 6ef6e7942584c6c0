package app.space.convert

import app.di.providers.Space2
import app.ext.toBooleanSafe
import app.ext.toIntSafe
import app.ext.toLongSafe
import cn.lorriren.network.entity.NPackSpace

/**
 * Converts network space records into Space2, mapping absent or unparsable fields through the Safe
 * helpers rather than failing.
 */
class SpaceEntityMapper {

    /**
     * Null name and nickname become empty strings, and null previewAssets becomes an empty list,
     * so the result never holds those nulls; avatarUrl passes through unchanged.
     */
    fun toSpace(nEntity: NPackSpace): Space2 {
        return Space2(
            spaceId = nEntity.id.toLongSafe(),
            ownerId = nEntity.ownerId.toLongSafe(),
            name = nEntity.name ?: "",
            nickname = nEntity.nickname ?: "",
            level = nEntity.level.toIntSafe(),
            type = nEntity.type.toIntSafe(),
            avatarUrl = nEntity.avatarUrl,
            createdAt = nEntity.createdAt.toLongSafe(),
            deleted = nEntity.deleted.toBooleanSafe(),
            pin = nEntity.pin.toBooleanSafe(),
            pinAt = nEntity.pinAt.toLongSafe(),
            mute = nEntity.mute.toBooleanSafe(),
            memberNum = nEntity.memberNum.toIntSafe(),
            assetNum = nEntity.assetNum.toIntSafe(),
            unreadMessageNumber = nEntity.unreadMessageNumber.toIntSafe(),
            unreadMessageNumberAll = nEntity.unreadMessageNumberAll.toIntSafe(),
            usage = nEntity.usage.toLongSafe(),
            opTime = nEntity.opTime.toLongSafe(),
            permissionAddActivity = nEntity.permissionAddActivity.toIntSafe(),
            joinApplyPermission = nEntity.joinApplyPermission.toIntSafe(),
            previewAsset = (nEntity.previewAssets ?: emptyList()).map { it.id }
        )
    }

}
