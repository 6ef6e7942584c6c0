/*
 * Stores and reads file asset records keyed by path through the file asset DAO of AppDatabase.
 * Each method copies every field between DbFileAssetMap rows and LocalFileAsset objects, with the
 * asset's md5 held in the assetUid column. Bulk reads, deletes and exists-flag updates split their
 * path lists into chunks of 900 and make one DAO call per chunk. Single-record methods and the
 * list insert make one DAO call each.
 */
package cn.lorriren.repository.persistent

import app.domain.repository.LocalFileAssetStore
import app.util.Logger2
import cn.lorriren.domain.core.entity.LocalFileAsset

class PathMd5RepositoryImpl(
    val db: AppDatabase,
) : LocalFileAssetStore {
    /**
     * Example: 2000 paths give chunks of 900, 900 and 200, so three queries run, and their results
     * are joined in chunk order. An empty list runs no query and returns an empty list.
     */
    override fun getBatch(paths: List<String>): List<LocalFileAsset> {

        // Paths are queried in chunks of 900
        return paths.chunked(900).map {
            db.fileAssetDao().getBatch(it.toTypedArray(), 900).map { dbFileAssetMap ->
                dbFileAssetMap.let {
                    // Arguments are positional, so their order must match the LocalFileAsset
                    // constructor; assetUid fills the md5 slot.
                    LocalFileAsset(
                        it.filePath,
                        it.assetUid,
                        it.crc,
                        it.size,
                        it.exists,
                        it.checkStatusAt,
                        it.importAt,
                        it.mediaStoreId,
                    )
                }
            }
        }.flatten()
    }

    /**
     * Returns null when the DAO finds no row for the path.
     */
    override fun getByPath(path: String): LocalFileAsset? = db.fileAssetDao().getByFile(path)?.let {
        LocalFileAsset(
            it.filePath,
            it.assetUid,
            it.crc,
            it.size,
            it.exists,
            it.checkStatusAt,
            it.importAt,
            it.mediaStoreId,
        )
    }

    /**
     * Writes md5 into the assetUid column, the reverse of the mapping used by the read methods.
     */
    override fun insert(relation: LocalFileAsset) =
        db.fileAssetDao().insertAll(
            DbFileAssetMap(
                relation.path,
                relation.md5,
                relation.crc,
                relation.size,
                relation.exists,
                relation.checkStatusAt,
                relation.importAt,
                relation.mediaStoreId,
            ),
        )

    fun insert(localFileAssets: List<LocalFileAsset>) =
        db.fileAssetDao().insertAll(
            * localFileAssets.map {
                DbFileAssetMap(
                    it.path,
                    it.md5,
                    it.crc,
                    it.size,
                    it.exists,
                    it.checkStatusAt,
                    it.importAt,
                    it.mediaStoreId,
                )
            }.toTypedArray(),
        )

    /**
     * Each chunk of at most 900 paths is deleted and logged on its own, and the log shows the
     * chunk size rather than a total. An empty list does nothing.
     */
    override fun deleteAll(entries: List<String>) = entries.chunked(900).forEach {
        db.fileAssetDao().delete(it)
        Logger2.debug(TAG, "delete path: ${it.size}")
    }

    /**
     * Builds a full row from the asset so the DAO's entity delete can match it.
     */
    fun delete(localFileAsset: LocalFileAsset) = db.fileAssetDao()
        .delete(
            DbFileAssetMap(
                localFileAsset.path,
                localFileAsset.md5,
                localFileAsset.crc,
                localFileAsset.size,
                localFileAsset.exists,
                localFileAsset.checkStatusAt,
                localFileAsset.importAt,
                localFileAsset.mediaStoreId,
            ),
        )

    fun getAll() = db.fileAssetDao().getAll().map {
        LocalFileAsset(
            it.filePath,
            it.assetUid,
            it.crc,
            it.size,
            it.exists,
            it.checkStatusAt,
            it.importAt,
            it.mediaStoreId,
        )
    }

    /**
     * A null list is ignored. Otherwise every path in each chunk of 900 gets the same exists
     * value.
     */
    override fun batchUpdateFileExistsStatus(paths: List<String>?, exists: Boolean) {
        if (paths == null) return
        paths.chunked(900).forEach {
            db.fileAssetDao().updateExistStatus(it, exists)
        }
    }

    companion object {
        private const val TAG = "AssetEntryRelationRepositoryImpl"
    }
}
