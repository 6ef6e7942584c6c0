/*
 * Spaces grid items evenly in a RecyclerView by working out, for each item, how much row width the
 * items leave over and splitting it into left and right offsets by column, so the outer edges get
 * none. Only a GridLayoutManager is accepted.
 */
package cn.lorriren.standard.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

   public static void main(String[] args) {
      System.out.print("left: " + 10 + ", right:" + 5);
   }

   @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
      if (layoutManager instanceof GridLayoutManager) {
         GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
         int position = parent.getChildAdapterPosition(view);
         int spanCount = gridLayoutManager.getSpanCount();
         // Despite its name, this holds the number of items per row: the span count divided by
         // this item's span size.
         int spanSize = spanCount / gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
         int itemWidth = view.getMeasuredWidth();
         if (itemWidth == 0) {
            view.measure(0, 0);
         }

         // Free horizontal space between items, shared out over the columns
         int space = spanSize != 1 ? (parent.getMeasuredWidth()
            - parent.getPaddingLeft()
            - parent.getPaddingRight()
            - view.getMeasuredWidth() * spanSize)
            / (spanSize - 1) : 0;
         int i = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() / (spanCount
            / spanSize);
         int avg = space / spanSize;
         // With 4 items per row and 40 px spare, avg is 10, so columns 0 to 3 get left 0, 3, 6, 10
         // and right 10, 7, 4, 0.
         outRect.left = spanSize != 1 ? i * avg / (spanSize - 1) : 0;
         outRect.right = avg - outRect.left;
      } else {
         throw new IllegalStateException("only used in gridLayoutManager");
      }
   }
}
