/*
 * Builds the tool panel list for the assistant screen, headed by a disk-free panel whose subtitle
 * and click action depend on the size of local assets and on whether a free task is running. When
 * the view becomes visible, buildDynamicData queries the space's asset entries and sums their
 * local sizes into a FreeDiskInfo. It pairs that with the running flag from FreeTaskState and
 * posts the finished panels to data. Clicking the panel while no task runs may dump entry details
 * to a file, then asks for confirmation before free deletes the entries and sets and clears the
 * shared running flag.
 */
package cn.lorriren.lite.ui.assistant

import android.arch.lifecycle.MutableLiveData
import cn.lorriren.appruntime.state.FreeTaskState
import cn.lorriren.dicomponent.Di
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.usecase.DeleteAsset
import cn.lorriren.domain.core.usecase.GetAssetEntriesByQuery
import app.space.SpaceContext
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.assistant.ToolPanelHelper.ToolPanel
import cn.lorriren.presentation.base.SpaceContextWrapper
import cn.lorriren.presentation.base.SpaceViewModel
import cn.lorriren.presentation.ui.mediaAction.DiskFreeMediaAction
import cn.lorriren.presentation.ui.mediaAction.DiskFreeMediaAction.FreeDiskInfo
import cn.lorriren.presentation.util.ToastHelper
import cn.lorriren.utils.AppContext
import cn.lorriren.utils.FileUtils
import cn.lorriren.utils.SizeUtils.SizeFormatter
import cn.lorriren.utils.analytics.Analytics
import cn.lorriren.utils.property.PropertyProxy
import n.b.z.u.EpSchedulers as RxSchedulers
import io.a.j_2
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.File
import java.io.FileWriter
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class AssistantViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * Each rebuild posts a fresh list, with the disk-free panel first and the panels from
     * ToolPanelHelper after it.
     */
    val data = MutableLiveData<List<ToolPanel>>()
    private val getAssetEntriesByQuery: GetAssetEntriesByQuery
    private val deleteAsset: DeleteAsset

    init {
        val c = Di.getSpaceComponent(spaceContext)
        getAssetEntriesByQuery = c.getAssetEntriesByQuery()

        deleteAsset = Di.getSpaceComponent(spaceContext).deleteAsset
    }

    fun onSubscribeWhenVisible(spaceContextWrapper: SpaceContextWrapper) {
        buildDynamicData(spaceContextWrapper)
    }

    fun onUnSubscribeWhenInVisible() {
        disposables.c()
    }

    private fun buildDynamicData(spaceContextWrapper: SpaceContextWrapper) {
        // Throws if the wrapper has no context. The captured context is later used for strings and
        // for the confirmation dialog.
        val context = spaceContextWrapper.context!!

        // The query result is mapped into a FreeDiskInfo by calcTotalFileSize.
        val freeDiskInfo = getAssetEntriesByQuery.execute(AssetQuery.create(spaceContextWrapper.spaceId).filterLocal().filterCloud())
                .a(RxSchedulers.io())
                .e(Function<AssetQueryResult, FreeDiskInfo> { result -> calcTotalFileSize(result.get()) })
                .b(io.a.e.b.a_2.a())

        val listenFreeDiskTask = FreeTaskState.observeRunning()
                .d(1, TimeUnit.SECONDS)
                .a(RxSchedulers.io())


        // The BiFunction receives the latest FreeDiskInfo and running flag and rebuilds the whole
        // panel list from them. The Consumer then posts that list to data.
        val disposable = j_2.a(freeDiskInfo, listenFreeDiskTask,
                BiFunction<FreeDiskInfo, Boolean, MutableList<ToolPanel>> { freeDiskInfo, isFreeRunning ->

                    val list = mutableListOf<ToolPanel>()

                    // The running state takes precedence over the size. For example, a fileSize of
                    // 0 with no task running gives an empty subtitle.
                    val freeDiskRightTitle =
                            when {
                                isFreeRunning -> context.getString(R.string.tools_is_running_free_disk_task)
                                freeDiskInfo.fileSize > 0 -> SizeFormatter(1).format(freeDiskInfo.fileSize)
                                else -> ""
                            }

                    // The analytics event is logged on every click, even when a task is already
                    // running and the click does nothing else.
                    val freeDiskAction = {
                        Analytics.logEvent("freeSpace")
                        if (!isFreeRunning) {
                            writeToFile(freeDiskInfo)
                            // Deletion starts only if the user answers yes.
                            val onConfirm: (Boolean) -> Unit = { yes ->
                                if (yes) {
                                    free(freeDiskInfo)
                                }
                            }
                            // Show the size and count in the confirmation only when there is something to free
                            if (freeDiskInfo.count > 0 && freeDiskInfo.fileSize > 0) {
                                val sizeAlert = context.getString(cn.lorriren.presentation.R.string.tools_free_disk_with_size, SizeFormatter().format(freeDiskInfo.fileSize))
                                val desc = context.getString(cn.lorriren.presentation.R.string.tools_free_disk_long_hint, freeDiskInfo.count)
                                DiskFreeMediaAction.confirm(context, sizeAlert, desc, onConfirm)
                            } else {
                                DiskFreeMediaAction.confirm(context, onConfirm)
                            }
                        }
                    }
                    list.add(ToolPanel(R.drawable.ic_disk_free, context.getString(R.string.tools_free_disk), freeDiskRightTitle, freeDiskAction))
                    // The free-disk panel is added before these, so it is always first.
                    list.addAll(ToolPanelHelper(spaceContextWrapper).panels)
                    list
                })
                .b(Consumer { data.postValue(it) })
                .c()

        disposables.a(disposable)
    }

    /**
     * The count is the size of the whole list, but the total includes only entries with a local
     * copy. For example, three entries, two of them local with sizes 100 and 50, give
     * FreeDiskInfo(list, 3, 150).
     */
    private fun calcTotalFileSize(list: List<AssetEntry>): FreeDiskInfo {
        var total: Long = 0
        for (item in list) {
            if (item.hasLocal()) {
                total += item.asset.size
            }
        }
        return FreeDiskInfo(list, list.size, total)
    }

    private fun free(freeDiskInfo: FreeDiskInfo) {
        // Uses the application context rather than the view context captured in buildDynamicData.
        val context = AppContext.get()
        // The flag is set before deletion starts, and both consumers below clear it, so it is
        // reset after success or failure.
        FreeTaskState.setRunning(true)
        deleteAsset.delete(freeDiskInfo.entries)
                .a(io.a.a.b.a_2.a())
                .a(Consumer {
                    FreeTaskState.setRunning(false)
                    ToastHelper.show(context, context.getString(R.string.tools_free_disk_finish, SizeFormatter().format(freeDiskInfo.fileSize)))
                }, Consumer {
                    it.printStackTrace()
                    ToastHelper.show(context, "释放空间失败")
                    FreeTaskState.setRunning(false)
                })
    }

    // Dumps the local id and resource path of every entry to a file when log writing is enabled
    private fun writeToFile(freeDiskInfo: FreeDiskInfo) {
        if (PropertyProxy.getInstance().isWriteLogEnabled) {
            // The file is named after the byte total, for example "<dir>/1048576.txt" for a total
            // of 1048576. Two runs with the same total write to the same file.
            val fileName: String = "${FileUtils.getDir()}/${freeDiskInfo.fileSize}.txt"
            val file = File(fileName)
            // Removing the old file means the dump holds only this run's entries.
            if (file.exists()) {
                file.delete()
            }
            var writer: FileWriter? = null
            try {
                file.createNewFile()
                writer = FileWriter(file)
                for (e in freeDiskInfo.entries) {
                    // Each line holds the entry's local id and its resource path, separated by a
                    // space.
                    val id = "${e.asset.localId} ${e.resourcePath}".toByteArray(charset = Charset.forName("UTF-8")).toString(charset = Charset.forName("UTF-8"))
                    writer.append(id).append(System.lineSeparator())
                }
                writer.flush()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The writer is closed even if writing failed. A failure while closing is only
                // printed.
                writer?.apply {
                    try {
                        close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.a()
    }
}
