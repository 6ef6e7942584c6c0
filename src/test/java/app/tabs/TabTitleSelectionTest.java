/*
 * Builds a two-tab CommonNavigator on a real activity. Its title views are
 * MountainTransitionPagerTitleView, set to gray and black and to 15 and 17 sp. The test selects
 * page 1 and reads both title views back. The selected title must have the selected colour at 17
 * sp, and the other the normal colour at 15 sp. Sizes are compared in pixels, using the activity's
 * display metrics to turn one sp into pixels.
 */
package app.tabs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import cn.lorriren.lite.widget.MountainTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tab titles of My photos: the selected one is drawn large in the selected colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabTitleSelectionTest {
    @Test
    public void selectedTitleIsLargeInSelectedColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            // Two tabs, so the only page indices are 0 and 1.
            @Override public int getCount() { return 2; }

            @Override public IPagerTitleView getTitleView(Context context, int i) {
                MountainTransitionPagerTitleView title = new MountainTransitionPagerTitleView(context);
                title.setNormalColor(Color.GRAY);
                title.setSelectedColor(Color.BLACK);
                // These sizes are in sp, but getTextSize reports pixels, hence the conversion
                // further down.
                title.setSelectedTextSize(17f);
                title.setDeSelectedTextSize(15f);
                // Index 0 and index 1 get different titles, so the two views can be told apart.
                title.setText(i == 0 ? "首页" : "照片");
                return title;
            }

            @Override public IPagerIndicator getIndicator(Context context) {
                return new LinePagerIndicator(context);
            }
        });
        // The selection is made on the navigator itself, with no ViewPager attached, and the
        // titles are expected to restyle from it alone.
        navigator.onPageSelected(1);

        MountainTransitionPagerTitleView home = (MountainTransitionPagerTitleView) navigator.getPagerTitleView(0);
        MountainTransitionPagerTitleView photos = (MountainTransitionPagerTitleView) navigator.getPagerTitleView(1);
        // Pixels per sp on this display. For example, at density 1 and font scale 1 one sp is one
        // pixel, so the expected sizes are 17 and 15 px; other metrics scale both by the same
        // factor.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1f, activity.getResources().getDisplayMetrics());
        assertEquals(Color.BLACK, photos.getCurrentTextColor());
        // The 0.01 tolerance absorbs float rounding in the product.
        assertEquals(17f * sp, photos.getTextSize(), 0.01f);
        assertEquals(Color.GRAY, home.getCurrentTextColor());
        assertEquals(15f * sp, home.getTextSize(), 0.01f);
    }
}
