/*
 * Shows the download errors of one or more spaces in a list and lets the user select items and act
 * on them per space. The space ids in the arguments go into the view model first. Each space's
 * download presenter then streams its error items, which are debounced, turned into a state and
 * pushed into the view model at that space's index. The view model's errorItems LiveData feeds
 * updateList, which refills the inner adapter. Selection lives in the adapter's isSelectMode flag
 * and each item's checked and inEditor flags, and the checked count flows through selectSubject to
 * the action-mode title.
 */
package app.download.complete

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.tabs.PageType
import app.asset.glide.GlideAssetEntry
import app.di.SpaceComponents
import app.ui.preview.PreviewFragment
import app.ui.preview.ThumbnailRectProvider
import app.space.router.AbsFragment
import app.util.Logger2 as AppLogger
import app.util.FileUtils2
import n.b.z.u.EpSchedulers as AppSchedulers
import app.util.ui.ScreenUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import cn.lorriren.presentation.ui.widgets.bottom.AssetActionBottomMenu
import cn.lorriren.standard.ui.widget.ProportionImageView
import com.bumptech.glide.Glide
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_easy_download_error.*
import kotlinx.android.synthetic.main.item_easy_download_error.view.*
import ui.error.AssetErrorItem
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Needs arguments holding a long array under "extra_space_ids". All wiring happens in
 * onActivityCreated, so the click handlers and the options menu rely on the state set up there.
 */
class DownloadErrorFragment : AbsFragment() {

    private lateinit var viewModel: UploadErrorViewModel
    /**
     * Attached to recycler_view in onActivityCreated; getThumbnailRect reads it back through
     * recycler_view.layoutManager rather than this field.
     */
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    private val adapter = ErrorAdapter()
    /**
     * Holds the current action mode and its menu, which are null until startActionMode runs, so
     * updateSelectionTitle reaches them with safe calls.
     */
    private val actionCallBack = PrimaryActionCallBack<List<AssetEntry>>()
    /**
     * Assigned in onActivityCreated; both the "多选" menu item and a long press pass it to
     * startActionMode, so they depend on that having run.
     */
    private lateinit var bottomMenu: AssetActionBottomMenu

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(UploadErrorViewModel::class.java)

        // A missing "extra_space_ids" argument makes the !! below throw. initSpaceIds must run
        // before the loop, because spaceContexts is read right after it.
        val ids = arguments?.getLongArray("extra_space_ids")
        viewModel.initSpaceIds(ids!!.toList())

        // The index i ties each space's stream to one slot in the view model, so onErrorItem
        // updates only that space's part of the list.
        viewModel.spaceContexts.forEachIndexed { i, spaceContext ->
            val downloadPresenter = SpaceComponents.getSpaceComponent(spaceContext).downloadPresenter
            val assetEntryMgr = SpaceComponents.getSpaceComponent(spaceContext).spaceTaskManager

            // Debounce keeps only the last emission of a burst: items at 0, 200 and 400 ms produce
            // one state at about 900 ms. Errors and completion are ignored, and the disposable is
            // stored per spaceContext in the view model.
            downloadPresenter
                    .getDownloadErrorItems()
                    .debounce(500L, TimeUnit.MILLISECONDS, AppSchedulers.background())
                    .map { UploadErrorViewModel.buildErrorState(spaceContext, assetEntryMgr, it) }
                    .subscribe({ state -> viewModel.onErrorItem(i, state) }, { }, { })
                    .let { disposable -> viewModel.putDisposable(spaceContext, disposable) }
        }


        bottomMenu = AssetActionBottomMenu(activity).apply {
            setBackgroundColor(this@DownloadErrorFragment.resources.getColor(R.color.color_FFFFFF))
        }

        recycler_view.adapter = adapter
        recycler_view.layoutManager = layoutManager
        // With no item animator, the range notifications from selection changes rebind rows
        // without default change effects on top of the translation animations in onBindViewHolder.
        recycler_view.itemAnimator = null

        // Only reached outside select mode. It opens a preview over every row's entry, and the
        // adapter supplies thumbnail rectangles for the rows still on screen.
        adapter.listener = object : SelectionListener {
            override fun onErrorItemClick(entry: AssetEntry?, allAssetEntries: List<AssetEntry>) {
                PreviewFragment.FACTORY.create(PageType.DOWNLOAD, null).apply {
                    setEntryId(entry?.id)
                    assetEntries = allAssetEntries
                    assetEntryProvider = this@DownloadErrorFragment.adapter
                    // The preview is shown only while the host activity exists and is neither
                    // finishing nor destroyed.
                    if (this@DownloadErrorFragment.activity != null
                            && !this@DownloadErrorFragment.activity!!.isFinishing
                            && !this@DownloadErrorFragment.activity!!.isDestroyed) {
                        show(this@DownloadErrorFragment.activity!!.supportFragmentManager, tag)
                    }
                }
            }
        }

        // Every new checked count rewrites the action-mode title and the select-all item's title.
        disposables.add(adapter.selectSubject.subscribe { updateSelectionTitle(it) })


        // Each emission replaces the whole list; a null value would fail at the !!.
        viewModel.errorItems.observe(viewLifecycleOwner, Observer {
            updateList(it!!)
        })

        actionCallBack.onActionItemClickListener = object : AbsActionModeCallBack.OnActionItemClickListener {
            override fun onActionItemClick(item: MenuItem) {
                // The select-all item is recognised by its current title, not its id, because
                // updateSelectionTitle switches that title between "全选" and "取消全选".
                if (item.title == "全选") {
                    adapter.setAllSelected(true)
                } else if (item.itemId == R.id.menu_delete) {
                    // Checked items are grouped by spaceContext so each space's presenter gets
                    // only its own items. Timestamps go to clearItems and asset ids to
                    // downloadAssets, in that order.
                    val selectedItems = adapter.selectedItems.groupBy { item -> item.spaceContext }
                    selectedItems.entries.forEach { entry ->
                        val assets = ArrayList<Long>()
                        val assetIds = ArrayList<String>()
                        entry.value.forEach { errorItem ->
                            assets.add(errorItem.timestamp)
                            assetIds.add(errorItem.assetId)
                        }
                        val downloadPresenter = SpaceComponents.getSpaceComponent(entry.key).downloadPresenter
                        AppLogger.info("DownloadAsset", "clearAssets, size = ${assets.size}")
                        downloadPresenter.presenter.clearItems(assets)
                        downloadPresenter.downloadAssets(assetIds)
                    }
                    // Leaves select mode before ending the action mode. The finish listener clears
                    // the selection again, which just resets the same flags.
                    adapter.clearSelection()
                    actionCallBack.finishActionMode()
                } else if(item.itemId == R.id.menu_cancel) {
                    // Same grouping as above, but only asset ids are collected, and cancelAssets
                    // is called per space.
                    val selectedItems = adapter.selectedItems.groupBy { item -> item.spaceContext }
                    selectedItems.entries.forEach { entry ->
                        val assetIds = ArrayList<String>()
                        entry.value.forEach { errorItem ->
                            assetIds.add(errorItem.assetId)
                        }
                        val downloadPresenter = SpaceComponents.getSpaceComponent(entry.key).downloadPresenter
                        AppLogger.info("DownloadAsset", "cancelAssets, size = ${assetIds.size}")
                        downloadPresenter.presenter.cancelAssets(assetIds)
                    }
                    adapter.clearSelection()
                    actionCallBack.finishActionMode()
                } else {
                    adapter.setAllSelected(false)
                }
            }
        }

        actionCallBack.onActionModeFinishListener = object : AbsActionModeCallBack.OnActionModeFinishListener {
            override fun onActionModeFinish() {
                adapter.clearSelection()
            }
        }
    }

    /**
     * With 3 rows, a count of 3 sets the select-all title to "取消全选" and a count of 2 sets "全选". An
     * empty list with a count of 0 also matches items.size, so it shows "取消全选".
     */
    private fun updateSelectionTitle(count: Int) {
        if (count > 0) {
            actionCallBack.mode?.title = "已选中${count}项"
        } else {
            actionCallBack.mode?.title = "选择照片"
        }

        val selectAllButton = actionCallBack.menu?.findItem(R.id.menu_select_all_or_none)
        selectAllButton?.title =
                if (adapter.items.size == count) "取消全选" else "全选"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The item is added with no id, so onOptionsItemSelected recognises it only by this title.
        menu.add("多选")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.title == "多选") {
            // Index -1 matches no row, so select mode starts with nothing checked and a count of 0
            // is emitted.
            adapter.selectAll(-1)
            actionCallBack.startActionMode(requireActivity(), recycler_view,
                    bottomMenu, R.menu.menu_activity_main_action_mode, R.menu.bottom_sheet_upload_error, "选择照片")
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Keeps the user's checks across a refresh by asset id. If "a" and "c" were checked and the
     * new list holds "a" and "b", only "a" comes back checked.
     */
    private fun updateList(itemList: List<AssetErrorItem>) {
        val originList = adapter
        val selectedItems = mutableListOf<String>()
        if (originList.isSelectMode) {
            for (item in originList.items) {
                if (item.checked) {
                    selectedItems.add(item.assetId)
                }
            }
        }

        adapter.items.clear()
        adapter.items.addAll(itemList)

        for (item in adapter.items) {
            if (selectedItems.contains(item.assetId)) {
                item.checked = true
            }
            // New rows take the adapter's current mode, so items arriving mid-selection show their
            // check boxes.
            item.inEditor = adapter.isSelectMode
        }

        // The whole list is notified, since the refreshed list may differ in size.
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_easy_download_error
    }

    interface SelectionListener {
        fun onErrorItemClick(entry: AssetEntry?, entries: List<AssetEntry>)
    }

    /**
     * Inner class, so it reads recycler_view and the fragment's fields directly. It also tells the
     * preview where each thumbnail sits on screen.
     */
    inner class ErrorAdapter internal constructor() : RecyclerView.Adapter<ErrorAdapter.ErrorViewHolder>(), ThumbnailRectProvider<AssetEntry> {
        /**
         * Emits the number of checked rows after each selection change; clearSelection does not
         * emit.
         */
        val selectSubject = PublishSubject.create<Int>()
        var items: MutableList<AssetErrorItem> = ArrayList()
        var listener: SelectionListener? = null

        var isSelectMode = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorAdapter.ErrorViewHolder {
            return ErrorViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_easy_download_error, parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holderError: ErrorAdapter.ErrorViewHolder, position: Int) {
            val item = items[position]
            val adapter = this

            val tvAssetSize = holderError.itemView.tv_asset_size

            val selectStatusView = holderError.itemView.select_status
            // Animates only when the check box's visibility actually changes. Entering select mode
            // slides the size text and box from the box's width to 0; leaving slides them back out
            // and hides the box when the animation ends.
            if (isSelectMode) {
                if (selectStatusView.visibility != View.VISIBLE) {
                    selectStatusView.visibility = View.VISIBLE
                    app.util.CommonHelpers.animateTranslationX(tvAssetSize, selectStatusView.width.toFloat(), 0F)
                    app.util.CommonHelpers.animateTranslationX(holderError.itemView.select_status, selectStatusView.width.toFloat(), 0F)
                }
            } else {
                if (selectStatusView.visibility != View.INVISIBLE) {
                    app.util.CommonHelpers.animateTranslationX(tvAssetSize, 0F, selectStatusView.width.toFloat())
                    app.util.CommonHelpers.animateTranslationX(holderError.itemView.select_status, 0F, selectStatusView.width.toFloat())
                            .addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    holderError.itemView.select_status.visibility = View.INVISIBLE
                                }
                            })
                } else {
                    // The box is already hidden, so the size text is set straight to a 52 dp
                    // offset with no animation.
                    holderError.itemView.tv_asset_size.translationX = ScreenUtils.dpToPx(holderError.itemView.context, 52f).toFloat()
                }
            }

            // When no entry is found, the thumbnail and size text keep whatever the recycled view
            // last showed.
            val entry = SpaceComponents.getSpaceComponent(item.spaceContext).spaceTaskManager.getEntry(item.assetId)

            if (entry != null) {
                // The request is sized from the image view's current width and height.
                val assetGlideEntry = GlideAssetEntry(entry, holderError.itemView.iv_asset.width, holderError.itemView.iv_asset.height)
                Glide.with(holderError.itemView.iv_asset)
                        .load(assetGlideEntry)
                        .into(holderError.itemView.iv_asset)
                holderError.itemView.tv_asset_size.text = FileUtils2.formatSize(entry.asset.size)

            }

            holderError.itemView.tv_asset_path.text = item.name

            val reason = item.reason + " " + "错误原因：" + item.errorCode + ", " + item.reason

            holderError.itemView.tv_reason.text = reason

            // During the exit animation the box is still VISIBLE, so its selected state keeps
            // following the item until it hides.
            if (holderError.itemView.select_status.visibility == View.VISIBLE) {
                holderError.itemView.select_status.isSelected = item.checked
            }
            // Both listeners capture this row's item and position at bind time.
            holderError.itemView.setOnLongClickListener { holderError.onItemLongClick(item, position, requireDownloadErrorFragment(), adapter) }
            holderError.itemView.setOnClickListener { v -> holderError.onItemClick(item, adapter) }
        }

        private fun requireDownloadErrorFragment(): DownloadErrorFragment {
            return this@DownloadErrorFragment
        }

        /**
         * Puts every row into edit mode and checks only the row at position. For 4 rows and
         * position 2, only index 2 is checked and 1 is emitted. On an empty list only the flag
         * changes.
         */
        fun selectAll(position: Int) {
            isSelectMode = true
            if (!items.isEmpty()) {
                for (i in items.indices) {
                    items[i].inEditor = true
                    items[i].checked = i == position
                }
                notifySelectionCount()
                notifyItemRangeChanged(0, items.size)
            }
        }

        /**
         * Leaves select mode and unchecks every row, but emits no count through selectSubject.
         */
        fun clearSelection() {
            isSelectMode = false
            if (items.isEmpty()) return
            for (i in items.indices) {
                items[i].inEditor = false
                items[i].checked = false
            }
            notifyItemRangeChanged(0, items.size)
        }

        /**
         * Checks or unchecks every row without changing isSelectMode, then emits the new count.
         */
        fun setAllSelected(b: Boolean) {
            for (i in items.indices) {
                items[i].checked = b
            }
            notifySelectionCount()
            notifyItemRangeChanged(0, items.size)
        }

        /**
         * Builds a new list on each read, in row order, holding only checked rows.
         */
        val selectedItems: List<AssetErrorItem>
            get() {
                val res: MutableList<AssetErrorItem> = ArrayList()
                for (item in items) {
                    if (item.checked) {
                        res.add(item)
                    }
                }
                return res
            }

        fun notifySelectionCount() {
            var count = 0
            for (item in items) {
                if (item.checked) {
                    count++
                }
            }
            selectSubject.onNext(count)
        }

        /**
         * Returns the on-screen bounds of the first row whose entry id matches. An empty Rect
         * comes back for a null key, no matching row, or a row whose view is not currently laid
         * out.
         */
        override fun getThumbnailRect(objectKey: AssetEntry?): Rect {
            val assetEntry = objectKey
                    ?: return Rect()
            val manager = recycler_view.layoutManager
            val list = items
            var position = -1
            val a = assetEntry.id
            var i = 0
            loop@ while (i < list.size) {
                val b = list[i].entry?.id

                if (a == b) {
                    position = i
                    break@loop
                }
                i++
            }
            if (position < 0) {
                return Rect()
            }

            val currentItemView = manager?.findViewByPosition(position)
                    ?: return Rect()

            // getLocationOnScreen gives screen coordinates, so the rect is in screen space, not
            // the list's space.
            val imageView: ImageView = currentItemView.findViewById<ProportionImageView>(R.id.iv_asset)
            val locations = IntArray(2)
            imageView.getLocationOnScreen(locations)
            val left = locations[0]
            val top = locations[1]
            return Rect(left, top, left + imageView.width, top + imageView.height)
        }

        inner class ErrorViewHolder(errorItemView: View) : RecyclerView.ViewHolder(errorItemView) {
            private val tag = "DownloadErrorView"
            fun onItemLongClick(errorItem: AssetErrorItem, position: Int,
                                downloadErrorFragment: DownloadErrorFragment,
                                errorAdapter: ErrorAdapter): Boolean {
                // A long press acts only outside edit mode. It starts the action mode, then
                // selectAll(position) leaves just this row checked and emits a count of 1. It
                // always consumes the event.
                if (!errorItem.inEditor) {
                    errorItem.checked = true
                    errorItem.inEditor = true
                    AppLogger.d(tag, "itemView Id: $position")

                    downloadErrorFragment.actionCallBack.startActionMode(downloadErrorFragment.activity!!, downloadErrorFragment.recycler_view,
                            downloadErrorFragment.bottomMenu, R.menu.menu_activity_main_action_mode, R.menu.bottom_sheet_upload_error, "选择照片")

                    errorAdapter.selectAll(position)
                }
                return true
            }

            fun onItemClick(errorItem: AssetErrorItem, errorAdapter: ErrorAdapter) {
                AppLogger.d(tag, "itemView clicked !")
                AppLogger.d(tag, errorItem.toString())
                // In edit mode a tap toggles the box and copies its new state into checked, so the
                // row and its view stay in step.
                if (errorItem.inEditor) {
                    AppLogger.d(tag, "select_status " + itemView.select_status.isSelected)
                    itemView.select_status.isSelected = !itemView.select_status.isSelected
                    errorItem.checked = itemView.select_status.isSelected
                    errorAdapter.notifySelectionCount()
                } else {
                    // Rows whose entry is null still add a null slot, so the list keeps the same
                    // order and length as the rows.
                    val allItems: MutableList<AssetEntry?> = ArrayList()
                    for (item in errorAdapter.items) {
                        allItems.add(item.entry)
                    }
                    errorAdapter.listener?.onErrorItemClick(errorItem.entry, allItems as List<AssetEntry>)
                }
            }

        }
    }

    companion object {
        @JvmField
        val NONE: DownloadErrorFragment? = null
    }
}
