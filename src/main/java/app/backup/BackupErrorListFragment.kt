/*
 * Shows the failed backup items of one or more spaces and lets the user send a chosen subset back
 * to backup. onActivityCreated stores the space ids in BackupStatusViewModel and subscribes to
 * each space's failed-item stream. It flattens the per-space groups into one list that the view
 * model publishes as live data, and the adapter redraws on each publish. Selection state lives on
 * the BackupErrorItem objects themselves (inEditor, checked), and setEditing resets it on every
 * row. The action-mode callback ends editing after a menu tap, and retry hands each space its own
 * request.
 */
package app.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.running.BackupErrorItem
import app.backup.task.BackupRequestBuilder
import app.di.SpaceComponents
import app.space.SpaceContext
import app.space.router.AbsFragment
import cn.lorriren.lite.R
import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import cn.lorriren.presentation.ui.widgets.bottom.AssetActionBottomMenu
import io.reactivex.Observable
import android.view.MenuItem

/**
 * The failed uploads of the spaces named by the "extra_space_ids" argument (0 being the user's
 * own space): file name and size per row; a long press selects rows, which the bottom menu sends
 * to be backed up again.
 */
class BackupErrorListFragment : AbsFragment() {

    /**
     * Assigned in onActivityCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: BackupStatusViewModel
    /**
     * Built with the fragment rather than the view, and holds the fragment so a long press can
     * start action mode from it.
     */
    val adapter = ErrorAdapter(this)
    /**
     * Shared by the long-press handler, which starts action mode on it, and by the two listeners
     * set in onActivityCreated.
     */
    val actionCallBack = PrimaryActionCallBack<Any>()

    override fun getLayoutId(): Int = R.layout.fragment_backup_error_list

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(BackupStatusViewModel::class.java)
        // A missing argument gives an empty id list, so the combined stream below has no sources
        // and publishes nothing.
        viewModel.backupIds = (arguments?.getLongArray("extra_space_ids") ?: LongArray(0)).toList()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Each space's failed items, merged into one list whenever any space's list changes.
        val sources = viewModel.backupIds!!.map { spaceId ->
            val spaceContext = if (spaceId == 0L) SpaceContext.mySpace else SpaceContext.ofShare(spaceId)
            // observeSummary emits the space's items in the failed state, again whenever they
            // change; each space component has its own scheduler and item manager.
            SpaceComponents.getSpaceComponent(spaceContext).backupScheduler.backupItemMgr.observeSummary()
                .map { items -> BackupStatusViewModel.createGroup(spaceContext, items) }
        }
        // combineLatest emits nothing until every space has emitted once, then rebuilds the whole
        // flattened list on any later emission; an error is only printed and ends the stream.
        viewModel.disposable = Observable.combineLatest(sources) { groups -> BackupStatusViewModel.flattenBackupItems(groups) }
            .subscribe(viewModel::publishItems, Throwable::printStackTrace)
        // Bound to the view's lifecycle, so updates stop when the view is destroyed even though
        // the view model lives on.
        viewModel.liveItems.observe(viewLifecycleOwner, Observer {
            // The list is replaced whole, so every row is rebound with the new items' flags.
            adapter.items = it
            adapter.notifyDataSetChanged()
        })

        actionCallBack.onActionItemClickListener = object : AbsActionModeCallBack.OnActionItemClickListener {
            override fun onActionItemClick(menuItem: MenuItem) {
                // Only the retry item sends anything; any other menu item just ends action mode.
                if (menuItem.itemId == R.id.menu_retry) {
                    // The checked flags are read before action mode ends, because the finish
                    // listener below clears them through setEditing(false).
                    retry(adapter.items.filter { it.checked })
                }
                actionCallBack.finishActionMode()
            }
        }
        actionCallBack.onActionModeFinishListener = object : AbsActionModeCallBack.OnActionModeFinishListener {
            override fun onActionModeFinish() {
                adapter.setEditing(false)
            }
        }
    }

    /** Sends the items back to their spaces' backup, one request per space. */
    fun retry(items: List<BackupErrorItem>) {
        // Items are grouped by space in first-seen order; e.g. two checked items of space A and
        // one of space B give two requests, A with two ids and B with one.
        items.groupBy { it.spaceContext }.forEach { (spaceContext, group) ->
            val request = BackupRequestBuilder.create()
            // Passed as item ids rather than assets, so the request carries no file paths, and its
            // type stays the default 2 of a user request.
            request.setAssetIds(group.map { it.assetId })
            SpaceComponents.getSpaceComponent(spaceContext).backupScheduler.handleBackupRequest(request)
        }
    }

    class ErrorAdapter(val fragment: BackupErrorListFragment) : RecyclerView.Adapter<ErrorAdapter.ItemViewHolder>() {
        var items: List<BackupErrorItem> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_easy_download_error, parent, false))
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(R.id.tv_asset_path).text = item.getTitle()
            holder.itemView.findViewById<TextView>(R.id.tv_reason).text = item.extra
            holder.itemView.findViewById<TextView>(R.id.tv_asset_size).text = item.reason
            val selectStatus = holder.itemView.findViewById<ImageView>(R.id.select_status)
            // INVISIBLE rather than GONE keeps the row layout the same in and out of select mode.
            selectStatus.visibility = if (item.inEditor) View.VISIBLE else View.INVISIBLE
            selectStatus.isSelected = item.checked
            // A new listener object per bind, carrying this bind's item, holder and position.
            holder.itemView.setOnLongClickListener(BackupLongClickListener(item, holder, position, fragment, this))
            holder.itemView.setOnClickListener {
                // Outside select mode a tap does nothing; inside it, the tap flips the item's own
                // flag and rebinds only that row.
                if (item.inEditor) {
                    item.checked = !item.checked
                    notifyItemChanged(position)
                }
            }
        }

        /**
         * Entering or leaving select mode clears every checked flag, so a new selection never
         * inherits old ticks.
         */
        fun setEditing(editing: Boolean) {
            items.forEach {
                it.inEditor = editing
                it.checked = false
            }
            notifyDataSetChanged()
        }

        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            companion object {
                /** A long press outside select mode enters it with the pressed row checked. */
                @JvmStatic
                fun onItemLongClick(item: BackupErrorItem, holder: ItemViewHolder, position: Int,
                                    fragment: BackupErrorListFragment, adapter: ErrorAdapter, view: View) {
                    // Already in select mode, the long press is ignored, so action mode is started
                    // only once.
                    if (item.inEditor) return
                    // setEditing(true) unchecks every row; the pressed row is then checked and
                    // rebound on its own.
                    adapter.setEditing(true)
                    item.checked = true
                    adapter.notifyItemChanged(position)
                    fragment.actionCallBack.startActionMode(fragment.requireActivity(), view, AssetActionBottomMenu(fragment.activity),
                            R.menu.menu_activity_main_action_mode, R.menu.bottom_sheet_backup_error, "选择照片")
                }
            }
        }
    }
}
