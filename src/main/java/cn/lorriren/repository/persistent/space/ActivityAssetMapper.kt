/*
 * Converts SpaceKey values to and from DbActivityAsset rows, singly or as lists; each list
 * overload maps element by element, keeps input order and calls the single-item map. Both
 * directions pair memberId with cloudId, token with assetId and role with index, so a round trip
 * keeps all four values.
 */
package cn.lorriren.repository.persistent.space

import app.di.providers.SpaceKey

object ActivityAssetMapper {
    fun mapToDb(activityAssets: List<SpaceKey>): List<DbActivityAsset> {
        return activityAssets.map { map(it) }
    }

    fun map(spaceActivity: SpaceKey): DbActivityAsset {
        return DbActivityAsset().apply {
            this.activityId = spaceActivity.spaceId
            this.cloudId = spaceActivity.memberId
            this.assetId = spaceActivity.token
            this.index = spaceActivity.role
        }
    }

    fun map(dbActivityAssets: List<DbActivityAsset>): List<SpaceKey> {
        return dbActivityAssets.map { map(it) }
    }

    fun map(dbSpaceActivity: DbActivityAsset): SpaceKey {
        return SpaceKey(
            spaceId = dbSpaceActivity.activityId,
            memberId = dbSpaceActivity.cloudId,
            role = dbSpaceActivity.index
        ).also {
            // token is set after construction because the SpaceKey constructor call here passes
            // only spaceId, memberId and role.
            it.token = dbSpaceActivity.assetId
        }
    }
}
