/*
 * Adds a top gap above the first item of a RecyclerView only, sized from 10dp when a Context is
 * available and 20 pixels otherwise.
 */
package app.feedback.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ui.ScreenUtils;

public class TopSpaceDecoration extends RecyclerView.ItemDecoration {

    public int topSpace = 0;

    public TopSpaceDecoration(Context context) {
        if (context != null) {
            topSpace = ScreenUtils.dpToPx(context, 10.0F);
        } else {
            topSpace = 20;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Other items keep the zero offsets left by the superclass call; a view with no adapter
        // position is not treated as the first item.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topSpace;
        }
    }
}
