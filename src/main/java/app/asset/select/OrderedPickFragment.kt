/*
 * Extends the photo picker with a bottom strip that shows the selected photos in selection order,
 * reorders them on drag and removes them on an upward swipe. Selection changes from the base
 * fragment arrive through addSelected, removeSelected and onSelectionChanged, which update
 * selectedAssets and the strip's adapter. The bottom bar expands while anything is selected and
 * collapses when the selection is empty. onActivityCreated inflates the strip and builds the
 * animator before calling the base implementation.
 */
package app.asset.select

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.asset.select.grid.PickEditAdapter
import app.gallery.ui.backup.GridSpacingDecoration
import app.ui.anim.helpers.ExpandCollapseHelper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R
import app.util.CommonHelpers
import java.util.Collections

/**
 * 需要保持有序的选择，实现拖拽排序，立即获取当前已选择照片size
 */
class OrderedPickFragment : PickPhotosFragment() {

    private lateinit var bestAssetSizeView: TextView
    private lateinit var selectedAssetsView: RecyclerView
    private lateinit var selectedAdapter: PickEditAdapter

    /**
     * Null until onActivityCreated, so setBottomBarVisible does nothing before then.
     */
    private var bottomBarAnimator: ExpandCollapseHelper? = null
    /**
     * Its bottom margin is driven by the bar animation set up in onActivityCreated.
     */
    private var bottomContainer: View? = null

    /**
     * After the base class adds, the whole strip is rebound from selectedAssets instead of
     * inserting single rows.
     */
    override fun addSelected(assets: List<AssetEntry>?) {
        super.addSelected(assets)
        refreshSelectedView(selectedAssets)
    }

    override fun removeSelected(assets: List<AssetEntry>?) {
        // 这里如果加太多（eg. 上百张）删除的话，只需刷新整个view，
        // 数量较少的时候分开删除也有 animation
        if (assets != null) {
            // The index is read before each removal so that adapter row and list entry stay
            // aligned, e.g. removing the asset at index 2 removes adapter row 2 and then list
            // entry 2.
            if (assets.size < 10) {
                assets.forEach {
                    val idx = selectedAssets.indexOf(it)
                    selectedAdapter.removeItem(idx)
                    selectedAssets.remove(it)
                }
            } else {
                selectedAdapter.notifyDataSetChanged()
            }
        }

        // On the small-batch path each asset was already removed above, so this removeAll mostly
        // changes the list on the large-batch path.
        if (!CommonHelpers.isListNullOrEmpty(assets)) {
            selectedAssets.removeAll(assets!!)
        }

        // Visibility follows the adapter's item count after the removals.
        setBottomBarVisible(selectedAdapter.itemCount > 0)
    }

    private fun refreshSelectedView(assets: List<AssetEntry>) {
        setBottomBarVisible(assets.isNotEmpty())
        selectedAdapter.setData(assets)
        selectedAdapter.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The strip layout is attached to the same parent as the photos view.
        bottomContainer = view?.findViewById(R.id.photos)
        (bottomContainer?.parent as? ViewGroup)?.apply {
            LayoutInflater.from(context).inflate(R.layout.layout_ordered_pick_bottom, this, true)
        }

        bestAssetSizeView = activity!!.findViewById(R.id.tv_photo_size_hint)
        selectedAssetsView = activity!!.findViewById(R.id.selected_photos_view)
        selectedAssetsView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        selectedAssetsView.addItemDecoration(
            GridSpacingDecoration(
                0,
                CommonHelpers.dpToPx(context, 9f)
            )
        )
        selectedAdapter = PickEditAdapter(true)
        // Cancelling an item in the strip deselects it through toggleAsset.
        selectedAdapter.setOnCancelListener { entry, _ ->
            toggleAsset(entry)
        }
        selectedAssetsView.adapter = selectedAdapter
        // A max_count of 0, or a missing extra, hides the suggested-count hint.
        val assetSize = activity!!.intent.getIntExtra("max_count", 0)
        if (assetSize > 0) {
            bestAssetSizeView.visibility = View.VISIBLE
            bestAssetSizeView.text = getString(R.string.photo_movie_best_photo_size, assetSize)
        } else {
            bestAssetSizeView.visibility = View.GONE
        }
        // Enables long-press drag to reorder and upward swipe to remove within the strip.
        val callBack = SelectedAssetsTouchCallback(selectedAdapter)
        val itemTouchHelper = ItemTouchHelper(callBack)
        itemTouchHelper.attachToRecyclerView(selectedAssetsView)

        bottomBarAnimator = ExpandCollapseHelper(
            view?.findViewById(R.id.pick_bottom),
            ValueAnimator.AnimatorUpdateListener { animation ->
                val value = animation.animatedValue as Int
                // Copies the animated int into the photos container's bottom margin, so the
                // container resizes along with the bar.
                val layoutParams = bottomContainer?.layoutParams as FrameLayout.LayoutParams
                layoutParams.bottomMargin = value
                bottomContainer?.layoutParams = layoutParams
            },
            ExpandCollapseHelper.ToggleMode.TranslationY
        )

        // Called last, so the lateinit strip fields and the animator are assigned before base
        // setup runs.
        super.onActivityCreated(savedInstanceState)
    }

    private fun setBottomBarVisible(visible: Boolean) {
        if (visible) {
            bottomBarAnimator?.expand()
        } else {
            bottomBarAnimator?.collapse()
        }
    }

    /**
     * Ignores the passed list and redraws the strip from selectedAssets.
     */
    override fun onSelectionChanged(selected: List<AssetEntry>) {
        refreshSelectedView(selectedAssets)
    }

    private fun onSelectedAssetClicked(entry: AssetEntry?) {
        toggleAsset(entry)
    }

    /**
     * Null does nothing; an asset still found in the grid adapter is deselected with setSelected,
     * otherwise it is removed from the selection directly and the change is broadcast.
     */
    private fun toggleAsset(toggled: AssetEntry?) {
        toggled ?: return
        val index: Int = mediaAdapter.indexOfId(toggled.id)
        if (index >= 0) {
            // unselect
            setSelected(toggled, false)
        } else {
            // unselect selected
            removeSelected(CommonHelpers.listOfItems(toggled))
            notifySelectChanged(selectedAssets, true)
        }
    }

    /**
     * Maps ItemTouchHelper gestures onto selectedAssets and the strip adapter.
     */
    inner class SelectedAssetsTouchCallback(
        val adapter: PickEditAdapter
    ) : ItemTouchHelper.Callback() {

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return true
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Drag only sideways along the horizontal strip; swipe only upward.
            val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            val swipeFlags = ItemTouchHelper.UP
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // ItemTouchHelper reports each step past a neighbour, so adjacent swaps add up to a
            // move, e.g. dragging 0 to 2 swaps 0 and 1, then 1 and 2, keeping the list in adapter
            // order.
            Collections.swap(selectedAssets, source.adapterPosition, target.adapterPosition)
            return adapter.moveItem(source.adapterPosition, target.adapterPosition)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val index = viewHolder.adapterPosition
            // Positions at or past the end of the list are ignored.
            if (index < selectedAssets.size) {
                // A swipe removes the item the same way a cancel on it does.
                onSelectedAssetClicked(selectedAssets[index])
            }
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // Enlarges the dragged item while it is held and restores normal scale once it is
            // released.
            if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                if (isCurrentlyActive) {
                    viewHolder.itemView.scaleX = 1.1f
                    viewHolder.itemView.scaleY = 1.1f
                } else {
                    viewHolder.itemView.scaleX = 1f
                    viewHolder.itemView.scaleY = 1f
                }
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }


    companion object {
        /**
         * Stores the picker options in the fragment arguments, with pickMode stored as its JSON
         * string.
         */
        fun newInstance(
            pickMode: JsonSerializable,
            minCount: Int,
            maxCount: Int,
            mode: Long,
            singleMode: Boolean
        ): PickPhotosFragment {
            val intent = Bundle()
            intent.putString("pick_mode", pickMode.toJson())
            intent.putInt("min_count", minCount)
            intent.putInt("max_count", maxCount)
            intent.putLong("source_from", mode)
            intent.putBoolean("single_mode", singleMode)
            return OrderedPickFragment().apply {
                arguments = intent
            }
        }
    }
}
