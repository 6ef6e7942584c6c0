/*
 * Keeps the screen state for the current space in step with its repository. Each spaceChange
 * emission for spaceContext.spaceId launches loadSpace in a private scope. loadSpace fetches the
 * space and pushes its name, subtitle, sync flag, and edit and exit permissions into the
 * observable fields. The sync-state callback is registered only once and stops pushing updates
 * after the scope is cancelled. b() ends the subscription and cancels the scope, so no load or
 * sync update runs after it.
 */
package app.space.feed

import app.di.SpaceComponents
import app.di.providers.Space2
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import i.o.o_2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import n.b.z.coroutine.CoroutineHelper
import java.util.concurrent.atomic.AtomicBoolean

class MySpaceViewModel(
        spaceContext: SpaceContext
) : SpaceViewModel(spaceContext) {
    val currentSpace = o_2<Space2>()
    val spaceName = o_2<String>()
    val spaceSubtitle = o_2<String>()
    val canEdit = o_2<Boolean>()
    val canExit = o_2<Boolean>()
    val isSyncing = o_2<Boolean>()
    val spaces = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).spaces
    val editSpace = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).editSpace()
    val exitSpace = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).exitSpace()
    val globalState = SpaceComponents.getAppComponent().globalStateRepository()
    val syncTrigger = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).syncTrigger()
    private val scope = CoroutineHelper.createScope()
    /**
     * Flipped on the first load, so later loads do not register a second sync-state callback.
     */
    private val syncingRegistered = AtomicBoolean()

    init {
        val d = spaces.spaceRepository.spaceChange(spaceContext.spaceId)
                .d { spaceId ->
                    scope.launch {
                        loadSpace()
                    }
                }
        disposables.b(d)
    }

    private suspend fun loadSpace() {
        val spaceId = spaceContext.spaceId
        val space = spaces(spaceId, SpaceContext.mySpace.syncOnOpen)
        currentSpace.a(space)
        val syncing = globalState.isSpacePkgSyncing()
        isSyncing.a(syncing)
        if (syncingRegistered.compareAndSet(false, true)) globalState.registerForSyncingState { syncing: Boolean ->
            if (scope.isActive) isSyncing.a(syncing)
        }
        spaceName.a(space.name)
        val count = space.count
        val totalSize = space.totalSize.fileSize()
        // The subtitle is the item count, a literal, the separator and the formatted total size.
        spaceSubtitle.a("$count 项${SpaceContext.interpunct}$totalSize")
        // isMine() yields two flags: the first enables editing and the second enables exiting.
        val (isCreatorOrManager, isMember) = space.isMine()
        canEdit.a(isCreatorOrManager)
        canExit.a(isMember)
    }

    override fun b() {
        disposables.dispose()
        disposables.b()
        scope.cancel()
    }
}
