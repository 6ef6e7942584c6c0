/*
 * Keeps a list of the user's spaces for the UI and offers creating and pinning spaces. Each change
 * the space repository emits is observed on the main thread and starts a coroutine that reloads
 * the list into spacesLiveData. Create and pin run in the same coroutine scope, ask for a sync
 * after they succeed, and report their result through a callback on the main thread. Clearing the
 * model ends both the repository subscription and the scope.
 */
package cn.lorriren.lite.ui.space

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import cn.lorriren.dicomponent.Di
import cn.lorriren.domain.space.SpaceContext
import cn.lorriren.share.entity.Space
import app.util.Logger2 as Logger
import n.b.z.u.EpSchedulers as SchedulerProvider
import cn.lorriren.utils.coroutine.ScopeProvider
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpaceListViewModel : ViewModel() {

    private val getSpaces = Di.getSpaceComponent(SpaceContext.mySpace).spaces
    private val createSpace = Di.getSpaceComponent(SpaceContext.mySpace).createSpace()
    private val editSpace = Di.getSpaceComponent(SpaceContext.mySpace).editSpace()

    private val syncTrigger = Di.getSpaceComponent(SpaceContext.mySpace).syncTrigger()

    val spacesLiveData = MutableLiveData<List<SpaceItem>>()
    private val scope = ScopeProvider.scope()
    // Reloads the space list whenever the spaces change
    private var disposable: Disposable? = getSpaces.repository.changes()
        .doOnNext { }
        .observeOn(SchedulerProvider.mainThread())
        .subscribe { realGet() }

    fun createSpace(spaceName: String, callback: (Space?) -> Unit) {
        scope.launch {
            var s: Space? = null
            try {
                s = withContext(Dispatchers.IO) {
                    createSpace.create(spaceName)
                }
                // The sync trigger runs only if create returned without throwing, and its reason
                // string carries the new space's id.
                syncTrigger.trigger("create space ${s.id}")
            } catch (e: Exception) {
                // An exception from either create or the sync trigger reports null, even when
                // create had already returned a space.
                s = null
            }
            withContext(Dispatchers.Main) {
                callback(s)
            }
        }
    }

    fun pin(spaceId: Long, pin: Boolean, callback: (Boolean) -> Unit) {
        scope.launch {
            var success = true
            try {
                // Unlike create, this call is not moved to the IO dispatcher, so it runs on the
                // scope's own dispatcher.
                editSpace.pin(spaceId, pin)
                syncTrigger.trigger("space $spaceId pin")
            } catch (e: Exception) {
                success = false
            }
            withContext(Dispatchers.Main) {
                callback(success)
            }
        }
    }

    private fun realGet() {
        scope.launch {
            try {
                // postValue is used because the coroutine may not run on the main thread. If
                // loading fails, the error is printed and the list already posted stays.
                spacesLiveData.postValue(getSpaces.get().map { SpaceItem(it) })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        Logger.debug("SpaceListViewModel", "onCleared")
        // The subscription is disposed before the scope is cancelled, so no change event can
        // launch a reload into a scope that is being torn down.
        disposable?.dispose()
        scope.cancel()
    }
}
