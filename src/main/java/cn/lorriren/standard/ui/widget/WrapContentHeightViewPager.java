/*
 * A ViewPager that sizes itself to its tallest page when its height is not fixed. onMeasure first
 * lets ViewPager measure normally. It then remeasures each current child against the pager's width
 * and height less padding, keeps the largest height, and measures again with that height as exact.
 * Row count and vertical spacing come from XML attributes, and setRows changes rows and asks for a
 * new layout.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.util.Logger2;
import cn.lorriren.standard.ui.R;

public class WrapContentHeightViewPager extends ViewPager {
    public int rows;
    public int verticalSpacing;

    public WrapContentHeightViewPager(Context context) {
        this(context, null);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes default to 1 row and 0 px spacing, and the TypedArray is recycled once
        // they are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WrapContentHeightViewPager);
        rows = array.getInteger(R.styleable.WrapContentHeightViewPager_rows, 1);
        verticalSpacing = array.getDimensionPixelSize(R.styleable.WrapContentHeightViewPager_verticalSpacing, 0);
        array.recycle();
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Height not fixed: measure the children and use the result as an exact height
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // Lets ViewPager populate and measure its pages first, so the loop below sees the
            // children.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft()+getPaddingRight(),
                        params.width),
                        ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop()+getPaddingBottom(), params.height)
                );
                int h = child.getMeasuredHeight();
                //采用最大的view的高度。
                if (h > height) {
                    height = h;
                }

                Logger2.debug("WCVp", "height = " + height);
            }

            // With no children, the pager is measured at an exact height of 0, with no padding
            // added.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRows(int rows) {
        this.rows = rows;
        requestLayout();
    }
}
