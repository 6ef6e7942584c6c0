/*
 * Restores recycle-bin entries in two chained use-case steps, and then posts true or false to the
 * view model's restore LiveData. run blocks, so RecycleViewModel.restoreAssets hands it to
 * CoroutineHelper.launchTask.
 */
package app.asset.viewmodel

import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.Observable

class RestoreCoroutine(val viewModel: RecycleViewModel, val assetEntries: List<AssetEntry>) {
    fun run() {
        val cloudId = viewModel.getCloudIds(assetEntries)
        var result = false;
        try {
            val useCase = viewModel.restoreAsset
            // The result of the first step feeds the second, and an error anywhere in the chain
            // yields false.
            result = Observable.just(true)
                    .map { @Suppress("UNCHECKED_CAST") (useCase.restoreAssets(cloudId, it) as List<AssetEntry>) }
                    .map { useCase.restoreAssetsWithCloudId(it) }
                    .onErrorReturnItem(false)
                    .blockingFirst()
        } catch (e:Exception){
        }
        viewModel.restore.postValue(result)
    }
}
