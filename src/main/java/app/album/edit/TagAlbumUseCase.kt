/*
 * Links a tag id to a list of asset ids, then on the io scheduler either adds those assets to the
 * album through the asset store or removes the tag relation. Each public method returns a Single
 * that emits true once the store call returns, and false if any step throws.
 */
package app.album.edit

import app.asset.entry.TagStore
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.TagAssetRelation
import n.b.z.u.EpSchedulers
import io.reactivex.Single

class TagAlbumUseCase(private val tagStore: TagStore) {

    /**
     * The relation is built eagerly by Single.just on the caller's thread. The store edit in map
     * runs on the io scheduler.
     */
    fun addAssetsToTag(albumId: Long, assetIds: List<String>): Single<Boolean> {
        return buildTagRelations(albumId, assetIds)
            .map(::addRelationToAlbum)
            .onErrorReturn { false }
            .subscribeOn(EpSchedulers.io())
    }

    // 创建 Tag 和 AssetId 的关联
    fun buildTagRelations(tagId: Long, assetIds: List<String>): Single<TagAssetRelation> = Single.just(
        TagAssetRelation(
            tagId,
            assetIds
        )
    )

    // 将一个 Asset 和一个 Tag 形成关联
    fun addRelationToAlbum(relation: TagAssetRelation): Boolean {
        tagStore.assetStore.editAssets(
            listOf(
                AssetsEditReq.AddToAlbum(
                    relation.assetIds,
                    relation.tagId
                )
            )
        )
        // Listeners are notified only after editAssets returns; if editAssets throws, no update is
        // sent.
        tagStore.notifyUpdate()
        return true
    }

    // 移除 Tag 与 Asset 的关联
    fun addRelationToTag(relation: TagAssetRelation): Boolean {
        tagStore.removeTags(relation, 100)
        return true
    }

    /**
     * Uses the same relation-building step as addAssetsToTag, but maps it through
     * addRelationToTag, which calls removeTags.
     */
    fun removeAssetsFromTag(albumId: Long, assetIds: List<String>): Single<Boolean> {
        return buildTagRelations(albumId, assetIds)
            .map(::addRelationToTag)
            .onErrorReturn { false }
            .subscribeOn(EpSchedulers.io())
    }
}
