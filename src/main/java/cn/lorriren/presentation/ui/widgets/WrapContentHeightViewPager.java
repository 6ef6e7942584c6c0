/*
 * A ViewPager whose height, unless fixed by its parent, comes from its tallest child; that height
 * is multiplied by rows and has verticalSpacing added once. Both values come from XML attributes,
 * and rows can also be changed through setRows.
 */
package cn.lorriren.presentation.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.lorriren.presentation.R;

public class WrapContentHeightViewPager extends ViewPager {

    // 行数
    public int rows;

    public int verticalSpacing;

    public WrapContentHeightViewPager(Context context) {
        this(context, null);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WrapContentHeightViewPager);
        // Absent attributes give one row and no spacing.
        rows = ta.getInteger(R.styleable.WrapContentHeightViewPager_rows, 1);
        verticalSpacing = ta.getDimensionPixelSize(R.styleable.WrapContentHeightViewPager_verticalSpacing, 0);
        ta.recycle();

    }

    // onMeasure中：先测量每个子View，再取子View最大高度作为ViewPager内容高度
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = heightMeasureSpec;
        int mode = MeasureSpec.getMode(height);
        // With an EXACTLY spec the children are not examined and the given height is used as the
        // per-row height.
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int maxViewHeight = 0;
            for (int index = 0; index < getChildCount(); index++) {
                View childView = getChildAt(index);
                // An UNSPECIFIED height spec lets each child report its full content height.
                childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int childHeight = childView.getMeasuredHeight();
                if (childHeight > maxViewHeight) {
                    maxViewHeight = childHeight;
                }
            }
            height = MeasureSpec.makeMeasureSpec(maxViewHeight, MeasureSpec.EXACTLY);
        }

        // Example: tallest child 200 px, rows 3 and verticalSpacing 16 give an exact height of 616
        // px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(height) * rows + verticalSpacing, MeasureSpec.EXACTLY));

    }

    public void setRows(int rows) {
        this.rows = rows;
        // Starts a new measure pass so the new row count takes effect.
        requestLayout();
    }

}
