/*
 * Spaces the items of a RecyclerView vertically: every item gets a top gap, the first item a
 * larger one, and the last item a gap below as well. Sizes are converted from dp when a Context is
 * given; otherwise fixed pixel values are used.
 */
package app.feedback.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ui.ScreenUtils;

public class ListSpaceDecoration extends RecyclerView.ItemDecoration {

    public int sideSpace = 0;
    public int topSpace = 0;
    public int firstTopSpace = 0;

    public ListSpaceDecoration(Context context) {
        if (context != null) {

            sideSpace = ScreenUtils.dpToPx(context, 0.0F);
            topSpace =  ScreenUtils.dpToPx(context, 24.0F);
            firstTopSpace = ScreenUtils.dpToPx(context,  34.0F);
        } else {
            sideSpace = 0;
            topSpace = 48;
            firstTopSpace = 68;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Each item starts from the common values, and only the first or last item is changed;
        // with 3 items, index 0 gets 34dp on top, index 1 gets 24dp, and index 2 gets 24dp above
        // and below.
        outRect.left = outRect.right = sideSpace;
        outRect.top = topSpace;
        outRect.bottom = 0;

        int index = parent.getChildAdapterPosition(view);

        if (index == 0) {
            outRect.top =  firstTopSpace;
        } else if (index == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = topSpace;
        }
    }
}
