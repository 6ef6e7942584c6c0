/*
 * Adds media assets from one space to another on a background coroutine and reports the outcome on
 * the main thread. The static helper gets the target space's add-medias use case and runs it. It
 * wraps either a placeholder success value or the caught throwable in a SuccessOrFailLiveData and
 * passes that to the optional callback.
 */
package cn.lorriren.lite.ui.space

import android.arch.lifecycle.ViewModel
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.dicomponent.Di
import cn.lorriren.presentation.base.lifecycle.SuccessOrFailLiveData
import cn.lorriren.utils.coroutine.AppDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareToViewModel : ViewModel() {

    companion object {

        @JvmStatic
        fun addMediasToSpace(
            medias: List<AssetEntry>,
            from: SpaceContext,
            to: SpaceContext,
            result: ((SuccessOrFailLiveData<Any>) -> Unit)? = null
        ) {
            AppDispatchers.io().launch {
                val r = try {
                    Di.getSpaceComponent(to).addMediasUseCase.addMedias(
                        medias,
                        from,
                        true
                    )
                    SuccessOrFailLiveData<Any>(Any())
                } catch (e: Throwable) {
                    e.printStackTrace()
                    SuccessOrFailLiveData<Any>(e)
                }
                // With a null callback the work still runs and the result is dropped.
                withContext(Dispatchers.Main) {
                    result?.invoke(r)
                }
            }
        }
    }
}
