package app.profile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.network.NetworkTestBase;
import app.space.SpaceContext;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.profile.DailyCheckInActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DailyCheckInPageTest extends NetworkTestBase {

    @Test
    public void openingThePageChecksInAtTheServerAndShowsTheStreak() throws Exception {
        SpaceContext.Companion.setMySpace(new SpaceContext(SpaceContext.SpaceType.MY, "1", 0L, "")); // as sign-in does
        DailyCheckInActivity activity = Robolectric.buildActivity(DailyCheckInActivity.class).setup().get();
        TextView streak = activity.findViewById(R.id.days_in_a_row);
        for (int i = 0; i < 250 && streak.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("已连续签到1天", streak.getText().toString());
        assertEquals("签到成功 您已获得10MB", ((TextView) activity.findViewById(R.id.pop_up_title)).getText().toString());
        assertEquals("明日可领20MB", ((TextView) activity.findViewById(R.id.daily_check_in_top_info)).getText().toString());
    }
}
