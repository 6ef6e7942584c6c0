/*
 * Builds the rows of an auto-backup settings screen, one per album tag or folder, each with a
 * cover entry, an item count and whether auto-backup is on. The companion's RxJava Function and
 * Consumer classes are the steps: TagListLoader reads every tag, AutoBackupItemMapper filters and
 * turns tags into sorted items, DataSetter keeps the result in data and LiveDataPoster publishes
 * it to liveData. FolderItemMapper and FOLDER_ORDER do the same mapping and sorting for folders.
 * Failures go to ErrorLogger, and onCleared disposes the held subscription.
 */
package cn.lorriren.lite.ui.backup

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import cn.lorriren.dicomponent.Di
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.domain.core.entity.Tag
import app.space.SpaceContext
import cn.lorriren.lite.model.backup.AutoBackupItem
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class AutoBackupSettingViewModel : ViewModel() {

    /**
     * Written only through postValue, so it can be filled from a background thread.
     */
    private val liveData: MutableLiveData<List<AutoBackupItem<*>>> = MutableLiveData()
    private val spaceContext = SpaceContext.current()
    private val autoBackupConfig = Di.mySpace().autoBackupConfig
    private val tagStore = Di.mySpace().tagStore
    private val assetQueryMgr = Di.mySpace().assetQueryMgr
    private val getAlbum = Di.mySpace().album

    /**
     * Held so that onCleared can dispose it when the ViewModel goes away.
     */
    private var disposable: Disposable? = null
    /**
     * Last built list, set by DataSetter.
     */
    private var data: List<AutoBackupItem<*>>? = null
        set(value) {
            field = value
        }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    companion object {
        /**
         * Prints the stack trace of a failed step; ERROR_CONSUMER is one shared instance.
         */
        private class ErrorLogger : Consumer<Throwable> {
            override fun accept(it: Throwable) {
                it.printStackTrace()
            }

            companion object {
                val ERROR_CONSUMER = ErrorLogger()
            }
        }

        /**
         * Uses postValue rather than setValue, so it may run off the main thread.
         */
        private class LiveDataPoster(val model: AutoBackupSettingViewModel) : Consumer<ArrayList<AutoBackupItem<*>>> {
            override fun accept(list: ArrayList<AutoBackupItem<*>>) {
                model.liveData.postValue(list)
            }
        }

        private class DataSetter(val model: AutoBackupSettingViewModel) : Consumer<ArrayList<AutoBackupItem<*>>> {
            override fun accept(list: ArrayList<AutoBackupItem<*>>) {
                model.data = list
            }
        }

        /**
         * Runs one asset query per included tag through getAlbumCover, so the cost grows with the
         * number of kept tags.
         */
        private class AutoBackupItemMapper(private val model: AutoBackupSettingViewModel) : Function<List<Tag>, ArrayList<AutoBackupItem<*>>> {
            override fun apply(list: List<Tag>): ArrayList<AutoBackupItem<*>> {
                val ret = ArrayList<AutoBackupItem<*>>(list.size)
                for (tag in list) {
                    // tags of type 100 need an existing, not deleted album; other tags are kept only for id 70001
                    val included: Boolean = if (tag.type == 100) {
                        val album = model.getAlbum.get(tag.id)
                        album != null && !album.isDeleted
                    } else {
                        tag.id == 70001L
                    }
                    if (!included) {
                        continue
                    }
                    // The first queried entry is the cover and the count is the total; with no
                    // entries both are missing and the count falls back to 0.
                    val cover = model.getAlbumCover(tag.id)
                    val autoBackupEnabled = model.autoBackupConfig.isAutoBackupEnabled(tag.id)
                    ret.add(AutoBackupItem(tag, cover?.first, null, tag.name, cover?.second ?: 0, autoBackupEnabled))
                }
                // Enabled items come first, then tag 70001, then higher counts; for two disabled
                // tags with counts 5 and 12, o2.count - o1.count gives 12 - 5 = 7, so the 12 sorts
                // first.
                val order = object : Comparator<AutoBackupItem<*>> {
                    override fun compare(o1: AutoBackupItem<*>, o2: AutoBackupItem<*>): Int {
                        if (o1.autoBackupEnabled && !o2.autoBackupEnabled) {
                            return -1
                        }
                        if (o2.autoBackupEnabled && !o1.autoBackupEnabled) {
                            return 1
                        }
                        if ((o1.source as Tag).id == 70001L) {
                            return -1
                        }
                        return if ((o2.source as Tag).id == 70001L) {
                            1
                        } else o2.count - o1.count
                    }
                }
                ret.sortWith(order)
                return ret
            }
        }

        /**
         * The Int input is ignored; each call returns the store's current tags.
         */
        private class TagListLoader(private val model: AutoBackupSettingViewModel) : Function<Int, List<Tag>> {
            override fun apply(it: Int): List<Tag> {
                return model.tagStore.tags
            }
        }

        /**
         * The count is the number of paths in the folder, and the enabled flag is looked up by the
         * folder's path, not by an id.
         */
        private class FolderItemMapper(private val model: AutoBackupSettingViewModel) : Function<Folder, AutoBackupItem<Folder>> {
            override fun apply(folder: Folder): AutoBackupItem<Folder> {
                val cover = getFolderCover(folder)
                val autoBackupEnabled = model.autoBackupConfig.isAutoBackupEnabled(folder.path)
                return AutoBackupItem(folder, cover, null, folder.title, folder.paths.size, autoBackupEnabled)
            }
        }

        /**
         * A null or empty coverPath gives no cover; otherwise the entry is looked up by that path.
         */
        private fun getFolderCover(folder: Folder): AssetEntry? {
            val coverPath = folder.coverPath
            if (!coverPath.isNullOrEmpty()) {
                return Di.mySpace().getAssetEntryMgr().getEntryByPath(coverPath)
            }
            return null
        }

        /**
         * Enabled folders first, then folders with more paths; paths of 3 and 8 give 8 - 3 = 5, so
         * the 8-path folder sorts first.
         */
        private object FOLDER_ORDER : Comparator<AutoBackupItem<*>> {
            override fun compare(o1: AutoBackupItem<*>, o2: AutoBackupItem<*>): Int {
                if (o1.autoBackupEnabled && !o2.autoBackupEnabled) {
                    return -1
                }
                if (o2.autoBackupEnabled && !o1.autoBackupEnabled) {
                    return 1
                }
                val f1 = o1.source as Folder
                val f2 = o2.source as Folder
                return f2.paths.size - f1.paths.size
            }
        }

    }

    /**
     * Queries assets carrying this tag within the current space context.
     */
    private fun getAlbumCover(tagId: Long): Pair<AssetEntry, Int>? {
        val entries = assetQueryMgr.query(AssetQuery.create(spaceContext).tagId(tagId))
        if (entries.isEmpty()) {
            return null
        }
        return Pair(entries[0], entries.size)
    }
}
