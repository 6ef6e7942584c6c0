/*
 * Displays one space's running backup items in a vertical list, with a title line showing the
 * remaining task count and a button that cancels all backups. Once the activity is created, it
 * obtains BackupListViewModel and wires up the list, adapter, click handler and button. It then
 * launches loadSpaceName as a coroutine task and observes the view model's spaceList and
 * runningStatus, so each posted value redraws either the list or the title. Cancel-all runs the
 * backup manager's shutdown chain on the io scheduler.
 */
package app.backup

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.running.RunningInfo
import app.backup.task.TaskStatusSummary
import app.space.router.AbsFragment
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.lite.R
import io.reactivex.Observable

class BackupListFragment : AbsFragment() {
    lateinit var mViewModel: BackupListViewModel
    private val adapter = BackupRunningAdapter()
    var titleFormat = ""
    override fun getLayoutId() = R.layout.backup_list_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // spaceDelegate acts as the factory here; BackupListViewModel takes a SpaceContext
        // constructor argument, so the default factory could not build it.
        mViewModel = ViewModelProvider(this, spaceDelegate)[BackupListViewModel::class.java]
        requireView().also { view ->
            view.findViewById<RecyclerView>(R.id.rv_backup_list).layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.rv_backup_list).adapter = adapter
            // The click handler is given this fragment, so item clicks can reach it.
            adapter.listener = RunningItemClickHandler(this)
            view.findViewById<TextView>(R.id.tv_cancel_all).setOnClickListener {
                onCancelAllClick(it)
            }
        }
        CoroutineHelper.launchTask {
            loadSpaceName()
        }
        // Both observers are bound to viewLifecycleOwner, so the handlers below, which call
        // requireView, run only while the view exists.
        mViewModel.spaceList.observe(viewLifecycleOwner, Observer { showBackupList(it) })
        mViewModel.runningStatus.observe(viewLifecycleOwner, Observer { showRunningProgress(it) })
    }

    private fun showBackupList(list: MutableList<RunningInfo>) {
        // An empty list hides the header block and the list with INVISIBLE, which keeps their
        // space in the layout, and leaves the adapter's previous items untouched.
        if(list.isEmpty()) {
            requireView().also {
                it.findViewById<RelativeLayout>(R.id.backup_info).visibility = View.INVISIBLE
                it.findViewById<RecyclerView>(R.id.rv_backup_list).visibility = View.INVISIBLE
            }
        } else {
            requireView().also {
                it.findViewById<RelativeLayout>(R.id.backup_info).visibility = View.VISIBLE
                it.findViewById<RecyclerView>(R.id.rv_backup_list).visibility = View.VISIBLE
            }
            // The adapter takes the posted list itself and is refreshed in full, with no per-item
            // diff.
            adapter.runningInfos = list
            adapter.notifyDataSetChanged()
        }
    }

    private fun showRunningProgress(taskStatus: TaskStatusSummary) {
        // No text is written while titleFormat is empty; otherwise the count is appended, e.g. a
        // titleFormat of "Backing up" with remainCount 5 gives "Backing up (5)".
        if(titleFormat.isNotEmpty()) {
            Logger2.info(TAG, "backupState = ${taskStatus.state}")
            requireView().findViewById<TextView>(R.id.tv_backup_running).text =
                String.format(titleFormat + " (%d)", taskStatus.remainCount)
        }
    }

    private fun onCancelAllClick(view: View) {
        val backupMgr = mViewModel.backupFacade.backupMgr
        // Each backupMgr step feeds its result into the next, so the order cancelAll, stopAll,
        // cancelAllTasks, finish is preserved; the chain runs on the io scheduler, its result is
        // ignored, errors are only logged, and it is not disposed.
        Observable
            .just(0)
            .map {
                // The chain is seeded with 0, which cancelAll receives as its argument.
                backupMgr.cancelAll(it)
            }
            .map {
                backupMgr.stopAll(it)
            }
            .flatMap {
                backupMgr.cancelAllTasks(it)
            }
            .doOnNext {
                backupMgr.finish(it)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { e -> Logger2.info(TAG, "cancel all failed: $e") })
    }
}

/**
 * A file-private tag shared by every log call in the fragment.
 */
private const val TAG = "BackupListFragment"
