/*
 * Shows a grid of assets from a PhotosViewModel through a MosaicAdapter and runs a multi-select
 * action mode over it. onActivityCreated wires the views and adapter, then subscribes to two
 * adapter streams (checked count and editing state) that drive actionModeCallBack, then builds the
 * view model through the subclass's createPhotosVm and attaches its filter. Grid data reaches the
 * adapter only once subscribeWhenVisible starts observing the view model's live data, which
 * happens once per view until onDestroyView clears the flag. Sort and grouping changes go to the
 * view model's mosaicDataBuilder and then force a reload.
 */
package app.asset.viewmodel

import android.os.Bundle
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.space.tracking.EventLimiter
import app.space.tracking.SpaceStatTracker
import app.space.tracking.TrackingEventSender
import app.space.router.AbsFragment
import app.asset.filter.ParcelableAssetFilter
import app.gallery.ui.backup.MosaicAdapter
import app.gallery.ui.backup.SectionModel
import app.gallery.ui.backup.SourceType
import app.ui.preview.PreviewFragment
import app.ui.preview.ThumbnailRectProvider
import app.util.Logger2
import n.b.z.u.EpSchedulers as RxSchedulers
import app.util.trace.StackTraceFormatter
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.mosaic.MosaicView
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import cn.lorriren.presentation.ui.widgets.bottom.AssetActionBottomMenu
import cn.lorriren.presentation.ui.widgets.bottom.ISupportBottomMenu
import cn.lorriren.standard.ui.widget.FastScroller
import cn.lorriren.standard.ui.widget.IScrollableFragment
import app.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

abstract class BasePhotosFragment : AbsFragment(), ISupportBottomMenu, IScrollableFragment {
    lateinit var bottomMenu: AssetActionBottomMenu
    var menuInflater: MenuInflater? = null
    lateinit var photosVm: PhotosViewModel
    lateinit var mediaAdapter: MosaicAdapter
    lateinit var mosaicView: MosaicView
    lateinit var fastScroller: FastScroller
    var isEditing = false
    /**
     * Ensures the mosaic live data is observed only once per view; onDestroyView resets it so a
     * recreated view observes again.
     */
    var isDataObserved = false
    lateinit var homePageMonitor: SpaceStatTracker
    lateinit var photosAnalyticHelper: EventLimiter
    /**
     * Null when the view model offers no filter controller, in which case showAssetFilter only
     * shows a toast.
     */
    var assetFilter: ParcelableAssetFilter? = null
    /**
     * Kept so that a callback set before onActivityCreated is attached once the filter exists;
     * setOnFilterChanged covers the opposite order.
     */
    @JvmField
    var onFilterChanged: ((ParcelableAssetFilter) -> Unit)? = null

    val actionModeCallBack = PrimaryActionCallBack<List<AssetEntry>>()

    // Forwards a position reported by the adapter's long click to the mosaic view
    val spanCountListener: (Int) -> Unit = { position -> setSpanCount(position) }

    /**
     * Used in onCreate, before the view exists, so an override must not depend on state that is
     * set up later.
     */
    open val mosaicCtx: SourceType
        get() = SourceType.LIBRARY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it exists before the editing stream in onActivityCreated logs through
        // it.
        photosAnalyticHelper = EventLimiter(mosaicCtx, TrackingEventSender())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        StackTraceFormatter.log("PhotosFragment.onViewCreated")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bottomMenu = AssetActionBottomMenu(activity).also {
            it.setBackgroundColor(resources.getColor(R.color.white))
        }
        mosaicView = view?.findViewById(R.id.grid) as MosaicView
        fastScroller = view?.findViewById(R.id.fast_scroller) as FastScroller

        // The adapter is built for this fragment's source type and space context.
        mediaAdapter = ToastUtils.getAdapterFactory().createAdapter(requireActivity(), mosaicCtx, spaceContext)
        mediaAdapter.setOnItemClickListener { item, _ -> openAssetDetail(item) }
        // A long click on an item is routed through spanCountListener to setSpanCount.
        mediaAdapter.longClickListener = MosaicAdapter.OnItemLongClickListener(spanCountListener)
        // setAdapter: DragSelectRecyclerView also has a public field named adapter
        view?.findViewById<MosaicView>(R.id.grid)!!.setAdapter(mediaAdapter)
        view?.findViewById<MosaicView>(R.id.grid)!!.addOnScrollListener(MosaicScrollListener(this))

        val grid = view?.findViewById<MosaicView>(R.id.grid)
        val scroller = view?.findViewById<FastScroller>(R.id.fast_scroller)
        if (grid == null) {
            throw NullPointerException()
        }
        // A missing fast scroller is only logged, and the grid still works without it; a missing
        // grid throws instead.
        if (scroller == null) {
            Logger2.error("BasePhotosFragment", "fast scroller is null")
        } else {
            scroller.attachToRecyclerView(grid)
        }

        // Checked count: leave edit mode when nothing is checked, otherwise refresh the action mode
        mediaAdapter.sizeSubject.throttleFirst(250, TimeUnit.MILLISECONDS, RxSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // When the count drops to zero and the subclass allows editing, edit mode
                    // ends; if isEditAllowed returns false, the action mode stays open and still
                    // receives the current selection.
                    if (it <= 0 && isEditAllowed()) {
                        finishEditMode()
                    } else {
                        actionModeCallBack.setData(mediaAdapter.selectedAssets.toMutableList(), spaceContext)
                    }
                }
                .subscribe { checkedCount ->
                    if (checkedCount > 0) {
                        // For example, 3 checked assets put the number 3 into the title.
                        actionModeCallBack.mode?.title = "已选中" + checkedCount + "张照片"
                    } else {
                        actionModeCallBack.mode?.title = "选择照片"
                    }
                    // The item offers the deselect title only when the checked count equals the
                    // adapter's data size; handleSelectMenuItem matches on these exact titles, so
                    // the two places must stay identical.
                    actionModeCallBack.menu?.findItem(R.id.all)?.title =
                            if (mediaAdapter.data.size == checkedCount) "取消全选" else "全选"
                }

        // Editing state: enter or leave edit mode
        mediaAdapter.editSubject.hide()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { isEditing ->
                    if (isEditing) {
                        // The 500 ms debounce means only the last of several quick toggles reaches
                        // this point.
                        startEditMode()
                        photosAnalyticHelper.log("enter")
                    } else {
                        finishEditMode()
                    }
                }
                .subscribe {
                    // Runs after both entering and leaving, so the callback always holds a fresh
                    // copy of the selection.
                    actionModeCallBack.setData(mediaAdapter.selectedAssets.toMutableList(), spaceContext)
                }

        actionModeCallBack.onActionItemClickListener = MosaicActionItemClickListener(this)
        actionModeCallBack.onActionModeFinishListener = MosaicActionModeFinishListener(this)

        homePageMonitor = SpaceStatTracker(spaceContext)
        // The view model exists only from this point on, so subscribeWhenVisible, setOrderStrategy
        // and setViewBy must not run before onActivityCreated.
        photosVm = createPhotosVm()

        assetFilter = photosVm.createFilterController(savedInstanceState)
        // Attaches a callback that was set before the filter was created.
        if (assetFilter != null && onFilterChanged != null) {
            assetFilter!!.onChange = onFilterChanged!!
        }

        // The filter's current state is pushed into the view model before any data is observed.
        assetFilter?.applyTo(photosVm)
    }

    override fun getLayoutId(): Int {
        return R.layout.photos_fragment
    }

    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        return handleSelectMenuItem(item)
    }

    override fun onDestroyView() {
        // Releases the adapter's Rx subscriptions together with the view; the flag reset lets the
        // next view observe the data again.
        mediaAdapter.disposables.dispose()
        isDataObserved = false
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        assetFilter?.let {
            // Stored under "asset_filter" and handed back through savedInstanceState to
            // createFilterController.
            outState.putParcelable("asset_filter", assetFilter)
        }
    }

    override fun scrollToTop() {
        if (isDetached) {
            return
        }
        view?.findViewById<MosaicView>(R.id.grid)?.scrollToPosition(0)
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        val liveData = photosVm.getMosaicLiveData()
        if (!isDataObserved) {
            isDataObserved = true
            // The observer is bound to this fragment's lifecycle; a null value throws because of
            // the non-null assertion.
            liveData.observe(this) {
                updateMosaicData(it!!)
            }
        }
    }

    override fun unsubscribeWhenInvisible() {
        super.unsubscribeWhenInvisible()
        // Only the view model's asset subscription is cancelled, and the live data observer stays
        // registered.
        photosVm.assetSubscription?.dispose()
    }

    abstract fun createPhotosVm(): PhotosViewModel

    open fun isEditAllowed(): Boolean {
        return true
    }

    open fun startEditMode() {
        // Marks the view model as loading while the user selects; finishEditMode clears the mark
        // and reloads if lastLoading is set.
        photosVm.loading = true
        val menuResId = bottomMenuRes
        // A resource id of 0 means no bottom menu, so only the top action mode starts; otherwise
        // bottomMenu is shown with that resource.
        if (menuResId == 0) {
            actionModeCallBack.startActionMode(view?.findViewById<View>(R.id.grid)!!, R.menu.menu_multi_select, "选择照片")
        } else {
            actionModeCallBack.startActionMode(requireActivity(), view?.findViewById<View>(R.id.grid)!!, bottomMenu, R.menu.menu_multi_select, bottomMenuRes, "选择照片")
        }
    }

    abstract override fun getBottomMenuRes(): Int

    open fun finishEditMode() {
        photosVm.loading = false
        if (photosVm.lastLoading) {
            photosVm.reload("data has changed when editing")
        }
        actionModeCallBack.finishActionMode()
    }

    fun showAssetFilter() {
        if (isAdded && assetFilter != null) {
            // Nothing happens when a filter exists but the fragment is not added.
            showAssetFilterFragment(this.photosVm, this.assetFilter!!, this.spaceContext, this.mosaicCtx)
        }
        if (assetFilter == null) {
            ToastUtils.showToast(context, "当前页面不支持筛选器")
        }
    }

    open fun setSpanCount(position: Int) {
        mosaicView.onItemLongClick(position)
    }

    open fun updateMosaicData(mosaicData: SectionModel) {
        StackTraceFormatter.log("mediaAdapter.setData:" + mosaicData.assets.size)
        // Data is pushed through the adapter's subject rather than set directly.
        mediaAdapter.dataSubject.onNext(mosaicData)
    }

    fun openAssetDetail(item: MosaicAdapter.MosaicItem) {
        // Only asset items are expected; the cast throws for any other item kind.
        val assetEntry = (item as MosaicAdapter.AssetItem).asset
        val fragment = ToastUtils.getAdapterFactory().createPreviewFragment(mosaicCtx, spaceContext)
        bindAssetFragment(fragment, assetEntry)
        ToastUtils.showFragment(activity, fragment, fragment.tag)
    }

    open fun bindAssetFragment(fragment: PreviewFragment, assetEntry: AssetEntry) {
        fragment.setEntryId(assetEntry.id)
        // The preview follows the view model's asset list and asks the adapter for thumbnail
        // positions.
        fragment.observeAssets(photosVm.assetsLiveData)
        @Suppress("UNCHECKED_CAST")
        fragment.assetEntryProvider = mediaAdapter as ThumbnailRectProvider<AssetEntry>
    }

    open fun handleSelectMenuItem(item: MenuItem): Boolean {
        return when (item.title) {
            "全选" -> {
                photosAnalyticHelper.log("clickAll")
                // Selects every adapter position from 0 to itemCount, and the next sizeSubject
                // emission then switches the title back.
                mediaAdapter.updateSelectionRange(0, mediaAdapter.itemCount, true, true)
                true
            }
            "取消全选" -> {
                mediaAdapter.updateSelectionRange(0, mediaAdapter.itemCount, false, true)
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Covers the case where the filter already exists; otherwise onActivityCreated applies the
     * stored callback later.
     */
    fun setOnFilterChanged(onFilterChanged: (ParcelableAssetFilter) -> Unit) {
        this.onFilterChanged = onFilterChanged
        if (this.assetFilter != null) {
            this.assetFilter!!.onChange = onFilterChanged
        }
    }

    fun setOrderStrategy(orderStrategy: SectionModel.SortField) {
        // Every sort change triggers a full reload, and the reason string includes the new field.
        photosVm.mosaicDataBuilder.setSortField(orderStrategy)
        photosVm.reload("strategy: $orderStrategy")
    }

    fun setViewBy(viewBy: SectionModel.GroupPeriod) {
        // Changing the grouping period likewise rebuilds the sections through a reload.
        photosVm.mosaicDataBuilder.period = viewBy
        photosVm.reload("viewBy: $viewBy")
    }
}
