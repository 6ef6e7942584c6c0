/*
 * Hosts one BackupListFragment per running space, together with a backup summary for all spaces.
 * SpaceStateScheduler's state array drives updateSpaceFragments, which adds a child fragment for
 * each space in state 1 and removes the fragments of spaces in any other state, tracked by spaceId
 * in instanceMap. Separately, every global backup-state change reloads all GlobalBackupState
 * entries. On the main thread, onBackupStatesChanged then chooses between the fragment list, a
 * paused message, a completion message, or the list with an error row. instanceMap links the two
 * paths, since its size decides whether running content is shown.
 */
package app.backup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.album.SpaceStateScheduler
import app.di.SpaceComponents
import app.space.SpaceContext
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.util.Logger2
import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.lite.R
import io.reactivex.android.schedulers.AndroidSchedulers

class BackupMgrListFragment : AbsFragment() {
    override fun getLayoutId() = R.layout.backup_mgr_list_fragment
    /**
     * Maps spaceId to its child fragment; only updateSpaceFragments changes it.
     */
    private val instanceMap = HashMap<Long, BackupListFragment>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger2.info("BackupMgrListFragment", "onAttach")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Logger2.info("BackupMgrListFragment", "onActivityCreated")

        // This observer is bound to the fragment's lifecycle, not the view's.
        SpaceStateScheduler.stateLiveData.observe(this, Observer { updateSpaceFragments(it) })
        val backupStateMgr = SpaceComponents.getAppComponent().globalStateRepository
        // The change signal's own value is dropped; each emission reloads the full list through
        // getBackupStates on the emitting thread, and only the result moves to the main thread.
        val disposable = backupStateMgr.backupStateChange()
            .map {
                backupStateMgr.getBackupStates()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onBackupStatesChanged, ::ignoreError)
        disposables.add(disposable)
    }

    private fun retryBackup(backupStates: List<GlobalBackupState>, view: View) {
        // Opens the error screen with the spaceIds of every state whose error count is above zero;
        // nothing happens when SpaceRouter.delegate is null.
        SpaceRouter.delegate?.openBackupErrors(
            context!!,
            backupStates.filter { it.error > 0 }.map { it.spaceId }
        )
    }

    private fun updateSpaceFragments(arr: Array<SpaceStateScheduler.SpaceState>) {
        // The states are split into a true group (state 1) and a false group; a missing group
        // gives null, hence the ?. and isNullOrEmpty checks. Example: states for spaces 0 (state
        // 1) and 5 (state 2) give runningSpaces [0] and stopSpaces [5].
        val states = arr.groupBy { state ->
            state.state == 1
        }
        val runningSpaces = states[true]
            ?.map {
                it.spaceId
            }
        Logger2.info("BackupMgrListFragment", "runningSpaces: $runningSpaces")
        val stopSpaces = states[false]
            ?.map {
                it.spaceId
            }
        Logger2.info("BackupMgrListFragment", "stopSpaces: $stopSpaces")
        if (!runningSpaces.isNullOrEmpty() && !isDetached) {
            childFragmentManager.beginTransaction().also { txn ->
                runningSpaces.forEach { spaceId ->
                    val spaceContext = if (spaceId == 0L) {
                        SpaceContext.mySpace
                    } else {
                        SpaceContext.ofShare(spaceId)
                    }
                    // An existing entry means the fragment was already added, so repeated
                    // emissions for the same running space do not stack duplicates.
                    val backupListFragment = instanceMap[spaceId]
                    if (backupListFragment == null) {
                        val fragment = BackupListFragment().also {
                            it.arguments = Bundle().apply {
                                // The child fragment reads its SpaceContext from this argument;
                                // the fragment tag is the spaceId as text.
                                putSerializable(SPACE_CONTEXT_KEY, spaceContext)
                            }
                        }
                        instanceMap[spaceId] = fragment
                        txn.add(R.id.backup_fragments_container, fragment, spaceId.toString())
                        Logger2.info("BackupMgrListFragment", "add fragment, spaceId: $spaceId, $fragment")
                    } else {
                        Logger2.info("BackupMgrListFragment", "backupListFragment isn't null, skip add!!!: $spaceId, $backupListFragment")
                    }
                }
                // All additions for this emission go out in one commit.
                txn.commit()
            }
        }
        if (!stopSpaces.isNullOrEmpty() && !isDetached) {
            childFragmentManager.beginTransaction().also { txn ->
                stopSpaces.forEach { spaceId ->
                    val backupListFragment = instanceMap[spaceId]
                    if (backupListFragment != null) {
                        // A stopped space's fragment is removed together with its map entry, so a
                        // later restart adds a fresh fragment in its place.
                        txn.remove(backupListFragment)
                        instanceMap.remove(spaceId)
                    }
                }
                txn.commit()
            }
        }
    }

    private fun ignoreError(e: Throwable) {
    }

    @SuppressLint("SetTextI18n")
    private fun onBackupStatesChanged(backupStates: List<GlobalBackupState>) {
        // The entries in state 3, or null when there are none.
        val holdStates = backupStates
            .groupBy {
                it.state == 3
            }[true]
        // Totals across all spaces, e.g. remain values 2 and 3 give remainCount 5.
        val remainCount = backupStates.sumBy {
            it.remain
        }
        val errorCount = backupStates.sumBy {
            it.error
        }
        val hasRunning = instanceMap.isNotEmpty()
        Logger2.info("BackupMgrListFragment", "instanceMap ${instanceMap.size}")
        // Branch order matters: any running fragment wins, so a held space is not reported while
        // another space is still running.
        when {
            hasRunning -> {
                contentView.showContent()
                showErrorCount(errorCount)
                requireView().findViewById<RelativeLayout>(R.id.rl_backup_error).setOnClickListener {
                    retryBackup(backupStates, it)
                }
            }
            !holdStates.isNullOrEmpty() -> {
                contentView.also {
                    it.setImageRes(R.drawable.failed)
                    it.setMessage(
                        StringBuilder()
                            .append("当前有")
                            .append(remainCount)
                            .append("个备份任务已暂停 \n")
                            .append(
                                holdStates.first().holdReason.let { reason ->
                                    Logger2.info("BackupMgrListFragment", "getReason: ${reason}")
                                    // Only the first held state's holdReason is read, and its bits
                                    // are tested in the order 2, 4, 8, 0x10, 0x20, 0x40, with the
                                    // first set bit choosing the line; e.g. 0x12 matches 2 before
                                    // 0x10, and a reason with none of these bits adds an empty
                                    // line.
                                    if ((reason and 2) > 0) {
                                        "连接WiFi后恢复备份"
                                    } else if ((reason and 4) > 0) {
                                        "连接网络后恢复备份"
                                    } else if ((reason and 8) > 0) {
                                        "连接电源后恢复备份"
                                    } else if ((reason and 0x10) > 0) {
                                        "云端空间不足"
                                    } else if ((reason and 0x20) > 0) {
                                        "等待数据同步完成"
                                    } else if ((reason and 0x40) > 0) {
                                        "点击“开始”恢复备份"
                                    } else {
                                        ""
                                    }
                                }
                            )
                            .toString()
                    )
                    it.showEmpty()
                }
            }
            // With nothing running, nothing held, nothing remaining and no errors, the success
            // image and message are shown.
            remainCount == 0 && errorCount == 0 -> {
                contentView.also {
                    it.setImageRes(R.drawable.success)
                    it.setMessage("所有备份任务已完成")
                    it.showEmpty()
                }
            }
            else -> {
                // Work remains or errors exist without any running fragment, so the content is
                // shown and the container is forced visible.
                contentView.showContent()
                requireView().findViewById<LinearLayout>(R.id.backup_fragments_container).visibility = View.VISIBLE
                showErrorCount(errorCount)
                requireView().findViewById<RelativeLayout>(R.id.rl_backup_error).setOnClickListener {
                    retryBackup(backupStates, it)
                }
            }
        }
    }

    /**
     * A positive count writes the text and shows the error row; zero or below hides the row with
     * GONE.
     */
    private fun showErrorCount(errorCount: Int) {
        if (errorCount > 0) {
            requireView().findViewById<TextView>(R.id.tv_error_num).text = "共 $errorCount 项"
            requireView().findViewById<RelativeLayout>(R.id.rl_backup_error).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_backup_error).visibility = View.GONE
        }
    }

    companion object {
        const val SPACE_CONTEXT_KEY = "space_context"
    }
}
