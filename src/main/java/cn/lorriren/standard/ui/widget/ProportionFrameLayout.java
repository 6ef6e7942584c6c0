/*
 * Frame layout that sizes itself to a width:height proportion read from the ProportionView
 * attributes. It derives one side from the other and passes an EXACTLY spec for it to
 * FrameLayout's measuring, so children are measured against the derived size. Both proportions
 * default to 1, which gives a square.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.lorriren.presentation.ui.widgets.Proportional;
import cn.lorriren.standard.ui.R;

public class ProportionFrameLayout extends FrameLayout implements Proportional {

    public float proportionWidth;
    public float proportionHeight;
    /**
     * Picks which side is taken from the parent; onMeasure may overwrite it, and the changed value
     * stays for later passes.
     */
    public boolean useWidthProportion = true;

    public ProportionFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ProportionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProportionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProportionView, 0, 0);
            proportionWidth = array.getFloat(R.styleable.ProportionView_widthProportion, 1.0f);
            proportionHeight = array.getFloat(R.styleable.ProportionView_heightProportion, 1.0f);
            useWidthProportion = array.getBoolean(R.styleable.ProportionView_useWidthProportion, true);
            array.recycle();
        } else {
            proportionWidth = 1.0f;
            proportionHeight = 1.0f;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec of 0 is UNSPECIFIED mode with size 0, which cannot anchor the ratio, so the other
        // side is used instead.
        if (heightMeasureSpec == 0) {
            useWidthProportion = true;
        } else if (widthMeasureSpec == 0) {
            useWidthProportion = false;
        }

        if (useWidthProportion) {
            // Example: width 300 with proportion 16:9 gives 300 × 9 / 16 = 168.75, truncated to an
            // exact 168 pixels.
            int calcHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * proportionHeight / proportionWidth), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, calcHeightMeasureSpec);
        } else {
            int calcWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * proportionWidth / proportionHeight), MeasureSpec.EXACTLY);
            super.onMeasure(calcWidthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setProportion(float widthProportion, float heightProportion) {
        // Unchanged values return early to avoid a needless layout pass.
        if (proportionWidth == widthProportion && proportionHeight == heightProportion) {
            return;
        }

        proportionWidth = widthProportion;
        proportionHeight = heightProportion;
        requestLayout();
        invalidate();
    }

    @Override
    public void setUseWidthProportion(boolean useWithProportion) {
        // Does not request layout; the new choice takes effect at the next measure.
        this.useWidthProportion = useWithProportion;
    }
}
