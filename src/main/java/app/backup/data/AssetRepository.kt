/*
 * Converts locally recorded changes to assets, tags, albums and people into SyncAction batches for
 * the cloud. toSyncActions is the entry point: it branches on the change's action and looks up the
 * current state of the item involved through the stores. Asset changes first go through toCloudIds
 * and are then split into batches of at most 200 ids. Album and people changes each produce a
 * single action built from the stored record. Person cover images are sent inline as Base64 text
 * read from the file on disk.
 */
package app.backup.data

import android.util.Base64

import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.Change
import cn.lorriren.domain.people.entity.ClusterCenter
import cn.lorriren.network.entity.NAssetAddBusinessTagParam
import cn.lorriren.network.entity.NAssetAddToTagParam
import cn.lorriren.network.entity.NAssetDecryptParam
import cn.lorriren.network.entity.NAssetDeleteForeverParam
import cn.lorriren.network.entity.NAssetDeleteParam
import cn.lorriren.network.entity.NAssetEncryptParam
import cn.lorriren.network.entity.NAssetRecoverFromRecycleBinParam
import cn.lorriren.network.entity.NAssetRemoveFromTagParam
import cn.lorriren.network.entity.NCreateTagParam
import cn.lorriren.network.entity.NCreateUserMarkedPeopleParam
import cn.lorriren.network.entity.NDeleteTagParam
import cn.lorriren.network.entity.NPostAssetSupplementParam
import cn.lorriren.network.entity.NSmashCenter
import cn.lorriren.network.entity.NUpdateTagParam
import cn.lorriren.network.entity.NUpdateUserMarkedPeopleParam

import java.io.File
import java.io.IOException

import app.asset.entry.TagStore
import app.asset.entry.AssetStore
import app.domain.repository.AlbumStore
import app.space.SpaceContext
import app.people.PeopleMark
import app.people.cover.db.PeopleDao
import app.sync.SyncAction
import app.sync.SyncActionMapper
import app.util.Logger2

/**
 * Implements SyncActionMapper on top of five collaborators. spaceContext affects only album
 * creation. assetStore is read only by toCloudIds. tagStore and albumRepository resolve tag and
 * album records, and peopleMarkRepository resolves people. The class writes to none of them.
 */
class AssetRepository(
    val spaceContext: SpaceContext,
    val assetStore: AssetStore,
    val tagStore: TagStore,
    val albumRepository: AlbumStore,
    val peopleMarkRepository: PeopleDao
) : SyncActionMapper {

    /**
     * Builds the list of cloud ids in the order the keys are given, and keeps duplicates. A key
     * with no stored asset is dropped without logging. An asset whose cloudId is 0 or negative has
     * never been given a cloud id, so it is logged and skipped. For example, keys a, b and c with
     * cloudIds 5, 0 and 9 give [5, 9]. Empty input, or input where no asset is uploaded, gives an
     * empty list, and the callers then create no actions.
     */
    fun toCloudIds(keys: Collection<String>): List<Long> {
        val ids = mutableListOf<Long>()
        for (id in keys) {
            val asset = assetStore.getAsset(id) ?: continue
            if (asset.cloudId > 0) {
                ids.add(asset.cloudId)
            } else {
                Logger2.verbose(
                    "SyncActionMapperImpl",
                    "skip local asset: $id"
                )
            }
        }
        return ids
    }

    /**
     * The change key must be a Long, otherwise the cast throws ClassCastException. The album must
     * exist, otherwise the !! throws NullPointerException. Both errors reach the caller of
     * toSyncActions.
     */
    fun getAlbum(change: Change<*, *>): Album {
        return albumRepository.get(change.key as Long)!!
    }

    /**
     * The key is cast to Long in the same way as in getAlbum, and the lookup result is returned as
     * it is.
     */
    fun getPeople(change: Change<*, *>): PeopleMark {
        return peopleMarkRepository.getPeople(change.key as Long)
    }

    /**
     * Each handled branch returns its own list straight away. Change actions with no branch fall
     * to the else arm and get the empty list state. IOException can come from encodeFileToBase64
     * when a person's cover file cannot be read.
     */
    @Throws(IOException::class)
    override fun <K, V> toSyncActions(change: Change<K, V>): List<SyncAction> {

        val state: MutableList<SyncAction> = ArrayList()
        when (change.changeAction) {
            Change.ChangeAction.AssetAddToTag -> {
                change as Change.AssetAddToTag
                var assetIdList = toCloudIds(change.key)
                val actions = mutableListOf<SyncAction>()

                // If the tag no longer exists, the change yields no actions, even when some of its
                // assets have cloud ids.
                val tag = tagStore.getTag(change.value) ?: return emptyList()

                // Album tags (types 100 and 101) take the album's id type, other tags use 2
                val idType = when (tag.type) {
                    100, 101 -> {
                        // If the album record is missing, idType falls back to 0 instead of
                        // failing.
                        albumRepository.get(change.value)?.let { album->
                            album.idType
                        } ?: 0
                    }
                    else -> 2
                }

                // Batches hold at most 200 ids, and the last batch may be smaller. For example,
                // 450 cloud ids give batches of 200, 200 and 50, so three actions. Each action
                // carries its batch size as the count.
                assetIdList.chunked(200).forEach {
                    val param = NAssetAddToTagParam(tag.id, idType.toLong(), null, it)
                    val a = SyncAction.create(
                        true, SyncAction.SyncActionType.AssetAddToAlbum,
                        param, change.timestamp, it.size
                    )
                    actions.add(a)
                }
                return actions
            }
            // The value is passed to the server parameter unchanged, and no tag lookup is done. A
            // missing tag therefore does not stop this action.
            Change.ChangeAction.AssetAddToBusinessTag -> {
                change as Change.AssetAddToBizTag

                val assets = toCloudIds(change.key)

                val actions = mutableListOf<SyncAction>()
                assets.chunked(200).forEach {

                    val param = NAssetAddBusinessTagParam(it, change.value)
                    val a = SyncAction.create(
                        true, SyncAction.SyncActionType.AssetAddBusinessTag,
                        param, change.timestamp, it.size
                    )
                    actions.add(a)
                }
                return actions
            }
            // Mirrors AssetAddToTag: the same tag lookup, the same idType choice and the same
            // batching of 200. The only difference is the remove parameter and action type.
            Change.ChangeAction.AssetRemoveFromTag -> {
                change as Change.AssetRemoveFromTag
                var assetIdList = toCloudIds(change.key)
                val actions = mutableListOf<SyncAction>()
                // As in the add case, a missing tag returns an empty list.
                val tag = tagStore.getTag(change.value) ?: return emptyList()
                val idType = when (tag.type) {
                    100, 101 -> {
                        albumRepository.get(change.value)?.let { album->
                            album.idType
                        } ?: 0
                    }
                    else -> 2
                }
                assetIdList.chunked(200).forEach {
                    val param = NAssetRemoveFromTagParam(tag.id, idType.toLong(), null, it)
                    val a = SyncAction.create(
                        true, SyncAction.SyncActionType.AssetRemoveFromAlbum,
                        param, change.timestamp, it.size
                    )
                    actions.add(a)
                }
                return actions
            }
            // Each of the branches below uses toCloudIds followed by batches of 200. Assets
            // without a cloud id are skipped in all of them.
            Change.ChangeAction.AssetDelete -> {
                change as Change.AssetDelete
                val assetIdList = toCloudIds(change.key)
                val actions = mutableListOf<SyncAction>()
                assetIdList.chunked(200).forEach {
                    val param = NAssetDeleteParam(assetIds = it)
                    val a = SyncAction.create(
                        true, SyncAction.SyncActionType.AssetDelete,
                        param, change.timestamp, it.size
                    )
                    actions.add(a)
                }
                return actions
            }
            Change.ChangeAction.AssetDeleteForever -> {
                change as Change.AssetDeleteForever
                val assetIdList: List<Long> = toCloudIds(change.key)
                val actions = mutableListOf<SyncAction>()
                assetIdList.chunked(200).forEach {
                    // The first argument is passed as null. Only the id batch goes into the
                    // parameter.
                    val param = NAssetDeleteForeverParam(null, it)
                    val a = SyncAction.create(
                        true, SyncAction.SyncActionType.AssetDeleteForever,
                        param, change.timestamp, it.size
                    )
                    actions.add(a)
                }
                return actions
            }
            Change.ChangeAction.AssetRestore -> {
                change as Change.AssetRestore
                val assetIdList: List<Long> = toCloudIds(change.key)
                val actions = mutableListOf<SyncAction>()

                assetIdList.chunked(200).forEach {
                    // As in permanent delete, the first argument is null and only the batch of ids
                    // is sent.
                    val param = NAssetRecoverFromRecycleBinParam(null, it)
                    val a = SyncAction.create(
                        true, SyncAction.SyncActionType.AssetRestore,
                        param, change.timestamp, it.size
                    )
                    actions.add(a)
                }
                return actions
            }
            Change.ChangeAction.AssetEncrypt -> {
                change as Change.AssetEncrypt
                val assetIdList: List<Long> = toCloudIds(change.key)
                val actions = mutableListOf<SyncAction>()

                assetIdList.chunked(200).forEach {
                    val param = NAssetEncryptParam(assetIds = it)
                    val a = SyncAction.create(
                        true, SyncAction.SyncActionType.AssetEncrypt,
                        param, change.timestamp, it.size
                    )
                    actions.add(a)
                }
                return actions
            }
            Change.ChangeAction.AssetDecrypt -> {
                change as Change.AssetDecrypt
                val assetIdList: List<Long> = toCloudIds(change.key)
                val actions = mutableListOf<SyncAction>()

                assetIdList.chunked(200).forEach {
                    val param = NAssetDecryptParam(assetIds = it)
                    val a = SyncAction.create(
                        true, SyncAction.SyncActionType.AssetDecrypt,
                        param, change.timestamp, it.size
                    )
                    actions.add(a)
                }
                return actions
            }
            Change.ChangeAction.PostAssetSupplement -> {
                @Suppress("UNCHECKED_CAST")
                change as Change.AssetUpdateMemo
                val actions = mutableListOf<SyncAction>()

                // Key and value are passed straight through with no asset lookup. This is the only
                // asset branch that does not map keys to cloud ids, and it always reports a count
                // of 1.
                val param = NPostAssetSupplementParam(change.key, change.value)
                val a = SyncAction.create(
                    true, SyncAction.SyncActionType.PostAssetSupplement,
                    param, change.timestamp, 1
                )
                actions.add(a)
                return actions
            }
            Change.ChangeAction.AlbumCreate -> {
                @Suppress("UNCHECKED_CAST")
                change as Change.AlbumCreate
                // The album is read at the time of mapping, so the name and cover sent are the
                // stored values, not values captured when the change was recorded.
                val album = getAlbum(change)
                // 101 for private albums, otherwise 104 in a shared space and 100 elsewhere
                var type = if (album.isPrivacy) {
                    101L
                } else {
                    if (spaceContext.isShareSpace) 104L else 100L
                }
                var param = NCreateTagParam(
                    album.id, album.name, album.coverMd5,
                    type, album.createdAt
                )
                // The first flag is album.id != 0L, so an album with id 0 yields an action with a
                // false flag. The same check is used by the other album branches.
                return arrayListOf(
                    SyncAction.create(
                        album.id != 0L,
                        SyncAction.SyncActionType.TagCreate, param, change.timestamp, 1
                    )
                )
            }
            Change.ChangeAction.AlbumDelete -> {
                @Suppress("UNCHECKED_CAST")
                change as Change.AlbumDelete
                val album = getAlbum(change)
                // Unlike tag changes, the id type here comes straight from the album record, with
                // no fallback for a missing album. getAlbum throws instead.
                val param = NDeleteTagParam(album.id, album.idType.toLong())
                return arrayListOf(
                    SyncAction.create(
                        album.id != 0L,
                        SyncAction.SyncActionType.TagDelete, param, change.timestamp, 1
                    )
                )
            }
            Change.ChangeAction.AlbumUpdateName -> {
                val album = getAlbum(change)
                // The new name is taken from change.value through toString, not from the stored
                // album. The cover slot is null.
                val param = NUpdateTagParam(album.id, album.idType.toLong(), change.value.toString(), null)
                return arrayListOf(
                    SyncAction.create(
                        album.id != 0L,
                        SyncAction.SyncActionType.TagUpdate, param, change.timestamp, 1
                    )
                )
            }
            Change.ChangeAction.AlbumUpdateCover -> {
                val album = getAlbum(change)
                // The new cover comes from change.value through toString and goes in the fourth
                // slot. The name slot is left null.
                val param = NUpdateTagParam(album.id, album.idType.toLong(), null , change.value.toString())
                return arrayListOf(
                    SyncAction.create(
                        album.id != 0L,
                        SyncAction.SyncActionType.TagUpdate, param, change.timestamp, 1
                    )
                )
            }
            Change.ChangeAction.PeopleCreate -> {
                // All person fields are read from the stored record. If coverImageUri is null, the
                // cover argument is null and no file is read.
                val people = getPeople(change)
                val param = NCreateUserMarkedPeopleParam(
                    null,
                    people.id,
                    people.name,
                    people.relation.label,
                    people.coverImageUri?.let { encodeFileToBase64(it) },
                    people.centers.map { scc ->
                        NSmashCenter(
                            scc.center!!.map { it.toDouble() }, 0L
                        )
                    },
                    people.status.toLong()
                )
                return arrayListOf(
                    SyncAction.create(
                        true,
                        SyncAction.SyncActionType.PeopleCreate, param, change.timestamp, 1
                    )
                )
            }
            Change.ChangeAction.PeopleUpdateName -> {
                val people = getPeople(change)
                // The update parameter sends name, relation and cover together. The center lists
                // and status stay null.
                val param = NUpdateUserMarkedPeopleParam(
                    null,
                    people.id,
                    people.let { it.name } ?: "",
                    people.relation.label,
                    people.coverImageUri?.let { encodeFileToBase64(it) },
                    null,
                    null,
                    null
                )
                return arrayListOf(
                    SyncAction.create(
                        true,
                        SyncAction.SyncActionType.PeopleUpdate, param, change.timestamp, 1
                    )
                )
            }
            Change.ChangeAction.PeopleUpdateCover -> {
                val people = getPeople(change)
                // Only the re-encoded cover is set. The name and relation slots are null here,
                // unlike in PeopleUpdateName.
                val param = NUpdateUserMarkedPeopleParam(
                    null,
                    people.id,
                    null,
                    null,
                    people.coverImageUri?.let { encodeFileToBase64(it) },
                    null,
                    null,
                    null
                )
                return arrayListOf(
                    SyncAction.create(
                        true,
                        SyncAction.SyncActionType.PeopleUpdate, param, change.timestamp, 1
                    )
                )
            }
            Change.ChangeAction.PeopleUpdateStatus -> {
                val people = getPeople(change)
                val param = NUpdateUserMarkedPeopleParam(
                    null,
                    people.id,
                    null,
                    null,
                    null,
                    null,
                    null,
                    people.status.toLong()
                )
                // This is the only people branch whose flag depends on people.id != 0L. The other
                // people branches pass true.
                return arrayListOf(
                    SyncAction.create(
                        people.id != 0L,
                        SyncAction.SyncActionType.PeopleUpdate, param, change.timestamp, 1
                    )
                )
            }
            Change.ChangeAction.PeopleAddCenter -> {
                val people = getPeople(change)
                // This cast is unchecked. The element type is only checked when items are read in
                // the map below, so a list of another type fails there with ClassCastException.
                val value = change.value as List<ClusterCenter>
                // Centers being added go in the sixth argument. PeopleRemoveCenter puts them in
                // the seventh, and all other slots apart from the id stay null.
                val param = NUpdateUserMarkedPeopleParam(
                    null,
                    people.id,
                    null,
                    null,
                    null,
                    value.map {
                        NSmashCenter(
                            it.center!!.map { it.toDouble() }, 0L
                        )
                    },
                    null,
                    null
                )
                return arrayListOf(
                    SyncAction.create(
                        true,
                        SyncAction.SyncActionType.AddClusterToPeople, param, change.timestamp, 1
                    )
                )
            }
            Change.ChangeAction.PeopleRemoveCenter -> {
                val people = getPeople(change)
                val value = change.value as List<ClusterCenter>

                // This is the same conversion as in the add branch. The removed centers come from
                // change.value, not from the stored person.
                val param = NUpdateUserMarkedPeopleParam(
                    null,
                    people.id,
                    null,
                    null,
                    null,
                    null,
                    value.map {
                        NSmashCenter(
                            it.center!!.map { it.toDouble() }, 0L
                        )
                    },
                    null
                )
                return arrayListOf(
                    SyncAction.create(
                        true,
                        SyncAction.SyncActionType.RemoveClusterFromPeople, param, change.timestamp, 1
                    )
                )
            }

            // The flag compares the key with 0L, and the value is sent as it is under the
            // mark_type entry of a mutable map. A key that is not a 0L Long, including a boxed Int
            // 0, counts as not equal and gives true.
            Change.ChangeAction.MarkSpaceMessage -> {
                return arrayListOf(
                    SyncAction.create(
                        (change.key != 0L),
                        SyncAction.SyncActionType.MarkSpaceMessage, mutableMapOf("mark_type" to change.value), change.timestamp, 1
                    )
                )
            }
            else -> {}
        }
        // Reached only by actions that have no branch. Every handled branch returns earlier.
        return state
    }

    /**
     * Reads the whole file into memory, then encodes all of it. A missing or unreadable path
     * throws the IOException declared here, which propagates out of toSyncActions. Base64.DEFAULT
     * wraps the output with newline characters, and the server receives that text unchanged.
     */
    @Throws(IOException::class)
    fun encodeFileToBase64(filePath: String): String {
        val file = File(filePath)
        val bytes = file.readBytes()
        return Base64.encodeToString(bytes, 0, bytes.size, Base64.DEFAULT)
    }
}
