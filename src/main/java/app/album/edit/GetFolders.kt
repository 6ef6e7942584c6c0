/*
 * Turns the folder manager's stream of folder maps into lists sorted by asset count, largest
 * first. invoke initialises the manager before subscribing, and throttleLast passes on only the
 * latest map in each one-second window.
 */
package app.album.edit

import app.asset.entry.FolderManager
import cn.lorriren.domain.core.entity.Folder
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class GetFolders(val folderMgr: FolderManager) {

    operator fun invoke(): Observable<List<Folder>> {
        folderMgr.init()
        return folderMgr
            .foldersSubject
            .throttleLast(1, TimeUnit.SECONDS)
            .map { it.toList() }
            .map { it.sortFoldersByCount() }
    }

    companion object {
        private fun Map<String, Folder>.toList() = ArrayList(this.values)
        private fun ArrayList<Folder>.sortFoldersByCount() =
            this.sortedWith { o1, o2 -> o2.assetCount.compareTo(o1.assetCount) }
    }
}
