/*
 * Image view that exposes its checkable and checked flags as drawable states, so a state-list
 * drawable used as its image or background can reflect them. Each setter refreshes the drawable
 * state only when the flag actually changes.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class CheckableImageView extends AppCompatImageView implements Checkable {

    /**
     * Single-state arrays merged in by onCreateDrawableState.
     */
    public static final int[] CHECK_STATE_SET = {
            android.R.attr.state_checked
    };
    public static final int[] CHECKABLE_STATE_SET = {
            android.R.attr.state_checkable
    };

    public boolean isChecked;
    /**
     * Starts true, so a new view already reports state_checkable.
     */
    public boolean isCheckable = true;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved because both states may be merged into the array below.
        int[] ret = super.onCreateDrawableState(extraSpace + 2);
        if (isCheckable) {
            ret = mergeDrawableStates(ret, CHECKABLE_STATE_SET);
        }
        if (isChecked()) {
            ret = mergeDrawableStates(ret, CHECK_STATE_SET);
        }
        return ret;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCheckable(boolean checkable) {
        if (isCheckable != checkable) {
            isCheckable = checkable;
            refreshDrawableState();
        }
    }

    public void setChecked(boolean checked) {
        // Skipping an unchanged value avoids a needless drawable-state refresh.
        if (isChecked() != checked) {
            isChecked = checked;
            refreshDrawableState();
        }
    }

    public void toggle() {
        setChecked(!isChecked());
    }


    public interface OnCheckListener {
        void onCheck(boolean isChecked);
    }

}
