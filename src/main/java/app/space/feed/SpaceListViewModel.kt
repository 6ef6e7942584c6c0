/*
 * Holds the list state for the user's own spaces and runs space operations on a private coroutine
 * scope. On creation it subscribes to space-change events and starts a list load on the main
 * thread for each debounced event. Creating, pinning and muting spaces run in the same scope, and
 * createSpace reports back on the main thread. onCleared disposes the subscription and cancels the
 * scope, ending any work still running.
 */
package app.space.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.checkin.ui.SpaceStatus
import app.dialog.Usage
import app.di.SpaceComponents
import app.di.providers.Space2
import app.space.SpaceContext
import app.util.AppContextHolder
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.standard.ui.widget.HumanNotifyer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class SpaceListViewModel : ViewModel() {
    val spaces = MutableLiveData<List<SpaceItem>>()
    val spaceGroups = MutableLiveData<Pair<SpaceStatus, List<SpaceItem>>>()

    val loadState = MutableLiveData<Usage>()
    internal val spaceQuery = SpaceComponents.getSpaceComponent(SpaceContext.mySpace)
        .spaces
    private val spaceCreator = SpaceComponents.getSpaceComponent(SpaceContext.mySpace)
        .createSpace
    internal val spaceEditor = SpaceComponents.getSpaceComponent(SpaceContext.mySpace)
        .editSpace
    internal val syncTrigger = SpaceComponents.getSpaceComponent(SpaceContext.mySpace)
        .syncManagerHolder
    private val scope: CoroutineScope = CoroutineHelper.createScope()
    private var subscription: Disposable? = null

    /**
     * debounce waits for 10 ms without a new event, so changes at 0 ms and 5 ms give one reload at
     * about 15 ms. The log in doOnNext runs before the switch to the main thread.
     */
    init {
        // Reload the space list whenever the spaces change
        subscription = spaceQuery.observeSpaceChange()
            .debounce(10, TimeUnit.MILLISECONDS)
            .doOnNext { o -> onSpaceChanged(o) }
            .observeOn(Schedulers.main())
            .subscribe { o -> reloadSpaces(o) }
    }

    private fun onSpaceChanged(integer: Int?) {
        Logger2.debug(TAG, "space change !!!")
    }

    override fun onCleared() {
        Logger2.debug(TAG, "onCleared")
        subscription?.dispose()
        // Cancelling the scope cancels loads, creations and pin or mute work still in flight.
        scope.cancel()
    }

    private fun reloadSpaces(integer: Int?) {
        // Each event launches a new loader, and loads already running are not cancelled here.
        scope.launch(block = SpaceListLoader(this))
    }

    fun createSpace(spaceName: String, callback: (Space2?) -> Unit) {
        scope.launch {
            var space: Space2? = null
            var error: Exception? = null
            try {
                space = spaceCreator.create(spaceName)
                syncTrigger.manager.triggerSync("create space ${space.spaceId}")
            } catch (e: Exception) {
                error = e
                space = null
            }
            // The error notice is shown before the callback, and both run on the main thread
            // whatever the outcome.
            withContext(Dispatchers.Main) {
                if (error != null) {
                    HumanNotifyer.notifyError(AppContextHolder.context, error, false)
                }
                callback(space)
            }
        }
    }

    /** Pins or unpins the space; [callback] gets the result on the main thread. */
    fun pinSpace(spaceId: Long, pinned: Boolean, callback: (Boolean) -> Unit) {
        scope.launch { PinSpaceCoroutine(this@SpaceListViewModel, spaceId, pinned, callback).execute() }
    }

    /** Mutes or unmutes the space; [callback] gets the result on the main thread. */
    fun muteSpace(spaceId: Long, mute: Boolean, callback: (Boolean) -> Unit) {
        scope.launch { MuteSpaceCoroutine(this@SpaceListViewModel, spaceId, mute, callback).execute() }
    }

    companion object {
        private const val TAG = "SpaceListViewModel"
    }

}
