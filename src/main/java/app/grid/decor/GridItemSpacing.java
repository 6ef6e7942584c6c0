/*
 * Sets item offsets for a feed grid. Columns are derived from the span lookup, a column index
 * comes from the item's layout index, and a top gap is applied only to the first row.
 */
package app.grid.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.space.feed.FeedAdapter;
import app.space.feed.FeedItem;

/**
 * Grid spacing for FeedAdapter's media items (view type 8). The side spacing is split so columns
 * stay the same width.
 */
public final class GridItemSpacing extends RecyclerView.ItemDecoration {
    public int topSpacing;
    public int sideSpacing;

    public int bottomSpacing;

    /**
     * The height argument is not stored.
     */
    public GridItemSpacing(int top, int bottom, int side, int height) {
        this.bottomSpacing = bottom;
        this.topSpacing = top;
        this.sideSpacing = side;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
        RecyclerView.Adapter adapter = parent.getAdapter();
        int viewType = gridManager.getItemViewType(view);
        int adapterPosition = parent.getChildAdapterPosition(view);
        // Views with no adapter position, and views of other types, keep the offsets RecyclerView
        // passed in.
        if (adapterPosition < 0) {
            return;
        }
        if (viewType == 8 && (adapter instanceof FeedAdapter)) {
            // Columns per row equal total spans divided by this item's span size; for example, 6
            // spans with an item span of 2 gives 3 columns.
            int spanCount = gridManager.getSpanCount() / gridManager.getSpanSizeLookup().getSpanSize(adapterPosition);
            FeedItem item = ((FeedAdapter) adapter).getItem(adapterPosition);
            if (item == null) {
                return;
            }
            int itemId = item.getLayoutIndex();
            // The column comes from the item's layout index, not its adapter position, so rows are
            // counted among layout-indexed items only.
            int spanIndex = itemId % spanCount;
            // With side spacing 30 and 3 columns, the left/right pairs are column 0: 0/20, column
            // 1: 10/10 and column 2: 20/0, so each item gives up 20 in total.
            outRect.left = this.sideSpacing * spanIndex / spanCount;
            outRect.right = this.sideSpacing - ((spanIndex + 1) * this.sideSpacing / spanCount);
            outRect.bottom = this.bottomSpacing;
            // The top gap is given to the first row only when there are 1, 2 or 3 columns; with 1
            // column every item gets it, and with 4 or more columns no item does.
            if (spanCount == 1 || ((spanCount == 2 && itemId < 2) || (spanCount == 3 && itemId < 3))) {
                outRect.top = this.topSpacing;
            } else {
                outRect.top = 0;
            }
        }
    }
}
