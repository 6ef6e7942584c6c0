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
     * so the result never holds those nulls; avatarUrl passes through unchanged (as avatarFid). The
     * arguments follow Space2's constructor order, which SpaceMapper stores the same way.
     */
    fun toSpace(nEntity: NPackSpace): Space2 {
        return Space2(
            spaceId = nEntity.id.toLongSafe(),
            ownerId = nEntity.ownerId.toLongSafe(),
            name = nEntity.name ?: "",
            nickname = nEntity.nickname ?: "",
            memberCount = nEntity.level.toIntSafe(),
            role = nEntity.type.toIntSafe(),
            avatarFid = nEntity.avatarUrl,
            updatedAt = nEntity.createdAt.toLongSafe(),
            isPublic = nEntity.deleted.toBooleanSafe(),
            pinned = nEntity.pin.toBooleanSafe(),
            topTime = nEntity.pinAt.toLongSafe(),
            archived = nEntity.mute.toBooleanSafe(),
            type = nEntity.memberNum.toIntSafe(),
            quota = nEntity.assetNum.toIntSafe(),
            status = nEntity.unreadMessageNumber.toIntSafe(),
            level = nEntity.unreadMessageNumberAll.toIntSafe(),
            createdAt = nEntity.usage.toLongSafe(),
            lastActiveAt = nEntity.opTime.toLongSafe(),
            memberLimit = nEntity.permissionAddActivity.toIntSafe(),
            assetCount = nEntity.joinApplyPermission.toIntSafe(),
            previewAssetIds = (nEntity.previewAssets ?: emptyList()).mapNotNull { it.id }
        )
    }

}
