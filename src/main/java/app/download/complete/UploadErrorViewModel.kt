/*
 * Gathers failed download items per space and publishes them to observers as one flat list.
 * initSpaceIds must run first, because it sizes the buffer with one ErrorState per space id.
 * onErrorItem replaces the slot at an index and then reposts the flattened list of all slots.
 * buildErrorState turns DownloadItems into the AssetErrorItems for one slot. putDisposable records
 * each space's subscription so that onCleared can dispose all of them together.
 */
package app.download.complete

import androidx.lifecycle.ViewModel
import app.asset.entry.AssetEntryMgr
import app.space.SpaceContext
import app.download.task.DownloadItem
import ui.error.AssetErrorItem
import app.util.FileUtils2
import app.util.Logger2
import androidx.lifecycle.MutableLiveData as o_2
import java.io.File
import io.reactivex.disposables.CompositeDisposable as b
import io.reactivex.disposables.Disposable as c

internal class UploadErrorViewModel : ViewModel() {

    val errorItems = o_2<List<AssetErrorItem>>()

    var spaceIds: MutableList<Long>? = null

    private var disposables = b()

    private val errorBuffer = ErrorBuffer()

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Maps each id to a space context, where 0 means the user's own space; it throws if
     * initSpaceIds has not run.
     */
    val spaceContexts: List<SpaceContext>
        get() = spaceIds!!.map { if (it == 0L) SpaceContext.mySpace else SpaceContext.ofShare(it) }

    fun initSpaceIds(ids: List<Long>) {
        spaceIds = ids.toMutableList()
        // Slot order follows ids order, so an index passed to onErrorItem refers to ids at that
        // index; for example, ids [0, 7] give two empty states.
        errorBuffer.errorStates = Array(ids.size) { ErrorState(ids[it]) }
    }

    fun onErrorItem(index: Int, errorState: ErrorState) = onErrorItem(this, index, errorState)

    fun putDisposable(spaceContext: SpaceContext, disposable: c) {
        // A second disposable for the same space replaces the map entry, but both stay in the
        // composite and are disposed on clear.
        errorBuffer.subscriptionsBySpace[spaceContext.spaceId] = disposable
        disposables.add(disposable)
    }

    internal class ErrorBuffer {
        val subscriptionsBySpace: MutableMap<Long, c> = HashMap()
        var errorStates: Array<ErrorState> = emptyArray()
    }

    companion object {
        fun onErrorItem(
                viewModel: UploadErrorViewModel,
                index: Int,
                errorState: ErrorState) {
            // An index past the buffer is only logged, and the current list is still reposted
            // below.
            if (index >= viewModel.errorBuffer.errorStates.size) {
                Logger2.warn("TotalErrorItem", "index out of array length")
            } else {
                viewModel.errorBuffer.errorStates[index] = errorState // assign array
                Logger2.debug("TotalErrorItem", "array: ${viewModel.errorBuffer.errorStates.contentToString()}")
            }
            viewModel.errorBuffer.errorStates.map { it.errorItems }
                    .run {
                        val value = flatten()
                        Logger2.debug("subscribeErrorItems", value.size.toString())
                        viewModel.errorItems.postValue(value)
                    }
        }

        fun buildErrorState(
                spaceContext: SpaceContext,
                assetEntryMgr: AssetEntryMgr,
                errorItems: Collection<DownloadItem>): ErrorState {
            val errorItemUis = errorItems.map {
                val assetId = it.assetId
                // When download info is missing, the item gets error code 0 and an empty tip.
                val errorCode = it.downloadInfo?.errorCode ?: 0
                val errorTip = it.downloadInfo?.humanMsg ?: ""
                val filename = File(it.sourcePath).name
                val errorItem = AssetErrorItem(spaceContext, assetId, errorCode, errorTip, filename, it.requestId)

                errorItem.entry = assetEntryMgr.getFirstEntryByAssetId(errorItem.assetId)

                errorItem.sizeText = FileUtils2.formatSize(it.progress.totalBytes)
                errorItem
            }
            return ErrorState(spaceContext.spaceId).run {
                this.errorItems = errorItemUis
                this
            }
        }
    }

    // Error items collected for one space
    internal class ErrorState(val spaceId: Long) {
        var errorItems: List<AssetErrorItem> = emptyList()
        override fun toString(): String {
            return "ErrorState(spaceId=$spaceId, errorItem.size=${errorItems.size})"
        }
    }
}
