/*
 * Pulls remote changes page by page. Each page is fetched with the stored pagination token and the
 * current space, converted by the core result handler and passed to every listener, and its next
 * token is saved before the following page. Progress and errors go to stateSubject. Asset and tag
 * counts plus elapsed time are reported when the pull completes or a page fails. The loop ends
 * when no more pages remain, when aborted is set from another thread, or by rethrowing once
 * retries run out.
 */
package app.sync

import android.os.SystemClock

import cn.lorriren.domain.core.entity.PullInfo

import io.reactivex.subjects.BehaviorSubject

import common.util.ToastUtils

import app.analytics.Analytics
import app.pull.CoreResultHandler
import app.space.SpaceContext
import app.sync.SyncState.SyncStatus
import app.sync.SyncState.SyncType
import app.sync.listener.SyncListener
import app.sync.repository.RemoteChangeRepository
import app.sync.repository.SyncSettings
import app.util.Logger2
import app.util.monitor.ApiException

class SyncPuller(
    private val remoteChangeRepository: RemoteChangeRepository,
    private val paginationRepository: SyncSettings,
    private val spaceContext: SpaceContext,
    private val getCoreResultHandler: CoreResultHandler,
    private val syncPullResultHandlers: Set<@JvmSuppressWildcards SyncListener>
) {

    /**
     * Starts idle. SyncManager forwards every state from here into its own subject.
     */
    val stateSubject = BehaviorSubject.createDefault(
        SyncState(SyncStatus.IDLE, SyncType.PULL, "start pull", "", null)
    )

    /**
     * Set from other threads to stop the loop before its next page. It is reset to false when a
     * pull starts, so only an abort set during the loop takes effect.
     */
    @Volatile
    var aborted = false

    /**
     * Synchronized, so two pulls on this instance never run at the same time and never interleave
     * token reads and writes.
     */
    @Synchronized
    @Throws(Exception::class)
    fun pullUntilDone(retry: Int) {
        Analytics.startTimer("pullRequest", "SyncPull")
        aborted = false
        var done = false
        var result: PullInfo
        var retried = 0
        var tagsCount = 0
        var assetsCount = 0
        while (!done) {
            // An abort ends the loop without an exception, so SyncManager counts the run as
            // successful.
            if (aborted) {
                Logger2.debug("SyncPull", "abort=true, abort")
                stateSubject.onNext(
                    SyncState(SyncStatus.ABORT, SyncType.PULL, "pull.abort", "同步中断", null)
                )
                break
            }

            stateSubject.onNext(
                SyncState(SyncStatus.RUNNING, SyncType.PULL, "pull.running", "正在同步", null)
            )
            // 1. 获取 Token
            val token = paginationRepository.getToken()
            try {
                // 2. 读取空间
                val space = if (spaceContext.isShareSpace) spaceContext.spaceId else 0L

                // 3. 拉同步
                val changeResult = remoteChangeRepository.fetchValue(token, space)
                stateSubject.onNext(
                    SyncState(
                        SyncStatus.RUNNING,
                        SyncType.PULL,
                        "pull.personal.running",
                        "正在更新个人空间",
                        null
                    )
                )
                // 4. 操作同步数据
                result = getCoreResultHandler.convert(changeResult!!)
                stateSubject.onNext(
                    SyncState(
                        SyncStatus.RUNNING,
                        SyncType.PULL,
                        "pull.space.running",
                        "正在更新共享空间",
                        null
                    )
                )

                // Listeners see the raw change result of each page before the token advances.
                syncPullResultHandlers.forEach { it.onChangedWith(changeResult) }

                // The token is saved only after conversion and the listeners have run. A failure
                // before this point retries the same page with the old token.
                paginationRepository.setToken(result.pageToken)

                // Counts add up across pages. For example, pages with 10 and 5 assets report 15.
                assetsCount += result.tempAssetsCount
                tagsCount += result.tempTagsCount

                // 5. 操作下一页同步
                if (result.hasMore) {
                    // each new page starts with a fresh retry count
                    retried = 0
                } else {
                    // 完成
                    Logger2.debug("SyncPull", "assets no more page, done")
                    stateSubject.onNext(
                        SyncState(
                            SyncStatus.DONE,
                            SyncType.PULL,
                            "assets no more page, done",
                            "数据同步完成",
                            null
                        )
                    )

                    // onChanged runs once per completed pull, after the last page. An aborted pull
                    // never calls it.
                    syncPullResultHandlers.forEach { it.onChanged() }
                    done = true

                    // An error code of 0 marks a completed pull.
                    reportPullRequest(0, assetsCount, tagsCount)
                }
            } catch (e: Throwable) {
                // Counts consecutive failures on the current page, because a successful page
                // resets it.
                retried += 1
                Logger2.error("SyncPull", "pull error", e)
                stateSubject.onNext(
                    SyncState(SyncStatus.ERROR, SyncType.PULL, "pullError:$e", "数据拉取出错", e)
                )
                // The delay for this attempt comes from ToastUtils.retryDelay. A result of -1
                // makes the failure final.
                val waitTime = ToastUtils.retryDelay(retried)

                Logger2.error("SyncPull", "retry : $retried, waitTime = $waitTime")
                reportPullRequest(
                    errorCode = if (e is ApiException) e.errorCode else -1,
                    assetsCount = assetsCount,
                    tagsCount = tagsCount
                )
                if (waitTime == -1L) {
                    throw e
                }
                // With retry 3, failures 1 to 3 wait and try again, and the fourth rethrows to the
                // caller.
                if (retried > retry) {
                    throw e
                }
                // Blocks the calling thread. An abort set during the wait is seen at the top of
                // the next iteration.
                SystemClock.sleep(waitTime)
            }
        }
    }

    /**
     * If reading the timer fails, elapsed is reported as -1.
     */
    private fun reportPullRequest(errorCode: Int, assetsCount: Int, tagsCount: Int) {
        val elapsed = run {
            try {
                Analytics.getElapsed("pullRequest", "SyncPull")
            } catch (e: Exception) {
                e.printStackTrace()
                -1L
            }
        }
        Analytics.reportEvent("pullRequest", errorCode, elapsed, assetsCount, tagsCount)
    }
}
