package app.space.feed

import androidx.lifecycle.MutableLiveData
import app.di.SpaceComponents
import app.di.providers.Space2
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import cn.lorriren.domain.core.entity.AssetEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import n.b.z.coroutine.CoroutineHelper

/**
 * The space settings page's model (SpaceSettingActivity): the space's record, and the edits the
 * page makes, each through its handler in this package (name, cover, nickname, post and join
 * permissions, pin, mute, exit), which then sync the user's spaces.
 */
class SpaceSettingViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val spaces = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).spaces
    val editSpace = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).editSpace
    val exitSpace = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).exitSpaceUseCase
    val globalState = SpaceComponents.appComponent.globalStateRepository
    val syncTrigger = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).syncManagerHolder

    /** The space as stored, reloaded on each change of it. */
    val spaceState = MutableLiveData<Space2>()
    val spaceName = MutableLiveData<String>()
    val spaceSubtitle = MutableLiveData<String>()
    /** Result of the last cover change (UpdateCoverCoroutine). */
    val canEdit = MutableLiveData<Boolean>()
    /** Result of the last post-permission change. */
    val canExit = MutableLiveData<Boolean>()
    /** Result of the last join-permission change. */
    val isSyncing = MutableLiveData<Boolean>()
    private val scope = CoroutineHelper.createScope()

    init {
        disposables.add(editSpace.spaceRepository.spaceChange(spaceContext.spaceId)
                .subscribe({ scope.launch { realGet() } }, {}))
    }

    fun log(reason: String) = syncTrigger.manager.triggerSync(reason)

    suspend fun realGetSpace(spaceId: Long): Space2? = spaces.getSpace(spaceId)

    // the name handler sets its live data where it runs: on the main thread
    fun updateSpaceName(name: String) = scope.launch(Dispatchers.Main) { UpdateSpaceNameCoroutine(this@SpaceSettingViewModel, spaceContext.spaceId, name).execute() }

    // the cover handler also sets canEdit where it runs
    fun updateCover(cover: AssetEntry) = scope.launch(Dispatchers.Main) { UpdateCoverCoroutine(this@SpaceSettingViewModel, spaceContext.spaceId, cover).execute() }

    fun updateNickname(nickname: String) = scope.launch { UpdateNicknameCoroutine(this@SpaceSettingViewModel, spaceContext.spaceId, nickname).run() }

    fun updatePostPermission(permission: Int) = scope.launch { updateAddFeedPermission(this@SpaceSettingViewModel, spaceContext.spaceId, permission) }

    fun updateJoinPermission(permission: Int) = scope.launch { UpdateJoinPermissionJob(this@SpaceSettingViewModel, spaceContext.spaceId, permission).updateJoinPermission() }

    fun pin(pinned: Boolean, onResult: (Boolean) -> Unit) = scope.launch { pinSpace(spaceContext.spaceId, pinned, onResult) }

    fun mute(mute: Boolean, onResult: (Boolean) -> Unit) = scope.launch { MuteSpaceAction(this@SpaceSettingViewModel, spaceContext.spaceId, mute, onResult).execute() }

    fun exit(onResult: (Boolean) -> Unit) = scope.launch { ExitSpaceAction(this@SpaceSettingViewModel, spaceContext.spaceId, onResult).execute() }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
