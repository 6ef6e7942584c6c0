package cn.lorriren.presentation.ui.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The preview pager; its pages are PreviewBigImgViews, and the current one is the page whose
 * position is the current item.
 */
public class PreviewBigImgViewPager extends ViewPager {

    public PreviewBigImgViewPager(Context context) {
        super(context);
    }

    public PreviewBigImgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewBigImgView getCurrentView() {
        int current = getCurrentItem();
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            if (child instanceof PreviewBigImgView && ((PreviewBigImgView) child).getPosition() == current) {
                return (PreviewBigImgView) child;
            }
        }
        return null;
    }
}
