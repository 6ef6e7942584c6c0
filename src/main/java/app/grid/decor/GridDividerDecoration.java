/*
 * Draws rounded background panels behind grid rows, depending on span size. onDraw collects the
 * visible children whose span size is 128 or 256. It then paints one panel per child, choosing the
 * drawable by the child's place in that list: a fully rounded panel when only one child qualifies,
 * and otherwise top-rounded for the first, bottom-rounded for the last and square for those
 * between. Item offsets are left to the base class.
 */
package app.grid.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.ui.ScreenUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Added to the bottom of each panel and taken off its right edge.
     */
    public final int spacing;
    public GradientDrawable singleDrawable;
    public GradientDrawable topCornerDrawable;
    public GradientDrawable bottomCornerDrawable;
    public GradientDrawable middleDrawable;

    public GridDividerDecoration(Context context, int spacing) {
        this.spacing = spacing;
        // This value is used as the corner radius in pixels for all rounded drawables.
        float density = ScreenUtils.dpToPx(context, 4.0f);
        this.topCornerDrawable = new GradientDrawable();
        // GradientDrawable reads radii in pairs, clockwise from top-left, so only the top-left and
        // top-right corners are rounded here.
        this.topCornerDrawable.setCornerRadii(new float[]{density, density, density, density, 0.0f, 0.0f, 0.0f, 0.0f});
        this.topCornerDrawable.setColor(Color.parseColor("#FFF6F6F6"));
        this.bottomCornerDrawable = new GradientDrawable();
        // The last four pairs are bottom-right and bottom-left, so only the bottom corners are
        // rounded.
        this.bottomCornerDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, density, density, density, density});
        this.bottomCornerDrawable.setColor(Color.parseColor("#FFF6F6F6"));
        this.middleDrawable = new GradientDrawable();
        this.middleDrawable.setShape(GradientDrawable.RECTANGLE);
        this.middleDrawable.setColor(Color.parseColor("#FFF6F6F6"));
        this.singleDrawable = new GradientDrawable();
        this.singleDrawable.setCornerRadius(density);
        this.singleDrawable.setColor(Color.parseColor("#FFF6F6F6"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
        int childCount = parent.getChildCount();
        int left = parent.getLeft() + parent.getPaddingLeft();
        // The panel spans the parent's padded width minus spacing on the right; it does not depend
        // on the child's own horizontal position.
        int right = parent.getRight() - parent.getPaddingRight() - this.spacing;
        ArrayList<View> cornerViews = new ArrayList<>();
        // Every child is checked. The walk runs top to bottom, so
        // index 0 of the list is the highest view.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int spanSize = ((GridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanSize();
            // Only these two span sizes get a panel; children with any other span size get no
            // background.
            if (spanSize == 128 || spanSize == 256) {
                cornerViews.add(child);
            }
        }
        for (int i = 0; i < cornerViews.size(); i++) {
            View cornerView = cornerViews.get(i);
            int top = cornerView.getTop() + cornerView.getPaddingTop();
            // Spacing is added below each panel, so panels on adjacent rows touch across the gap.
            int bottom = cornerView.getBottom() + cornerView.getPaddingBottom() + this.spacing;
            // With one qualifying child, the return ends the method after a single fully rounded
            // panel. For example, with three children the loop draws top, middle and bottom panels
            // in turn.
            if (cornerViews.size() == 1) {
                this.singleDrawable.setBounds(left, top, right, bottom);
                this.singleDrawable.draw(c);
                return;
            } else if (i == 0) {
                this.topCornerDrawable.setBounds(left, top, right, bottom);
                this.topCornerDrawable.draw(c);
            } else if (i == cornerViews.size() - 1) {
                this.bottomCornerDrawable.setBounds(left, top, right, bottom);
                this.bottomCornerDrawable.draw(c);
            } else {
                this.middleDrawable.setBounds(left, top, right, bottom);
                this.middleDrawable.draw(c);
            }
        }
    }
}
