/*
 * Item decoration that spaces grid cells. For GridLayoutManager it finds the column count from the
 * item's span size and grows the gap until the remaining width divides evenly. It then splits the
 * gap between the cell's left and right by column and puts the full gap below. Other layout
 * managers get fixed right and bottom offsets. onDraw draws nothing.
 */
package app.gallery.ui.backup;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int horizontalSpacing;
    public Paint dividerPaint = new Paint();
    public int verticalSpacing;

    public GridSpacingDecoration(int size) {
        this.horizontalSpacing = size;
        this.verticalSpacing = size;
    }

    public GridSpacingDecoration(int h, int v) {
        this.horizontalSpacing = h;
        this.verticalSpacing = v;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView view, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            int position = gridLayoutManager.getPosition(view);
            // spanSize must not exceed spanCount; otherwise columnCount is 0 and the modulo below
            // throws ArithmeticException.
            int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
            int columnCount =
                    spanCount / spanSize;
            int totalSpace = ((parent.getWidth() - parent.getPaddingLeft()) - parent.getPaddingRight());
            // Grid layouts start from verticalSpacing only.
            int spacing = verticalSpacing;
            // grow the spacing until the remaining width splits evenly between the columns
            while ((totalSpace - (columnCount - 1) * spacing) % columnCount != 0) {
                // Example: width 1000, 4 columns, start 10: (1000-30)%4 is 2, 11 gives 3, and 12
                // gives 0, so the gap is 12. With one column the loop never runs.
                spacing++;
            }
            // Example: spanSize 2 in a 4-span grid with spanIndex 2 gives column 1.
            int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() / spanSize;
            int right = (columnCount - column) * spacing / columnCount;
            // With gap 12 and 4 columns, the left and right offsets are 0 and 12 for column 0, 3
            // and 9 for column 1, and 9 and 3 for column 3.
            rect.set(column * spacing / columnCount, 0, right, spacing);
        } else {
            // Non-grid layouts get verticalSpacing on the right and horizontalSpacing below.
            rect.set(0, 0, verticalSpacing, horizontalSpacing);
        }
    }
}
