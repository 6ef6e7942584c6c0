package app.album.edit

import app.asset.entry.FolderManager
import cn.lorriren.domain.core.entity.Folder
import r.a.j_2
import java.util.concurrent.TimeUnit

/**
 * Emits folders sorted by asset count, largest first.
 */
class GetFolders(val folderMgr: FolderManager) {

    operator fun invoke(): j_2<List<Folder>> {
        folderMgr.ensureLoaded()
        return folderMgr
            .folders
            .c(1, TimeUnit.SECONDS)
            .e { it.toList() }
            .e { it.sortFoldersByCount() }
    }

    companion object {
        private fun Map<String, Folder>.toList() = ArrayList(this.values)
        private fun ArrayList<Folder>.sortFoldersByCount() =
            this.sortedWith { o1, o2 -> o2.assetCount.compareTo(o1.assetCount) }
    }
}
