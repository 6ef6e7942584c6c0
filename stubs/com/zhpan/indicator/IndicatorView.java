// Stand-in for the page indicator library's IndicatorView (com.zhpan.indicator), which the
// registry does not serve: draws one dot per page, the current one in the checked colour.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = 0x80FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    private float normalWidth = 8f;
    private float checkedWidth = 8f;
    private float sliderHeight = 8f;
    private int pageSize;
    private int current;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPosition(int position) {
        current = position;
    }

    public void setSliderColor(int normal, int checked) {
        normalColor = normal;
        checkedColor = checked;
    }

    public void setSliderWidth(float normal, float checked) {
        normalWidth = normal;
        checkedWidth = checked;
    }

    public void setSliderHeight(float height) {
        sliderHeight = height;
    }

    /**
     * Ignored in this stub, as are setIndicatorStyle and onPageScrolled: every page is drawn as a
     * plain rectangle that jumps on selection, unlike the library, whose modes and styles shape
     * and animate the slider.
     */
    public void setSlideMode(int mode) {
    }

    public void setIndicatorStyle(int style) {
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        for (int i = 0; i < pageSize; i++) {
            float w = i == current ? checkedWidth : normalWidth;
            paint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawRect(x, 0, x + w, sliderHeight, paint);
            x += w + normalWidth;
        }
    }
}
