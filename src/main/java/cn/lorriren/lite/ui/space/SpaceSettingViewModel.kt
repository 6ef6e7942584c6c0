/*
 * Exposes one space's settings to the UI as LiveData and runs edits on that space. A subscription
 * made at construction reloads the space into spaceLiveData each time the space stream emits. The
 * rename, nickname, cover, pin and exit calls each run a use case in a coroutine, request a sync,
 * then report through a LiveData or a callback. All work runs in one scope and one disposables
 * set, both released in onCleared.
 */
package cn.lorriren.lite.ui.space

import android.arch.lifecycle.MutableLiveData
import cn.lorriren.dicomponent.Di
import cn.lorriren.domain.core.entity.AssetEntry
import app.space.SpaceContext
import cn.lorriren.presentation.base.SpaceViewModel
import cn.lorriren.share.entity.Space
import cn.lorriren.share.usecase.EditSpace
import cn.lorriren.share.usecase.ExitSpace
import cn.lorriren.share.usecase.GetSpaces
import cn.lorriren.sync.usecase.SyncTrigger
import cn.lorriren.utils.coroutine.ScopeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpaceSettingViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * All four use cases come from the component for SpaceContext.mySpace, while the space id
     * comes from the spaceContext passed in.
     */
    private val spaces: GetSpaces = Di.getSpaceComponent(SpaceContext.mySpace).spaces
    private val editSpace: EditSpace = Di.getSpaceComponent(SpaceContext.mySpace).editSpace()
    private val exitSpace: ExitSpace = Di.getSpaceComponent(SpaceContext.mySpace).exitSpace()
    private val syncTrigger: SyncTrigger = Di.getSpaceComponent(SpaceContext.mySpace).syncTrigger()

    private val spaceLiveData = MutableLiveData<Space>()
    private val name = MutableLiveData<String>()
    private val nickName = MutableLiveData<String>()
    private val coverUpdated = MutableLiveData<Boolean>()

    /**
     * Once cancelled in onCleared, later launches in this scope never run their bodies.
     */
    private val scope: CoroutineScope = ScopeProvider.scope()

    init {
        // Reload the space whenever it changes
        disposables.add(spaces.observeSpace(spaceContext.spaceId)
                .subscribe {
                    // The emitted value is ignored; each emission starts a separate fetch of the
                    // whole space.
                    realGet()
                })
    }

    fun getSpace(): MutableLiveData<Space> = spaceLiveData

    fun getSpaceName(): MutableLiveData<String> = name

    fun getNickname(): MutableLiveData<String> = nickName

    fun getUpdateCover(): MutableLiveData<Boolean> = coverUpdated

    override fun onCleared() {
        super.onCleared()
        // Clearing the subscription stops further reloads from being launched.
        disposables.clear()
        scope.cancel()
    }

    private fun realGet() {
        scope.launch {
            val space = spaces.getSpace(spaceContext.spaceId)
            // postValue works from any thread, so the result does not depend on which dispatcher
            // the scope uses.
            spaceLiveData.postValue(space)
        }
    }

    /**
     * The callback gets true only when both exit and the sync trigger return normally, so a
     * failing sync reports false even after the exit succeeded. If the scope is cancelled, the
     * cancellation is caught here, but withContext then rethrows it and the callback is skipped.
     */
    fun exitSpace(spaceId: Long, callback: (result: Boolean) -> Unit) {
        scope.launch {
            var yes = true
            try {
                exitSpace.exit(spaceId)
                syncTrigger.trigger("exit space $spaceId ")
            } catch (e: Exception) {
                yes = false
            }
            // The result is reported on the main thread
            withContext(Dispatchers.Main) {
                callback(yes)
            }
        }
    }

    fun mute(spaceId: Long, mute: Boolean, callback: (result: Boolean) -> Unit) {
    }

    /**
     * Follows the same result and callback rules as exitSpace.
     */
    fun pin(spaceId: Long, pin: Boolean, callback: (result: Boolean) -> Unit) {
        scope.launch {
            var yes = true
            try {
                editSpace.pin(spaceId, pin)
                syncTrigger.trigger("space $spaceId pin")
            } catch (e: Exception) {
                yes = false
            }
            withContext(Dispatchers.Main) {
                callback(yes)
            }
        }
    }

    fun updateNickname(spaceId: Long, nickname: String) {
        scope.launch {
            try {
                val space = editSpace.updateNickname(spaceId, nickname)
                syncTrigger.trigger("space $spaceId update nickname")
                // The value posted is the nickname on the returned Space, not the argument. If the
                // sync trigger throws, nothing is posted even though the edit was already made.
                nickName.postValue(space.nickname)
            } catch (e: Exception) {
                // Failures are ignored; the nickname keeps its last value
            }
        }
    }

    fun updateSpaceCover(spaceId: Long, assetEntry: AssetEntry) {
        scope.launch {
            try {
                editSpace.updateCover(spaceId, assetEntry)
                syncTrigger.trigger("space $spaceId update cover")
                coverUpdated.postValue(true)
            } catch (e: Exception) {
                // Also posted when only the sync request failed after the cover was stored.
                coverUpdated.postValue(false)
            }
        }
    }

    fun updateSpaceName(spaceId: Long, spaceName: String) {
        scope.launch {
            try {
                val space = editSpace.updateName(spaceId, spaceName)
                syncTrigger.trigger("space $spaceId update name")
                // Follows the same rules as updateNickname: the name comes from the returned
                // Space, and nothing is posted if the sync trigger throws.
                name.postValue(space.name)
            } catch (e: Exception) {
                // Failures are ignored; the name keeps its last value
            }
        }
    }

}
