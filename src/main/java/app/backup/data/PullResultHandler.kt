/*
 * Turns one pull response from the sync server into local store writes, then reports counts and
 * paging in a PullInfo. convert reads either the shared-space or the user section of the response,
 * depending on the space context. It converts that section's assets, tags, albums and people with
 * the helper methods below. It then writes each kind to its own store and counts it. The helpers
 * are public and only build lists. All writes happen in convert.
 */
package app.backup.data

import android.util.Pair
import app.asset.entry.AssetStore
import app.asset.entry.TagStore
import app.pull.CoreResultHandler
import app.domain.repository.AlbumStore
import app.domain.repository.AssetExtraInfoRepository
import app.people.PeopleMark
import app.people.PeopleMgr
import app.people.Relation
import app.space.SpaceContext
import app.util.Logger2
import app.util.ext.getIntOrDefault
import common.ktx.orDefault as getOrDefault
import app.util2.StringHelper
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.PullInfo
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.people.entity.ClusterCenter
import cn.lorriren.network.data.createAsset
import cn.lorriren.network.data.getExif
import cn.lorriren.network.data.toAlbum
import cn.lorriren.network.entity.NAsset
import cn.lorriren.network.entity.NGetUpdatesResponse
import cn.lorriren.network.entity.NPackTag
import cn.lorriren.network.entity.NPackedUserMarkedPeople

class PullResultHandler(
    private val spaceContext: SpaceContext,
    private val assetExtraRepository: AssetExtraInfoRepository,
    private val tagStore: TagStore,
    private val assetStore: AssetStore,
    private val albumRepository: AlbumStore,
    private val peopleMgr: PeopleMgr
) : CoreResultHandler {
    /**
     * Throws IllegalArgumentException for any other response type. A missing data section, or a
     * missing part of it, gives empty lists. Those lists give zero counts and no writes, so an
     * empty response still returns a PullInfo with its pagination.
     */
    override fun convert(pullResult: Any): PullInfo {
        val _pullResult = if (pullResult is NGetUpdatesResponse) pullResult else {
            throw IllegalArgumentException("response isn't NGetUpdatesResponse")
        }
        val pairAssets: Pair<List<Asset>, List<AssetExtraInfo>>
        val tags: kotlin.Pair<List<Tag>, List<Tag>>
        val albums: List<Album>
        val peopleList: List<PeopleMark>
        // Albums and tags both come from the same tag list. Shared spaces never load people:
        // convertPeoples(null) returns an empty list, so peopleCount is 0 there.
        if (spaceContext.isShareSpace) {
            pairAssets =
                convertAssets(_pullResult.data?.spaceData?.assetList)
            tags = splitTags(_pullResult.data?.spaceData?.tagList)
            albums = convertAlbums(_pullResult.data?.spaceData?.tagList)
            peopleList = convertPeoples(null)
        } else {
            pairAssets =
                convertAssets(_pullResult.data?.userData?.assetList)
            tags = splitTags(_pullResult.data?.userData?.tagList)
            albums = convertAlbums(_pullResult.data?.userData?.tagList)
            peopleList = convertPeoples(_pullResult.data?.userData?.peopleList)
        }
        val assets = pairAssets.first
        val insertAssets = mutableListOf<Asset>()
        val updateAssets = ArrayList<AssetsEditReq.UpdateLocalStatus>()
        // Assets with a localId unknown to the store are inserted; known ones are updated in place
        // by localId. For example, 3 pulled assets with 1 unknown give 1 insert and 2 updates.
        assets.forEach {
            val asset = assetStore.getAsset(it.localId)
            if (asset == null) {
                insertAssets.add(it)
            } else {
                // carry over the stored tags, except those of type 100, 101 and 103
                asset.tagsArray?.forEach { id ->
                    val tag = tagStore.getTag(id)
                    val type = tag?.type ?: 1
                    if (type != Tag.TYPE_ALBUM && type != Tag.TYPE_ALBUM_SECRET && type != Tag.TYPE_FAVORITE) {
                        it.insertTagTemp(id)
                    }
                }
                updateAssets.add(AssetsEditReq.UpdateLocalStatus(it.localId, it))
            }
        }
        if (insertAssets.isNotEmpty()) {
            // Reached only when there is something to insert. The store must finish initialising
            // before the batch save.
            assetStore.waitInitDone()
            assetStore.saveAssets(insertAssets, false)
            Logger2.debug("CoreResultHandle", "insertAssetsIgnoreExist:" + insertAssets.size)
        }
        if (updateAssets.isNotEmpty()) {
            assetStore.editAssets(updateAssets)
            Logger2.debug("MeasureTime", "UpdateLocalStatus:" + updateAssets.size)
        }
        // Counts every pulled asset, inserted or updated, so the 3-asset example reports 3.
        val assetCount = assets.size

        val assetExtraInfos = pairAssets.second
        val extraInfoCount = if (assetExtraInfos.isEmpty()) {
            0
        } else {
            assetExtraRepository.upsert(assetExtraInfos)
            Logger2.debug("CoreResultHandle", "updateAssetExtraInfo:" + assetExtraInfos.size)
            assetExtraInfos.size
        }

        // The marks are saved first, then clusters are updated per mark, then people are refreshed
        // once for the whole batch.
        val peopleCount = if (peopleList.isEmpty()) {
            0
        } else {
            if (peopleList.isNotEmpty()) {
                peopleMgr.peopleMarkRepository.upsert(peopleList)
                peopleList.forEach {
                    peopleMgr.updateClusters(it)
                }
                peopleMgr.updatePeoples()
                Logger2.verbose("PeopleMgr", "upsert: " + peopleList.size)
            }
            Logger2.debug("CoreResultHandle", "updatePeoples:" + peopleList.size)
            peopleList.size
        }

        val tagsToInsert = tags.first
        val tagsToDelete = tags.second
        // Inserts run before deletes. If a tag id arrives both live and deleted in one response,
        // the delete is applied last. The tag count adds both sides: 4 live and 1 deleted gives 5.
        val insertTagCount = if (tagsToInsert.isNotEmpty()) {
            tagStore.insertTags(tagsToInsert)
            tagsToInsert.size
        } else {
            0
        }
        val deleteTagCount = if (tagsToDelete.isNotEmpty()) {
            tagsToDelete.forEach {
                tagStore.deleteTag(it.id)
            }
            tagsToDelete.size
        } else {
            0
        }
        Logger2.verbose("CoreResultHandle", "updateTags insert:$insertTagCount")
        Logger2.verbose("CoreResultHandle", "updateTags delete:$deleteTagCount")
        val tagCount = insertTagCount + deleteTagCount

        // Albums are inserted as a batch and counted like the other kinds.
        val albumCount = if (albums.isEmpty()) {
            0
        } else {
            albumRepository.insert(albums)
            Logger2.debug("CoreResultHandle", "updateAlbums:" + albums.size)
            albums.size
        }

        // With no pagination block, the result reports no further page and a null next token.
        val hasMore = _pullResult.pagination?.hasMore ?: false
        val next = _pullResult.pagination?.next

        return PullInfo(
            assetCount,
            extraInfoCount,
            albumCount,
            peopleCount,
            tagCount,
            hasMore,
            next
        )
    }

    /**
     * Builds the two lists in step, one extra-info entry per asset at the same index. A null input
     * is logged as an error and gives two empty lists.
     */
    fun convertAssets(nAssets: List<NAsset>?): Pair<List<Asset>, List<AssetExtraInfo>> {
        val assets = ArrayList<Asset>()
        val assetExtraInfos = ArrayList<AssetExtraInfo>()
        if (nAssets == null) {
            Logger2.error("CoreResultHandle", "nAssets == null, ignore")
            return Pair.create(assets, assetExtraInfos)
        }
        nAssets.forEach {
            val asset = it.createAsset()
            val lat: Double
            val lng: Double
            // An asset without GPS gets 0.0 for both coordinates; partial GPS values fall back to
            // the orDefault result.
            if (it.gps != null) {
                lat = it.gps!!.latitude.getOrDefault()
                lng = it.gps!!.longitude.getOrDefault()
            } else {
                lat = 0.0
                lng = 0.0
            }
            val exif = it.getExif()
            val originFileToken = it.sourcePath ?: ""
            val creator = it.creator.getOrDefault()
            val faceFeatureVersion = it.faceFeatureVersion.getIntOrDefault()
            val c1Version = it.c1Version.getIntOrDefault()
            val ocrVersion = it.versionClub?.ocrVersion.getIntOrDefault()
            // An existing extra-info record is reused when found; otherwise a new one is keyed by
            // the asset's localId. The cloud fields are then attached to it.
            val assetExtra = StringHelper.findExtraInfo(
                asset,
                "asset.localId",
                assetExtraRepository
            ) ?: AssetExtraInfo(asset.localId)
            val ae =
                assetExtra.attachCloud(
                    exif,
                    originFileToken,
                    lat,
                    lng,
                    creator,
                    faceFeatureVersion,
                    c1Version,
                    ocrVersion
                )
            assets.add(asset)
            assetExtraInfos.add(ae)
        }
        return Pair.create(assets, assetExtraInfos)
    }

    /**
     * Each mark keeps the server smash centers as its centers; its cluster list starts empty.
     */
    fun convertPeoples(nPeoples: List<NPackedUserMarkedPeople>?): List<PeopleMark> {
        val peopleList = ArrayList<PeopleMark>()
        if (nPeoples == null) {
            Logger2.debug("CoreResultHandle", "people_list == null, ignore")
            return peopleList
        }

        nPeoples.forEach {
            val relation = it.relation
            val people = PeopleMark(
                name = it.name,
                id = it.localPeopleId.getOrDefault(),
                relation = Relation.fromLabel(relation),
                coverImageUri = it.coverUrl,
                centers = emptyList(),
                clusters = emptyList(),
                status = it.status.getOrDefault().toInt()
            )
            // Each server center's numbers become one float array. A center with no values becomes
            // an empty ClusterCenter rather than being skipped.
            val clusterCenters = arrayListOf<ClusterCenter>()
            it.smashCenters?.forEach { center ->
                val list = center.center
                val mathClusterCenter =
                    ClusterCenter((list?.map { it.toFloat() } ?: emptyList()).toFloatArray())
                clusterCenters.add(mathClusterCenter)
            }
            val copy = people.copy(centers = clusterCenters)
            peopleList.add(copy)
        }
        return peopleList
    }

    /**
     * The first list holds live tags and the second holds tags marked deleted. A missing deleted
     * flag falls back to its orDefault value. Both lists are filled through the returned pair, so
     * the early return on null gives two empty lists.
     */
    fun splitTags(nPackTags: List<NPackTag>?): kotlin.Pair<List<Tag>, List<Tag>> {
        val tags = arrayListOf<Tag>()
        val deleteTags = arrayListOf<Tag>()
        val ret = kotlin.Pair<List<Tag>, List<Tag>>(tags, deleteTags)
        if (nPackTags == null) {
            Logger2.debug("CoreResultHandle", "tag_list == null, ignore")
            return ret
        }
        nPackTags.forEach {
            // in a shared space, type 104 is stored as type 100
            val type = if (spaceContext.isShareSpace && it.type?.toInt() == 104) {
                100
            } else {
                it.type.getIntOrDefault()
            }
            val t = Tag.create(it.id.getOrDefault(), it.displayName, type)
            val deleted = it.deleted.getOrDefault()
            if (!deleted) {
                tags.add(t)
            } else {
                deleteTags.add(t)
            }
        }
        return ret
    }

    fun convertAlbums(nPackTags: List<NPackTag>?): List<Album> {
        val list = ArrayList<Album>()
        if (nPackTags == null) {
            Logger2.debug("CoreResultHandle", "tag_list == null, ignore")
            return list
        }
        nPackTags.forEach {
            // Picks types 100, 101 and 104 from the raw server type, before any shared-space
            // remapping, so a tag can appear both as a Tag and as an Album. Tags with a null type
            // are never picked.
            if (it.type?.toInt() == 100 || it.type != null && it.type == 104L || it.type != null && it.type == 101L) {
                list.add(it.toAlbum())
            }
        }
        return list
    }
}
