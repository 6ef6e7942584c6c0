package app.album.edit

import app.asset.entry.AssetEntryMgr
import java.io.File

class AssetFileScanner(val assetEntryMgr: AssetEntryMgr) {

    /**
     * Recursively collects files below a folder; files from subfolders come after this folder's
     * own files.
     */
    fun listMediaFiles(folder: File): List<File> {
        val mediaFiles = mutableListOf<File>()
        val subFolders = mutableListOf<File>()
        var hasNoMedia = false
        // A folder that cannot be listed (listFiles returns null) adds no files.
        folder.listFiles()?.forEach {
            if (it.isFile) {
                // a .nomedia file discards this folder's files; subfolders are still scanned
                if (it.name == ".nomedia") {
                    hasNoMedia = true
                    mediaFiles.clear()
                }
                if (!hasNoMedia) {
                    mediaFiles.add(it)
                }
            } else if (it.isDirectory) {
                subFolders.addAll(listMediaFiles(it))
            }
        }
        return mediaFiles + subFolders
    }
}
