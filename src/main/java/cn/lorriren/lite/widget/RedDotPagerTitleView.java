/*
 * A FrameLayout tab for MagicIndicator's navigator that holds a centred
 * MountainTransitionPagerTitleView and a small RedDotView in its top-right corner. The navigator's
 * four callbacks go straight to the title, and selection also switches the title between marquee
 * and end-ellipsis. The setters only pass their values on to the title, which applies the
 * state-specific ones on its next selection change.
 */
package cn.lorriren.lite.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.lorriren.lite.R;
import cn.lorriren.standard.ui.widget.RedDotView;

import app.util.CommonHelpers;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class RedDotPagerTitleView extends FrameLayout implements IPagerTitleView {
    public MountainTransitionPagerTitleView titleView;
    public RedDotView redDotView;

    public RedDotPagerTitleView(final Context context) {
        super(context, null, 0);
        this.titleView = new MountainTransitionPagerTitleView(context);
        // Marquee and end-ellipsis only take effect on single-line text.
        titleView.setSingleLine();
        redDotView = new RedDotView(context);
        this.redDotView.setBackground(getResources().getDrawable(R.drawable.round_para_theme_bg));
        this.redDotView.setCount(1, 0);
        // -2 is WRAP_CONTENT for both sides.
        this.addView(this.titleView, new LayoutParams(-2, -2, Gravity.CENTER));
        // The dot is 7 dp square; gravity 53 is Gravity.TOP (48) | Gravity.RIGHT (5), pushed
        // inward by the margins set below.
        LayoutParams layoutParams = new LayoutParams(CommonHelpers.dpToPx(context, 7.0F), CommonHelpers.dpToPx(context, 7.0F), 53);
        layoutParams.rightMargin = CommonHelpers.dpToPx(context, 5.0F);
        layoutParams.topMargin = CommonHelpers.dpToPx(context, 3.0F);
        this.addView(this.redDotView, layoutParams);
    }

    @Override
    public void onDeselected(int position, int totalCount) {
        this.titleView.onDeselected(position, totalCount);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The selected flag is what lets a marquee run, so it is cleared together with the switch
        // back to END.
        this.titleView.setSelected(false);
    }

    @Override
    public void onLeave(int position, int totalCount, float leavePercent, boolean leftToRight) {
        this.titleView.onLeave(position, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onSelected(int position, int totalCount) {
        this.titleView.onSelected(position, totalCount);
        this.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.titleView.setSelected(true);
    }

    @Override
    public void onEnter(int position, int totalCount, float enterPercent, boolean leftToRight) {
        this.titleView.onEnter(position, totalCount, enterPercent, leftToRight);
    }

    public void setDeSelectedMaxWidth(int deSelectedMaxWidth) {
        this.titleView.setDeSelectedMaxWidth(deSelectedMaxWidth);
    }

    public void setDeSelectedTextSize(float deSelectedTextSize) {
        this.titleView.setDeSelectedTextSize(deSelectedTextSize);
    }

    /**
     * Sets the title's max width directly; the next onSelected or onDeselected replaces it with
     * that state's max width.
     */
    public void setMaxWidth(int maxWidth) {
        this.titleView.setMaxWidth(maxWidth);
    }

    public void setNormalColor(int normalColor) {
        this.titleView.setNormalColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.titleView.setSelectedColor(selectedColor);
    }

    public void setSelectedMaxWidth(int selectedMaxWidth) {
        this.titleView.setSelectedMaxWidth(selectedMaxWidth);
    }

    public void setSelectedTextSize(float selectedTextSize) {
        this.titleView.setSelectedTextSize(selectedTextSize);
    }

    public void setText(CharSequence text) {
        this.titleView.setText(text);
    }
}
