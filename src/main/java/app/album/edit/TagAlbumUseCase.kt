package app.album.edit

import app.asset.entry.TagStore
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.TagAssetRelation
import n.b.z.u.EpSchedulers
import r.a.q_2

class TagAlbumUseCase(private val tagStore: TagStore) {

    /**
     * Wraps one relation, adds it on the IO scheduler, and turns any error into false instead of
     * failing.
     */
    fun addAssetsToTag(albumId: Long, assetIds: List<String>): q_2<Boolean> {
        return buildTagRelations(albumId, assetIds)
            .a(::addRelationToAlbum)
            .b { false }
            .b(EpSchedulers.io())
    }

    // 创建 Tag 和 AssetId 的关联
    fun buildTagRelations(tagId: Long, assetIds: List<String>): q_2<TagAssetRelation> = q_2.a(
        TagAssetRelation(
            tagId,
            assetIds
        )
    )

    // 将一个 Asset 和一个 Tag 形成关联
    fun addRelationToAlbum(relation: TagAssetRelation): Boolean {
        // The whole asset list goes in one AddToAlbum request; listeners are only told after it is
        // submitted.
        tagStore.assetStore.a(
            listOf(
                AssetsEditReq.AddToAlbum(
                    relation.assetIds,
                    relation.tagId
                )
            )
        )
        tagStore.notifyUpdate()
        return true
    }

    // 移除 Tag 与 Asset 的关联
    fun addRelationToTag(relation: TagAssetRelation): Boolean {
        // Despite its name this removes the relation; the 100 is passed as given.
        tagStore.removeTags(relation, 100)
        return true
    }

    fun removeAssetsFromTag(albumId: Long, assetIds: List<String>): q_2<Boolean> {
        return buildTagRelations(albumId, assetIds)
            .a(::addRelationToTag)
            .b { false }
            .b(EpSchedulers.io())
    }
}
