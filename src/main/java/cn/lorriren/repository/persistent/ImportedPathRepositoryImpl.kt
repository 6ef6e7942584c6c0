/*
 * Keeps the imported file paths in SpaceDatabase, wrapping each path string as DbImportedPath for
 * writes and as ImportedPath for reads. Bulk insert passes all paths to insertAll in a single
 * vararg call.
 */
package cn.lorriren.repository.persistent

import cn.lorriren.domain.core.entity.ImportedPath
import app.domain.repository.ImportedPathStore
import app.util.Logger2 as Logger

class ImportedPathRepositoryImpl(private val db: SpaceDatabase) : ImportedPathStore {
    override fun deleteAll(paths: List<String>) {
        // Deletes in chunks of 900 and logs each chunk's size at debug level. For example, 1,000
        // paths give two deletes and log 900, then 100.
        paths.chunked(900).forEach {
            db.importedPathDao().delete(it)
            Logger.debug("ImportedPathRepositoryImpl", "delete path: ${it.size}")
        }
    }

    override fun insert(importedPath: String) {
        db.importedPathDao().insert(DbImportedPath(importedPath))
    }

    override fun getAll() =
            db.importedPathDao().getAll().map { ImportedPath(it.filePath) }

    fun delete(importedPath: ImportedPath) {
        db.importedPathDao().delete(DbImportedPath(importedPath.path))
    }

    fun insert(importedPaths: List<ImportedPath>) {
        db.importedPathDao().insertAll(
                *(importedPaths.map { DbImportedPath(it.path) }).toTypedArray())
    }
}
