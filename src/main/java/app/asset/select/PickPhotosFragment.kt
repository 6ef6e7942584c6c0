/*
 * Lets the user pick photos from a grid and keeps its own list of picked assets in step with the
 * adapter's checked positions. newInstance packs the settings into arguments. createPhotosVm and
 * onActivityCreated read them back, seed the picks from a callback bound to the host activity, and
 * wire up Rx streams. A throttled stream works out which assets were added or removed off the main
 * thread and reports the result to the host. A one-shot stream restores the checks after the first
 * load, then scrolls and reveals the list. Reaching maxCount locks selection through
 * setSelectDisabled. In single mode a tapped asset goes straight to the host activity.
 */
package app.asset.select

import android.os.Bundle
import android.view.View
import app.analytics.Analytics
import app.asset.viewmodel.AssetSelection
import app.asset.viewmodel.BasePhotosFragment
import app.asset.viewmodel.PhotosViewModel
import app.gallery.ui.backup.MosaicAdapter
import app.gallery.ui.backup.SectionModel
import app.gallery.ui.backup.SourceType
import app.share.dialog.AssetCallbacks
import app.ui.pick.PickSelectionDelegate
import app.ui.pick.PickVHDelegate
import app.ui.preview.PreviewFragment
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import app.util.trace.StackTraceFormatter
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R
import androidx.lifecycle.ViewModelProvider
import app.util.CommonHelpers
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

open class PickPhotosFragment : BasePhotosFragment(), AssetSelection {
    /**
     * Receives item clicks from PickVHDelegate; the subscription in onActivityCreated opens the
     * asset detail for each one on the main thread.
     */
    private val itemSubject = PublishSubject.create<MosaicAdapter.MosaicItem>()
    /**
     * Key for the host activity's AssetCallbacks entry, taken from the "source_from" argument; if
     * that is null, the activity's class name is used instead.
     */
    private var sourceFrom: Any? = null
        private set
    private var pickVHDelegate: PickVHDelegate? = null
    /**
     * In single mode the span count stays as it is and super is never called.
     */
    override fun setSpanCount(spanCount: Int) {
        if (!singleMode) {
            super.setSpanCount(spanCount)
        }
    }

    lateinit var pickPhotosViewModel: PickPhotosViewModel
    /**
     * The adapter's selected assets as of the last diff; computeCheckedDiff compares against it
     * and onCheckedChanged replaces it afterwards.
     */
    var checkedAssets: List<AssetEntry> = ArrayList()
    /**
     * The picked assets reported to the host. restoreCheckedItems reads it on the background
     * scheduler, while addSelected and removeSelected change it on the main thread.
     */
    val selectedAssets = CopyOnWriteArrayList<AssetEntry>()
    /**
     * Int.MAX_VALUE when no limit is passed; updateDisableSelectStatus also treats any value of 0
     * or less as unlimited.
     */
    private var maxCount = Int.MAX_VALUE
    /**
     * Changed only through setSelectDisabled; while true, isSelectMode reports false and
     * exitSelectMode shows the limit toast.
     */
    private var selectDisabled = false
    private val showMaxToast = {
        CommonHelpers.showToast(
            context,
            getString(R.string.pick_max_photo_selected_support, maxCount)
        )
    }

    override fun createPhotosVm(): PhotosViewModel {
        // The ViewModel is scoped to this fragment with spaceDelegate as its factory; the
        // "pick_mode" JSON becomes the factory that createQuery reads.
        pickPhotosViewModel =
            ViewModelProvider(this, spaceDelegate).get(PickPhotosViewModel::class.java)
        val pickModeStr = arguments?.getString("pick_mode", "")
        pickPhotosViewModel.pickQueryFactory =
            PickQueryFactory(JsonSerializable.fromJson(pickModeStr))
        pickPhotosViewModel.setPhotoLibEnabled(true)
        return pickPhotosViewModel
    }

    override fun isSelectMode() = !selectDisabled

    override fun isEditAllowed() = false

    override fun startEditMode() {
        if (singleMode) {
            return
        }
        // The loading flag set here is cleared again in finishEditMode, which reloads only if
        // lastLoading is set.
        this.photosVm.loading = true
    }

    override fun finishEditMode() {
        val photosVm = this.photosVm
        photosVm.loading = false
        if (photosVm.lastLoading) {
            photosVm.reload("data has changed when editing")
        }
    }

    override fun exitSelectMode() {
        if (selectDisabled) {
            showMaxToast()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hidden until showList runs 300 ms after the first load, so restoring the checks and
        // scrolling happen out of sight.
        mosaicView.visibility = View.INVISIBLE

        // Track changes of the checked items.
        mediaAdapter.sizeSubject
            .throttleLast(250L, TimeUnit.MILLISECONDS, Schedulers.scheduler())
            .observeOn(Schedulers.scheduler())
            .map { this.computeCheckedDiff(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.onCheckedChanged(it) }
            .run { disposables.add(this) }

        // Restore user selection on init load-finished.
        mediaAdapter.countSubject
            .take(1)
            .doOnNext(this::onLoadFinished)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::clearCheckedPosition)
            .observeOn(Schedulers.scheduler())
            .doOnNext(this::restoreCheckedItems)
            .doOnNext(this::refreshSelectStatus)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::notifyAdapterChanged)
            .doOnNext(this::scrollToTarget)
            .doOnNext(this::onScrollToPos)
            .doOnNext(this::scrollToTopDelayed)
            .subscribe(this::onEmptyEvent)
            .run { disposables.add(this) }
        // The delegate's click stream is pointed at itemSubject, so grid clicks flow into
        // handleItemClick.
        pickVHDelegate = mediaAdapter.delegate as PickVHDelegate?
        pickVHDelegate?.clickSubject = itemSubject

        // Clicks on disabled items go to onItemPositionClick, whose body is empty.
        pickVHDelegate?.disabledStyle = MosaicAdapter.OnItemClickListener { item, position ->
            onItemPositionClick(
                item,
                position
            )
        }
        itemSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.handleItemClick(it) }
            .run { disposables.add(this) }
        // getLong returns 0 when the key is missing, so sourceFrom is null only when there are no
        // arguments at all.
        sourceFrom = arguments?.getLong("source_from", 0L)
        maxCount = arguments?.getInt("max_count", Int.MAX_VALUE) ?: Int.MAX_VALUE
        val minCount = arguments?.getInt("min_count", 0) ?: 0
        val pickSource = JsonSerializable.fromJson(arguments?.getString("pick_mode"))
        // Read later by setSpanCount, startEditMode, clearCheckedPosition and bindAssetFragment.
        this.singleMode = arguments?.getBoolean("single_mode", false) ?: false
        if (sourceFrom == null) {
            val logMsg =
                "empty sourceFromTag, use default name, callback may be covered by other pick invoker"
            Logger2.error("PickPhotosFragment", logMsg)
            Analytics.track("PickPhotosFragment", logMsg)
            sourceFrom = requireActivity().localClassName
        }
        val activity = activity
        val list: List<AssetEntry>?
        if (activity != null) {
            // Preselected assets come from the callback registered under sourceFrom. In
            // multi-select they seed selectedAssets, which restoreCheckedItems turns into checked
            // positions; in single-select they are only marked in the delegate.
            val callback = AssetCallbacks.getInstance().bindActivity(
                sourceFrom,
                activity
            ) as? AssetListCallback
            if (callback != null) {
                list = callback.assets
                val isMultiSelect = callback.allowsMultiSelect()
                if (list != null) {
                    if (isMultiSelect) {
                        selectedAssets.addAll(list)
                    } else {
                        pickVHDelegate?.selectedAssets = HashSet(list)
                    }
                    // Reached in the single-select branch too, where selectedAssets may still be
                    // empty.
                    onSelectionChanged(selectedAssets)
                }
            }

            // Report the current selection to the container.
            notifySelectChanged(selectedAssets, false)
        }
        if (singleMode) {
            // Only single mode replaces the click listener, so a tap hands the asset to the host
            // instead of checking it.
            mediaAdapter.setOnItemClickListener(::onItemClick)
        }

        contentView.setImageRes(R.drawable.ic_no_data)
        contentView.setMessage("没有发现照片，去拍几张吧～")
        contentView.setHideContentEnabled(false)
    }

    private fun onLoadFinished(loaded: Int) {
        StackTraceFormatter.log("mediaAdapter.onLoadFinished()")
    }

    private fun clearCheckedPosition(loaded: Int) {
        // Ensure the selected positions to be empty.
        if (!singleMode) {
            mediaAdapter.startEdit(-1)
        }
    }

    /**
     * Maps each picked asset's id to its adapter position. Assets missing from the loaded data
     * return a negative index and are skipped.
     */
    private fun restoreCheckedItems(loaded: Int) {
        val adapter = mediaAdapter
        val assets = selectedAssets
        val positions = arrayListOf<Int>()
        assets.forEach { next ->
            val index = adapter.indexOfId(next.id)
            if (index >= 0) {
                positions.add(index)
            }
        }
        adapter.selectPositions(positions, true, false)
    }

    private fun refreshSelectStatus(loaded: Int) {
        updateDisableSelectStatus()
    }

    private fun notifyAdapterChanged(loaded: Int) {
        StackTraceFormatter.log("mediaAdapter.notifyDataSetChangeByHandler()")
        mediaAdapter.postNotify()
    }

    /**
     * Chooses where to scroll: the smallest checked position, else the first data item the
     * delegate marks selected, else 0. For example, checked positions {12, 4, 30} scroll to 4.
     */
    private fun scrollToTarget(loaded: Int) {
        if (mediaAdapter.itemCount <= 0) {
            return
        }
        var scrollToPos: Int? = null
        val vhd = pickVHDelegate as PickVHDelegate
        val selectedIds = selectedAssets
        // selectedAssets only decides whether to look; the positions come from the adapter's
        // selection, so tmp stays -1 when nothing is checked.
        if (selectedIds.isNotEmpty()) {
            // Scroll to the smallest checked position.
            val positions = mediaAdapter.selection.assetItems.keys
            var tmp = -1
            positions.forEach { next ->
                if (tmp < 0 || next < tmp) {
                    tmp = next
                }
            }
            scrollToPos = tmp
        }
        // Otherwise fall back to the first preselected asset.
        if (scrollToPos == null || scrollToPos < 0) {
            val selectedAssets = vhd.selectedAssets
            if (selectedAssets != null && selectedAssets.isNotEmpty()) {
                for (item in mediaAdapter.getData()) {
                    if (vhd.isSelected(item)) {
                        scrollToPos = mediaAdapter.indexOfId(item.id)
                        break
                    }
                }
            }
        }

        // Scroll to the active selected item.
        if (scrollToPos != null && scrollToPos >= 0) {
            mosaicView.scrollToPosition(scrollToPos!!)
        } else {
            mosaicView.scrollToPosition(0)
        }
    }

    private fun onScrollToPos(loaded: Int) {
        StackTraceFormatter.log("mediaAdapter.scrollLToPos")
    }

    private fun scrollToTopDelayed(loaded: Int) {
        // Shows the list 300 ms after scrolling; showList only makes mosaicView visible.
        mosaicView.postDelayed({ this.showList() }, 300L)
    }

    private fun showList() {
        this.mosaicView.visibility = View.VISIBLE
    }

    private fun onItemClick(item: MosaicAdapter.MosaicItem, position: Int) {
        if (item is MosaicAdapter.AssetItem && activity is AssetListListener) {
            (activity as AssetListListener).onAssetsLoaded(listOf(item.asset))
        }
    }

    /**
     * A set difference taken both ways. For example, old [A, B] and new [B, C] give added [C] and
     * removed [A]. LinkedHashSet keeps the adapter's order and drops duplicates.
     */
    private fun computeCheckedDiff(loaded: Int): Pair<List<AssetEntry>, List<AssetEntry>> {
        val checkedItems = mediaAdapter.selectedAssets
        val oldCheckedItems = checkedAssets
        val added = LinkedHashSet(checkedItems)
        if (oldCheckedItems.isNotEmpty()) {
            added.removeAll(oldCheckedItems)
        }
        val removed = LinkedHashSet(oldCheckedItems)
        if (checkedItems.isNotEmpty()) {
            removed.removeAll(checkedItems)
        }
        return added.toList() to removed.toList()
    }

    /**
     * Runs on the main thread; it applies the diff to selectedAssets, then reports to the host and
     * updates the lock.
     */
    private fun onCheckedChanged(diff: Pair<List<AssetEntry>, List<AssetEntry>>) {
        if (diff.first.isNotEmpty()) {
            addSelected(diff.first)
        }
        if (diff.second.isNotEmpty()) {
            removeSelected(diff.second)
        }
        notifySelectChanged(selectedAssets, true)
        // Takes the snapshot after reporting, so the next diff is measured from this state.
        checkedAssets = mediaAdapter.selectedAssets
    }

    /**
     * Appends the new assets to the existing ones; distinct() keeps the first occurrence, so the
     * existing order stays and duplicates are dropped.
     */
    open fun addSelected(selected: List<AssetEntry>?) {
        if (!CommonHelpers.isListNullOrEmpty(selected)) {
            val addedList = mutableListOf<AssetEntry>().apply {
                addAll(selectedAssets)
                addAll(selected!!)
            }
            //clear reference first
            selectedAssets.clear()
            selectedAssets.addAll(addedList.distinct())
        }
    }

    open fun removeSelected(selected: List<AssetEntry>?) {
        if (!CommonHelpers.isListNullOrEmpty(selected)) {
            selectedAssets.removeAll(selected!!)
        }
    }

    open fun onSelectionChanged(assets: List<AssetEntry>) {}

    private fun handleItemClick(item: MosaicAdapter.MosaicItem) {
        openAssetDetail(item)
    }

    private fun onItemPositionClick(item: MosaicAdapter.MosaicItem, position: Int) {}

    private fun onEmptyEvent(loaded: Int) {}

    /**
     * Gives the preview this fragment as its selector and passes the single-pick flag in its
     * arguments; if the preview has no arguments, the flag is not set.
     */
    override fun bindAssetFragment(fragment: PreviewFragment, assetEntry: AssetEntry) {
        super.bindAssetFragment(fragment, assetEntry)
        if (fragment is AssetPickFragment) {
            fragment.selector = this
            val args = fragment.arguments
            args?.putBoolean("isSinglePick", singleMode)
            fragment.arguments = args
        }
    }

    override fun getBottomMenuRes(): Int {
        return 0
    }

    override val mosaicCtx: SourceType
        get() = SourceType.PICK

    override fun updateMosaicData(mosaicData: SectionModel) {
        super.updateMosaicData(mosaicData)
        if (mosaicData.isEmpty) {
            contentView.showEmpty()
        } else {
            contentView.showContent()
        }
    }

    private var singleMode: Boolean = false

    /**
     * Tells the host activity the count, then the full list, if it implements AssetListListener;
     * updateStatus also recomputes the limit lock.
     */
    fun notifySelectChanged(assets: List<AssetEntry>, updateStatus: Boolean) {
        val listener = this.activity
        if (listener is AssetListListener) {
            val count = assets.size
            listener.onPositionChanged(count)
            listener.onAssetsUpdated(assets)
        }
        if (updateStatus) {
            updateDisableSelectStatus()
        }
    }

    /**
     * The default is evaluated at each call. For example, maxCount 9 with 9 picked locks
     * selection, while maxCount 0 never locks.
     */
    private fun updateDisableSelectStatus(
        selectDisabled: Boolean = maxCount > 0 && selectedAssets.size >= maxCount
    ) {
        setSelectDisabled(selectDisabled)
    }

    /**
     * Before a new source is applied: the checked positions belong to the old data, so they are
     * dropped; the picked assets themselves stay in selectedAssets.
     */
    fun prepareReload() {
        mediaAdapter.selection.assetItems.clear()
        mediaAdapter.selection.otherItems.clear()
    }

    /**
     * The adapter is changed only if it is a PickSelectionDelegate, and it is notified only when
     * the lock value actually changes.
     */
    fun setSelectDisabled(selectDisabled: Boolean) {
        this.selectDisabled = selectDisabled
        mediaAdapter.let {
            if (it is PickSelectionDelegate) {
                if (it.selectionLocked != selectDisabled) {
                    it.selectionLocked = selectDisabled
                    (it.delegate as? PickVHDelegate)?.limitSelection = selectDisabled
                    it.postNotify()
                }
            }
        }
    }

    override fun setSelected(assetEntry: AssetEntry, selected: Boolean) {
        appendSelectItem(assetEntry, selected)
    }

    override fun isSelected(assetEntry: AssetEntry): Boolean {
        return !(pickVHDelegate?.isSelected(assetEntry) ?: false)
    }

    /**
     * Returns the adapter's checked state at the asset's position, or false when the asset is not
     * in the loaded data.
     */
    override fun toggleSelected(assetEntry: AssetEntry): Boolean {
        val index = mediaAdapter.indexOfId(assetEntry.id)
        if (index >= 0) {
            return mediaAdapter.isSelected(index)
        }
        return false
    }

    /**
     * Selects the one-item range [index, index + 1); assets missing from the loaded data are
     * logged and otherwise ignored.
     */
    fun appendSelectItem(assetEntry: AssetEntry, selected: Boolean, scrollToSelected: Boolean = true) {
        mediaAdapter.let {
            val id = assetEntry.id
            val index = it.indexOfId(id)
            if (index >= 0) {
                it.updateSelectionRange(index, index + 1, selected, scrollToSelected)
            } else {
                Logger2.error("MosaicAdapter", "cannont find assetEntry: $id")
            }
        }
    }

    companion object {

        /**
         * Stores the settings as arguments that createPhotosVm and onActivityCreated read back;
         * min_count is stored as well.
         */
        @JvmStatic
        fun newInstance(
            pickMode: JsonSerializable,
            minCount: Int,
            maxCount: Int,
            sourceFrom: Long,
            singleMode: Boolean,
        ) = PickPhotosFragment().apply {
            val args = Bundle()
            args.putString("pick_mode", pickMode.toJson())
            args.putInt("max_count", maxCount)
            args.putInt("min_count", minCount)
            args.putLong("source_from", sourceFrom)
            args.putBoolean("single_mode", singleMode)
            arguments = args
        }
    }
}
