/*
 * Adds assets from one space to another in a newly created coroutine scope, then passes either
 * success or the caught error to onResult on the main thread.
 */
package app.space.feed

import androidx.lifecycle.ViewModel
import app.di.SpaceComponents
import app.common.result.Result
import app.space.SpaceContext
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaSpaceTransfer : ViewModel() {
    fun addMediasToSpace(medias: List<AssetEntry>, from: SpaceContext, to: SpaceContext, onResult: ((Result<Any>) -> Unit)?) {
        CoroutineHelper.createScope().launch {
            var result: Result<Any>
            try {
                SpaceComponents.getSpaceComponent(to).spaceAddAssetUseCase
                    .addFrom(medias, from, true)
                result = Result<Any>(Any())
            } catch (th: Throwable) {
                // Catching Throwable puts errors as well as exceptions into the Result instead of
                // letting them end the coroutine.
                th.printStackTrace()
                result = Result<Any>(th)
            }
            withContext(Dispatchers.Main) {
                // A null onResult still runs the transfer; only the callback is skipped.
                onResult?.invoke(result)
            }
        }
    }
}
