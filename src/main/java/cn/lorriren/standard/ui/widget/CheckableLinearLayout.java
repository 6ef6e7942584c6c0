/*
 * Linear layout that becomes checked when tapped, exposes that as state_checked in its drawable
 * state, and tells an optional Callback each time the checked value changes.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public boolean checked = false;
    public Callback callback;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click only ever checks; unchecking needs setChecked(false) or toggle from code.
        setOnClickListener(view ->{
            setChecked(true);
        });
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot makes room for state_checked, which mergeDrawableStates writes into this
        // array in place.
        int[] ret = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(ret, CHECKED_STATE_SET);
        }
        return ret;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
            // Fires only on a real change, after the drawable state has been refreshed.
            if (this.callback != null) {
                callback.onCheckChange(checked);
            }
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    public interface Callback {
        void onCheckChange(boolean checked);
    }
}
