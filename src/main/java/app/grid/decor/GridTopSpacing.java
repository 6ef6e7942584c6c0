/*
 * Adds a top gap above items with span size 2, except the item at adapter position 0. Items with
 * any other span size keep their incoming offsets, and nothing is drawn.
 */
package app.grid.decor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridTopSpacing extends RecyclerView.ItemDecoration {

    public int topSpacing;

    public GridTopSpacing(int topSpacing, int ignored) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int adapterPosition = recyclerView.getChildAdapterPosition(view);
        if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize() == 2) {
            if (adapterPosition != 0) {
                // Only the top edge is set; the left, right and bottom offsets are zero.
                rect.set(0, this.topSpacing, 0, 0);
            } else {
                rect.set(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
    }
}
