/*
 * Fetches previews of a space from an invite code or a share token, remembers the code, token and
 * space id from a successful preview, and later joins with those stored values; it also requests
 * share tokens for a given space id. Each request runs as a coroutine in a scope created from a
 * single job, does its repository call on the IO dispatcher and hands results to observers through
 * MutableLiveData with postValue, where null or a failed Result marks an error. A token join needs
 * requestSpaceInfoByToken to have succeeded first, since only it sets spaceToken and spaceId.
 * onCleared disposes the disposables and cancels the job.
 */
package app.share.invite.viewmodel

import android.content.Context
import app.common.result.Result
import app.di.SpaceComponents.getDefaultSpaceComponent
import app.di.SpaceComponents.getSpaceComponent
import app.di.providers.InviteSpace
import app.di.providers.Space2
import app.di.providers.SpacePreview
import app.di.providers.SpaceToken
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.space.usecase.ApplyTokenSpaceCoroutine
import app.space.usecase.GetInviteSpace
import app.space.usecase.GetSpaces
import app.space.usecase.RequestSpacePreviewCoroutine
import app.space.usecase.RequestSpaceTokenCoroutine
import app.space.usecase.RequestSpaceTokenPreviewCoroutine
import app.util.Logger2
import n.b.z.coroutine.CoroutineHelper
import androidx.lifecycle.MutableLiveData
import app.util.CommonHelpers
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.error.ServerError

class InviteSpaceViewModel(
    spaceContext: SpaceContext,
) : SpaceViewModel(spaceContext) {

    /**
     * Assigned in init, so it is set before any method logs with it.
     */
    internal lateinit var logTag: String

    internal var repository: GetInviteSpace
    internal var spaces: GetSpaces

    val job: CompletableJob
    val scope: CoroutineScope

    /**
     * Set by requestSpaceInfoByInviteCode and read by joinSpaceByInviteCode.
     */
    private var inviteCode: String? = null
    /**
     * Set by requestSpaceInfoByToken and read by joinSpaceByToken; it stays null until a token
     * preview has run.
     */
    private var spaceToken: String? = null
    /**
     * Stays 0 until a token preview gives a space id, and that id is passed with the token on a
     * token join.
     */
    private var spaceId: Long = 0

    val spaceInfoLiveData: MutableLiveData<InviteSpace?> = MutableLiveData()

    val inviteSpaceInfo: MutableLiveData<SpacePreview?> = MutableLiveData()

    val joinResult: MutableLiveData<Result<Space2>?> = MutableLiveData()

    val joinedSpace: MutableLiveData<Space2?> = MutableLiveData()

    val spaceTokenLiveData: MutableLiveData<SpaceToken?> = MutableLiveData()

    val tokenSpaceInfo: MutableLiveData<SpacePreview?> = MutableLiveData()


    init {
        logTag = "InviteSpaceViewModel"
        repository =
            getSpaceComponent(spaceContext).inviteSpace
        spaces =
            getSpaceComponent(spaceContext).spaces

        // The scope is created from this job, and onCleared cancels the job when the view model
        // goes away.
        job = Job()
        scope = CoroutineHelper.createScope(job)
    }

    override fun onCleared() {
        disposables.dispose()
        disposables.clear()
        job.cancel()
    }


    fun requestSpaceInfoByInviteCode(context: Context, inviteCode: String) {
        scope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    RequestSpacePreviewCoroutine(
                        repository,
                        inviteCode
                    ).execute()
                }
                // The code is stored only after the preview is posted, so a failed preview keeps
                // whatever code was stored before.
                inviteSpaceInfo.postValue(result)
                this@InviteSpaceViewModel.inviteCode = inviteCode
            } catch (t: Throwable) {
                Logger2.error(logTag, "Caught $t")
                // Only a ServerError produces a toast, showing its humanMsg on the Main
                // dispatcher; every other error is only logged.
                when (t) {
                    is ServerError -> {
                        withContext(Dispatchers.Main) {
                            CommonHelpers.showToast(context, t.humanMsg)
                        }
                    }
                }
                // Observers get null on any failure, whether or not a toast was shown.
                inviteSpaceInfo.postValue(null)
            }
        }
    }


    fun realJoinSpaceByToken(spaceToken: String?, action: (id: Long) -> Unit) {
        scope.launch {
            try {
                // spaceToken is forced non-null here, so a null token throws inside the coroutine
                // and lands in the catch, which posts it to joinResult like any other failure.
                val result = withContext(Dispatchers.IO) {
                    ApplyTokenSpaceCoroutine(
                        repository,
                        spaceToken!!,
                        spaceId
                    ).execute()
                }
                // On success joinResult carries the joined space, and on failure the catch below
                // posts the throwable instead.
                joinResult.postValue(Result(result))

                logAddToSpaceEvent(this@InviteSpaceViewModel)

                // The callback runs on Main after joinResult is posted and the sync has been
                // triggered, so it can touch UI directly.
                withContext(Dispatchers.Main) {
                    action.invoke(result.spaceId)
                }
            } catch (t: Throwable) {
                Logger2.error(logTag, "Caught $t")
                t.printStackTrace()

                // Every failure is posted to joinResult, so observers always get an outcome.
                joinResult.postValue(Result(t))
            }
        }
    }


    /** Posts this view model's space to joinedSpace when it is stored locally. */
    fun requestCurrentSpace() {
        scope.launch(Dispatchers.Main) { currentSpace() }
    }

    /** Posts the invite (code and links) of the space to spaceInfoLiveData; null on failure. */
    fun goSpaceInfo(spaceId: Long) {
        scope.launch(Dispatchers.Main + InviteExceptionHandler(CoroutineExceptionHandler, this)) { inviteSpace(spaceId) }
    }

    /** Joins the space of the last previewed invite code; action gets the joined space id. */
    fun joinSpaceByInviteCode(action: (id: Long) -> Unit) {
        scope.launch(Dispatchers.Main) { realJoinSpaceByInviteCode(inviteCode, action) }
    }

    /** Joins the space of the last previewed token; action gets the joined space id. */
    fun joinSpaceByToken(action: (id: Long) -> Unit) {
        // This call launches its own coroutine, so nothing is wrapped here; a null stored token
        // ends up as a failed joinResult.
        realJoinSpaceByToken(spaceToken, action)
    }

    fun requestSpaceInfoByToken(spaceToken: String) {
        scope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    RequestSpaceTokenPreviewCoroutine(
                        repository,
                        spaceToken
                    ).execute()
                }
                // The preview is posted first, then the token and the preview's id are stored for
                // joinSpaceByToken.
                tokenSpaceInfo.postValue(result)
                this@InviteSpaceViewModel.spaceToken = spaceToken
                this@InviteSpaceViewModel.spaceId = result!!.id
            } catch (t: Throwable) {
                Logger2.error(logTag, "Caught $t")
                tokenSpaceInfo.postValue(null)
            }
        }
    }

    /**
     * This does the same work as requestSpaceTokenBySpaceId but runs in the caller's coroutine, so
     * the caller resumes only after the token or null has been posted.
     */
    suspend fun requestSpaceTokenBySpaceIdBlocking(spaceId: Long) {
        try {
            val result = withContext(Dispatchers.IO) {
                RequestSpaceTokenCoroutine(
                    repository,
                    spaceId
                ).execute()
            }
            spaceTokenLiveData.postValue(result)
        } catch (t: Exception) {
            Logger2.error(logTag, "Caught $t")
            spaceTokenLiveData.postValue(null)
        }
    }

    fun requestSpaceTokenBySpaceId(spaceId: Long) {
        scope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    RequestSpaceTokenCoroutine(
                        repository,
                        spaceId
                    ).execute()
                }
                // For example, a request for space 42 posts the returned token, or null if the
                // call throws an Exception.
                spaceTokenLiveData.postValue(result)
            } catch (t: Exception) {
                Logger2.error(logTag, "Caught $t")
                spaceTokenLiveData.postValue(null)
            }
        }
    }

    companion object {
        // After a join, asks the user's own space to sync so the joined space shows up.
        internal fun logAddToSpaceEvent(the: InviteSpaceViewModel) {
            getDefaultSpaceComponent().syncManagerHolder.manager.triggerSync("add to space")
        }
    }
}
