/*
 * A pager title that, on each selection change, sets its colour from the base class's mNormalColor
 * or mSelectedColor and applies the matching text size and max width. Sizes and widths come only
 * from the setters and are read again on every change, so a new value shows from the next change.
 */
package cn.lorriren.lite.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MountainTransitionPagerTitleView extends SimplePagerTitleView {
    /**
     * Integer.MAX_VALUE leaves the width unlimited until a setter is called.
     */
    public int deSelectedMaxWidth = Integer.MAX_VALUE;
    public float deSelectedTextSize;
    public int selectedMaxWidth = Integer.MAX_VALUE;
    public float selectedTextSize;

    @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
    public void onDeselected(int i, int i2) {
        setTextColor(mNormalColor);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the sizes are in sp.
        setTextSize(2, this.deSelectedTextSize);
        setMaxWidth(this.deSelectedMaxWidth);
        setTextColor(mNormalColor);
    }

    @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
    public void onSelected(int i, int i2) {
        setTextColor(mSelectedColor);
        setTextColor(mSelectedColor);
        setTextSize(2, this.selectedTextSize);
        setMaxWidth(this.selectedMaxWidth);
    }

    public MountainTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setDeSelectedMaxWidth(int i) {
        this.deSelectedMaxWidth = i;
    }

    public void setDeSelectedTextSize(float f) {
        this.deSelectedTextSize = f;
    }

    public void setSelectedMaxWidth(int i) {
        this.selectedMaxWidth = i;
    }

    public void setSelectedTextSize(float f) {
        this.selectedTextSize = f;
    }
}
