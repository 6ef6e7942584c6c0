/*
 * Runs the recycle-bin actions for one space: it sorts the current selection into a local, cloud
 * or mixed mode, and it deletes, permanently deletes or restores entries. The selection is pushed
 * into the entries subject, and loadSelectParams must be called to start mapping it into
 * selectParams. Each action runs in a CoroutineHelper task and calls this space's use cases
 * through blocking Rx calls. It then posts a Boolean to that action's own LiveData. Requests on
 * the cloud side are keyed by the ids that getCloudIds collects.
 */
package app.asset.viewmodel

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.di.SpaceComponents
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.util.Logger2 as Logger
import n.b.z.u.EpSchedulers as Schedulers
import app.util.ToastUtils
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.presentation.ui.photo.Cleaner
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecycleViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    /**
     * mode holds one of the MODE_ constants, and entries is the selection it was computed from;
     * buildSelectParams sets both before the object is posted.
     */
    class SelectParams {
        var mode: Int = 0
        lateinit var entries: List<AssetEntry>
    }

    val selectParams = MutableLiveData<SelectParams>()
    /**
     * A BehaviorSubject replays its latest selection, so a later call to loadSelectParams still
     * receives a selection that was pushed earlier.
     */
    val entries = BehaviorSubject.create<List<AssetEntry>>()
    /**
     * All four use cases come from the component of this view model's SpaceContext; deleteForever
     * uses deleteAssetEntry only for its assetRepository.
     */
    val deleteAssetEntry = SpaceComponents.getSpaceComponent(spaceContext).assetEntryLookupUseCase
    val editAsset = SpaceComponents.getSpaceComponent(spaceContext).assetsEditUseCase
    val deleteAssetOnline = SpaceComponents.getSpaceComponent(spaceContext).deleteAssetOnline
    val restoreAsset = SpaceComponents.getSpaceComponent(spaceContext).restoreAssetsUseCase

    /**
     * There is one LiveData per action, and each one receives the Boolean outcome of that action.
     */
    val deleteLocal = MutableLiveData<Boolean>()
    val deleteCloud = MutableLiveData<Boolean>()
    val deleteMixed = MutableLiveData<Boolean>()
    val deleteForever = MutableLiveData<Boolean>()
    val restore = MutableLiveData<Boolean>()

    fun deleteLocalNew(context: Context, requestLauncher: ActivityResultLauncher<IntentSenderRequest>, entries: List<AssetEntry>) {
        CoroutineHelper.launchTask {
            try {
                // Cleaner receives the launcher, context and spaceContext, and its Boolean result
                // is posted as it is.
                val deleteLocalResult = Cleaner.deleteAssets(context, requestLauncher, spaceContext, entries)
                deleteLocal.postValue(deleteLocalResult)
            } catch (e:Throwable) {
                // Switches to Main so the toast is shown on the main thread, whatever thread the
                // task runs on; nothing is posted to deleteLocal in this case.
                withContext(Dispatchers.Main) {
                    ToastUtils.show(context, "删除失败，一次删除照片过多，请分批删除")
                }
            }
        }
    }



    fun deleteMixed(context: Context, requestLauncher: ActivityResultLauncher<IntentSenderRequest>, entries: List<AssetEntry>) {
        CoroutineHelper.launchTask {
            try {
                // The local delete runs first, so if it throws, the cloud delete never runs. The
                // posted value is true only when both steps return true: for example, local true
                // and cloud false gives false.
                var deleteLocalResult = Cleaner.deleteAssets(context, requestLauncher, spaceContext, entries)
                var deleteCloudResult = deleteCloudSync(entries)
                deleteMixed.postValue(deleteLocalResult && deleteCloudResult)
            } catch (e:Throwable) {
                withContext(Dispatchers.Main) {
                    ToastUtils.show(context, "删除失败，一次删除照片过多，请分批删除")
                }
            }
        }
    }

    // Local ids of the entries that have a cloud id
    fun getCloudIds(entries: List<AssetEntry>): List<String> {
        // The ids keep the order of the input, and duplicates are kept too; an empty input gives
        // an empty list.
        val assetIds = ArrayList<String>()
        for (entry in entries) {
            if (entry.hasCloudId()) {
                assetIds.add(entry.asset.localId)
            }
        }
        return assetIds
    }

    fun loadSelectParams(): LiveData<SelectParams> {
        // The mapping runs on the io scheduler, and the LiveData returned right away gets its
        // values later through postSelectParams.
        entries.map { buildSelectParams(it) }
                .subscribeOn(Schedulers.io())
                .subscribe { postSelectParams(it) }
        return selectParams
    }

    fun deleteCloud(entries: List<AssetEntry>) {
        CoroutineHelper.launchTask {
            // Shared spaces send the entries themselves to deleteAssetOnline, and an exception
            // there leaves the result false. Other spaces go through deleteCloudSync.
            if (spaceContext.isShareSpace) {
                var result = false;
                try {
                    result = deleteAssetOnline.deleteAssetsOnline(entries).subscribeOn(Schedulers.io()).blockingGet()
                } catch (e:Exception) {
                }
                deleteCloud.postValue(result)
            } else {
                val result = deleteCloudSync(entries)
                deleteCloud.postValue(result)
            }
        }
    }

    /** Restores the entries from the recycle bin; the outcome is posted to [restore]. */
    fun restoreAssets(entries: List<AssetEntry>) {
        // The task runs RestoreCoroutine.run, which does the blocking work and posts to restore.
        CoroutineHelper.launchTask(blockingTask = RestoreCoroutine(this, entries)::run)
    }

    fun deleteForever(entries: List<AssetEntry>) {
        CoroutineHelper.launchTask {
            // The two getCloudIds passes differ: the second runs on the fresh entries from
            // getFirstEntryByAssetId, so ids whose entry is gone or no longer has a cloud id are dropped.
            val cloudId = getCloudIds(entries)
            // Re-read the entries that still exist before deleting them for good
            val deleteAssets = ArrayList<AssetEntry>()
            for (id in cloudId) {
                // Ids with no entry come back null and are skipped.
                val entry = deleteAssetEntry.assetRepository.getFirstEntryByAssetId(id)
                if (entry != null) {
                    deleteAssets.add(entry)
                }
            }
            val cloudIds = getCloudIds(deleteAssets)
            val deleteRequest = AssetsEditReq.DeleteForever(cloudIds)
            var result = false;
            try {
                // blockingFirst waits for the first emitted value; an exception leaves the result
                // false.
                result = editAsset.edit(deleteRequest).blockingFirst()
            } catch (e:Exception) {
            }
            deleteForever.postValue(result)
        }
    }

    private fun deleteCloudSync(entries: List<AssetEntry>): Boolean {
        val cloudId = getCloudIds(entries)
        // Builds a Delete request from the ids of entries that have a cloud id.
        val deleteRequest = AssetsEditReq.Delete(cloudId, true)

        var result:Boolean = false;
        try {
            // A failure is logged and returns false, so callers never see the exception.
            result = editAsset.edit(deleteRequest).blockingFirst()
        } catch (e:Throwable) {
            Logger.error("DeleteAsset", "delete blocking e:$e")
        }
        return result
    }

    // Works out whether the selection holds local, cloud or both kinds of assets
    private fun buildSelectParams(entries: List<AssetEntry>): SelectParams {
        val selectParams = SelectParams()
        selectParams.entries = entries
        // For example, a local-only entry followed by a cloud-only entry sets both flags by the
        // second entry, which breaks the loop and gives MODE_MIXED. An entry that has both sets
        // both flags at once.
        if (entries.isNotEmpty()) {
            var hasLocal = false
            var hasCloud = false
            for (entry in entries) {
                if (entry.hasLocal()) hasLocal = true
                if (entry.hasCloud()) hasCloud = true
                if (hasLocal && hasCloud) break
            }
            if (hasLocal && hasCloud) {
                selectParams.mode = MODE_MIXED
            } else if (hasCloud) {
                selectParams.mode = MODE_CLOUD
            } else if (hasLocal) {
                selectParams.mode = MODE_LOCAL
            } else {
                selectParams.mode = MODE_NONE
            }
        } else {
            // An empty selection gives MODE_NONE, and entries is still set, to that empty list.
            selectParams.mode = MODE_NONE
        }
        return selectParams
    }

    private fun postSelectParams(params: SelectParams) {
        // Called on the io thread the mapping runs on, so the value is posted.
        selectParams.postValue(params)
    }

    companion object {
        /**
         * These are the values stored in SelectParams.mode; the default of 0 there equals
         * MODE_NONE.
         */
        const val MODE_NONE = 0
        const val MODE_MIXED = 1
        const val MODE_LOCAL = 2
        const val MODE_CLOUD = 3
    }
}
