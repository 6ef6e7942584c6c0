/*
 * Image view that keeps a width:height proportion from the ProportionView attributes. It lets the
 * normal image measurement run, then replaces one measured side with a value derived from the
 * other. Because the derived side is set after measuring, the parent's constraint on that side
 * does not limit it.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.lorriren.presentation.ui.widgets.Proportional;
import cn.lorriren.standard.ui.R;

public class ProportionImageView extends AppCompatImageView implements Proportional {

    public float proportionWidth;
    public float proportionHeight;
    public boolean useWidthProportion = true;

    public ProportionImageView(Context context) {
        super(context);
        init(context, null);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProportionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Measuring first gives the base side its usual value from the parent spec and the image.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (useWidthProportion) {
            // Example: measured width 200 with proportion 4:3 gives 200 × 3 / 4 = 150 as the
            // height.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * proportionHeight / proportionWidth));
        } else {
            setMeasuredDimension((int) (getMeasuredHeight() * proportionWidth / proportionHeight), getMeasuredHeight());
        }
    }

    /**
     * Equal values return early; otherwise a new layout pass applies the proportion.
     */
    public void setProportion(float widthProportion, float heightProportion) {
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
        // Takes effect at the next measure, since no layout is requested here.
        this.useWidthProportion = useWithProportion;
    }
}
