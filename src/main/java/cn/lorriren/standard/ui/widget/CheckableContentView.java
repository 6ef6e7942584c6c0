/*
 * Wraps one content view in a frame and overlays a small check icon at its top-left corner, for
 * selecting items in an edit mode. setContentView must come before setChecked or setEditable,
 * because both scale the content view directly. setEditable shows or hides the icon. setChecked
 * takes effect only while editable: it shrinks the content to 90% and bounces the icon, animated
 * or instantly depending on needAnimation. The icon is a CheckableImageView, so its checked state
 * reaches its background drawable.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Checkable;
import android.widget.FrameLayout;

import app.ui.anim.helpers.AnimatorBuilder;
import app.ui.anim.helpers.ElasticOutInterpolator;
import app.util.ui.ScreenUtils;

import cn.lorriren.standard.ui.R;

public class CheckableContentView extends FrameLayout implements Checkable {

    public static final String TAG = "CheckableContentView";

    /**
     * Both icon constants resolve to the same drawable; in this class only ICON_CHECK is used, as
     * the icon background.
     */
    public static final int ICON_CHECK = R.drawable.media_check;
    public static final int ICON_GRAY_CHECK = ICON_CHECK;

    /**
     * Icon side length and its left/top margin, both in dp and converted to pixels in initView.
     */
    public static final float CHECK_BOX_EDGE = 22;
    public static final float GENERAL_ICON_PADDING = 12;

    public static final float SCALE_NORMAL = 1.0f;
    /**
     * Content scale while checked; unchecked content returns to SCALE_NORMAL.
     */
    public static final float SCALE_ZOOM_IN = 0.9f;

    public View contentView;
    public CheckableImageView checkbox;

    public volatile boolean isChecked;

    public boolean editable;
    /**
     * Defaults to false, so setChecked and the leave-edit path of setEditable apply content scale
     * instantly until animationOn is called; the checkbox bounce in setEditable runs regardless.
     */
    public boolean needAnimation;

    public CheckableContentView(Context context) {
        this(context, null);
    }

    public CheckableContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        checkbox = new CheckableImageView(getContext());
        checkbox.setBackground(getContext().getResources().getDrawable(ICON_CHECK));
        // Starts hidden because editable starts false; setEditable toggles its visibility.
        checkbox.setVisibility(INVISIBLE);
        int iconSize = ScreenUtils.dpToPx(getContext(), CHECK_BOX_EDGE);
        ViewGroup.MarginLayoutParams checkBoxLayoutParams = new ViewGroup.MarginLayoutParams(iconSize, iconSize);
        int margin = ScreenUtils.dpToPx(getContext(), GENERAL_ICON_PADDING);
        checkBoxLayoutParams.leftMargin = checkBoxLayoutParams.topMargin = margin;
        addView(checkbox, checkBoxLayoutParams);
    }

    public void animationOff() {
        needAnimation = false;
    }


    public void animationOn() {
        needAnimation = true;
    }


    public boolean isChecked() {
        return isChecked;
    }


    public void setCheckable(boolean checkable) {
        checkbox.setCheckable(checkable);
    }


    public void setChecked(boolean checked) {
        // Outside edit mode any request becomes unchecked, so toggle cannot check a non-editable
        // view.
        if (!editable) {
            checked = false;
        }
        checkbox.setChecked(checked);

        if (needAnimation) {
            // Compared against the previous state, which is updated only at the end of the method,
            // so a call with an unchanged value starts no animation.
            if (this.isChecked != checked) {
                //bounce done using Elastic.easeOut.
                AnimatorBuilder checkboxAnimator = AnimatorBuilder.scale(checkbox, 0.8f, 1.0f);
                checkboxAnimator.interpolator = new ElasticOutInterpolator();
                checkboxAnimator.duration = 700;
                checkboxAnimator.startAnimations();
                //zoom in/out done using accelerateInterpolator.
                if (checked) {
                    AnimatorBuilder contentAnimator = AnimatorBuilder.scale(contentView, SCALE_NORMAL, SCALE_ZOOM_IN);
                    contentAnimator.interpolator = new AccelerateInterpolator();
                    contentAnimator.duration = 150;
                    contentAnimator.startAnimations();
                } else {
                    AnimatorBuilder contentAnimator = AnimatorBuilder.scale(contentView, SCALE_ZOOM_IN, SCALE_NORMAL);
                    contentAnimator.interpolator = new AccelerateInterpolator();
                    contentAnimator.duration = 150;
                    contentAnimator.startAnimations();
                }
            }
        } else {
            // Without animation the scale is set on every call, even when the state did not
            // change.
            if (checked) {
                contentView.setScaleX(SCALE_ZOOM_IN);
                contentView.setScaleY(SCALE_ZOOM_IN);
            } else {
                contentView.setScaleX(SCALE_NORMAL);
                contentView.setScaleY(SCALE_NORMAL);
            }
        }
        this.isChecked = checked;
    }

    public void setContentView(View child) {
        this.contentView = child;
        // Index 0 puts the content under the checkbox added in initView, so the icon draws on top.
        addView(contentView, 0);
    }

    public void setEditable(boolean editable) {
        // A repeated value returns early, so the bounce below runs only on a real change.
        if (this.editable != editable) {
            this.editable = editable;
        } else {
            return;
        }
        checkbox.setVisibility(editable ? VISIBLE : INVISIBLE);
        //bounce added using Elastic.easeOut.
        AnimatorBuilder checkboxAnimator = AnimatorBuilder.scale(checkbox, 0.3f, 1.0f);
        checkboxAnimator.interpolator = new ElasticOutInterpolator();
        checkboxAnimator.duration = 700;
        checkboxAnimator.startAnimations();

        // Leaving edit mode while checked restores full content scale, but isChecked and the
        // icon's checked state stay as they were.
        if (needAnimation && !this.editable && isChecked) {
            AnimatorBuilder contentAnimator = AnimatorBuilder.scale(contentView, SCALE_ZOOM_IN, SCALE_NORMAL);
            contentAnimator.interpolator = new AccelerateInterpolator();
            contentAnimator.duration = 150;
            contentAnimator.startAnimations();
        } else if (!this.editable && isChecked) {
            contentView.setScaleX(SCALE_NORMAL);
            contentView.setScaleY(SCALE_NORMAL);
        }
    }


    public void toggle() {
        setChecked(!isChecked);
    }
}
