/*
 * Uploads locally queued sync actions to the remote side in batches of up to 10 until none remain,
 * deleting each action the server accepts. Actions the server rejects are retried after 2-second
 * waits and dropped with an analytics error once maxRetry waits are used up. An ApiException emits
 * an ERROR state on stateSubject and waits for a delay chosen by ToastUtils.retryDelay from the
 * running error count. A delay of -1 ends the push by reporting stats and rethrowing. A finished
 * push emits DONE and reports count with code 0. The loop sleeps, so it blocks the calling thread.
 */
package app.sync

import android.os.SystemClock
import app.analytics.Analytics
import app.space.SpaceContext
import app.sync.repository.RemoteChangeRepository
import app.sync.repository.SyncRepository
import app.util.Logger2
import app.util.monitor.ApiException
import common.util.ToastUtils
import io.reactivex.subjects.BehaviorSubject

class SyncPusher internal constructor(
        private val syncActionRepository: SyncRepository,
        private val remoteChangeRepository: RemoteChangeRepository,
        private val spaceContext: SpaceContext) {

    /**
     * Starts at IDLE and, as a BehaviorSubject, replays the latest state to each new subscriber.
     */
    val stateSubject: BehaviorSubject<SyncState> =
            BehaviorSubject.createDefault(SyncState(SyncState.SyncStatus.IDLE, SyncState.SyncType.PUSH, "start push", "", null)
            )

    @Throws(Exception::class)
    fun push(maxRetry: Int) {
        Analytics.startTimer("pushRequest", "SyncPush") // 记录
        var count = 0
        var pushCount = 0
        var currentRetry = 0
        // hasPending is read before every batch; a negative maxRetry skips the loop and goes
        // straight to DONE.
        while (syncActionRepository.hasPending().also {
                    Logger2.verbose(TAG, "hasActions: $it")
                } && currentRetry <= maxRetry) {
            // Only ApiException is caught; any other exception leaves push without an ERROR state
            // or stats report.
            try {
                val actions = syncActionRepository.get(10)
                Logger2.verbose(TAG, "SyncAction.size() : ${actions.size}")
                val result: SyncBatch = remoteChangeRepository.pushChanges(
                        actions,
                        if (spaceContext.isShareSpace) spaceContext.spaceId else 0L)
                Logger2.verbose(TAG, result.ids.toString())
                syncActionRepository.delete(result.ids).also {
                    Logger2.verbose(TAG, "Action deleted : $it")
                }
                // With maxRetry 2, failed actions cause two 2-second waits while currentRetry
                // climbs to 2. On the next batch that still reports failures, their ids are
                // deleted and the counter resets.
                if (result.actions.size > 0) {
                    if (currentRetry != maxRetry) {
                        SystemClock.sleep(2000)
                        currentRetry++
                    } else {
                        val idArrays = result.actions
                                .map {
                                    Analytics.trackError(
                                            "pushError",
                                            it.code,
                                            it.msg)
                                    it.id
                                }
                        syncActionRepository.delete(idArrays)
                        Logger2.error(
                                TAG, "commands failure: ${result.actions} reach maxRetry, delete")
                        currentRetry = 0
                    }
                } else {
                    currentRetry = 0
                }
                // Adds every fetched action, so a batch of 10 pushed three times counts 30.
                count += actions.size
            } catch (e: ApiException) {
                e.printStackTrace()
                // Counts ApiExceptions over the whole call; a successful batch does not reset it.
                pushCount++
                Logger2.error(TAG, "push error:$e")
                val errorState = SyncState(
                        SyncState.SyncStatus.ERROR,
                        SyncState.SyncType.PUSH,
                        "pushError: ${e.message}",
                        "同步出错",
                        e)
                stateSubject.onNext(errorState)
                val waitTime = ToastUtils.retryDelay(pushCount)
                Logger2.error(TAG, "retry : $pushCount, waitTime = $waitTime")
                if (waitTime == -1L) {
                    reportPushStats(e.errorCode, count)
                    throw e
                }
                SystemClock.sleep(waitTime)
            }
        }
        val states =
                SyncState(SyncState.SyncStatus.DONE, SyncState.SyncType.PUSH, "all change pushed !", "数据同步完成", null)
        stateSubject.onNext(states)
        reportPushStats(0, count)
    }

    /**
     * If the timer fails, the duration is -1 and the report still goes out.
     */
    fun reportPushStats(errCode: Int, count: Int) {
        val duration = try {
            Analytics.stopTimer(
                "pushRequest", "SyncPush")
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
        Analytics.trackRequest(
                "pushRequest", errCode, duration, count)
    }

    companion object {

        private const val TAG = "SyncPush"
    }
}
