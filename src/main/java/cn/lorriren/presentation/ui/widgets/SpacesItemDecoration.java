/*
 * Sets left and right offsets for items in a grid RecyclerView, spreading the row width the items
 * leave free across the gaps by column; main prints the same arithmetic for fixed numbers.
 */
package cn.lorriren.presentation.ui.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.n {

    /**
     * 给Item设置边矩
     *
     * @param outRect Item四个方法的偏移量对象
     * @param view    当前Item的View
     * @param parent  父RecyclerView
     * @param state   RecyclerView的状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.a0 state) {

        RecyclerView.o layoutManager = parent.getLayoutManager();
        GridLayoutManager manager;
        if (layoutManager instanceof GridLayoutManager) {
            manager = (GridLayoutManager) layoutManager;
        } else {
            throw new IllegalStateException("only used in gridLayoutManager");
        }
        //item position
        int index = parent.getChildAdapterPosition(view);

        // 当前item占用的span数
        int spanSize = manager.N.a(index);

        //1.得到一行能放下的item数
        int columnNum = manager.I / spanSize;

        int viewWidth = view.getMeasuredWidth();
        // An unmeasured view reports width 0; measure(0, 0) passes UNSPECIFIED specs, so the width
        // read again below is the view's own content width.
        if (viewWidth == 0) {
            view.measure(0, 0);
        }

        int itemSize;
        int totalSpace;
        if (columnNum != 1){
            //2.计算一行中剩余的空间，均分到每个间隔
            totalSpace = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight() - (view.getMeasuredWidth() * columnNum);
            // Example: a parent 1080 px wide with no padding and four items of 240 px gives
            // totalSpace 120 and itemSize 30; items wider than their share of the row make both
            // negative.
            itemSize = totalSpace / columnNum;
        }  else {
            //if item occupy one line, equals to {0}
            totalSpace = 0;
            itemSize = 0;
        }

        GridLayoutManager.b lp = (GridLayoutManager.b) view.getLayoutParams();

        //3.设置每个item的左右偏移量
        //左边偏移按item所在的span位置按比例分配
        int spanIndex = lp.e / (manager.I / columnNum);
        // Integer division rounds down: with itemSpace 13 and 4 columns, spanIndex 2 gives
        // start = 2 * 13 / 3 = 8 and end = 5.
        int itemSpace = itemSize;
        int start = 0;
        if (columnNum != 1) {
            start = (spanIndex * itemSpace) / (columnNum - 1);
        }
        int end = itemSpace - start;

        // With itemSpace 30 and four columns, spanIndex 0 to 3 gives left/right pairs 0/30, 10/20,
        // 20/10 and 30/0, so each gap between neighbours is 40 and the outer edges get nothing: 3
        // × 40 = 120, all of totalSpace.
        outRect.left = start;
        outRect.right = end;
    }


    /**
     * With these inputs itemSize is 15, start is 2 × 15 / 3 = 10 and end is 5, printed as "left:
     * 10, right:5".
     */
    public static void main(String[] args) {

        int totalSpace = 60;
        int columnNum = 4;

        int spanIndex = 2;
        int itemSize = totalSpace / columnNum;
        int start = (spanIndex * itemSize) / (columnNum - 1);
        int end = itemSize - start;


        System.out.print("left: " + start + ", right:" + end);
    }
}
