package app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.profile.DailyCheckInActivity;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.user.domain.entity.Profile;
import core.ext.ApiCallsKt;

/**
 * Opens the daily check-in page against the test server and waits for the server's reply to fill
 * the page. The first test checks the streak, reward and next-day texts after the check-in that
 * opening the page triggers. The second raises the fetched profile to the senior tier before the
 * page is built and checks the badge drawable on the top info text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DailyCheckInPageTest extends NetworkTestBase {

    @Test
    public void openingThePageChecksInAtTheServerAndShowsTheStreak() throws Exception {
        SpaceContext.Companion.setMySpace(new SpaceContext(SpaceContext.SpaceType.MY, "1", 0L, "")); // as sign-in does
        DailyCheckInActivity activity = Robolectric.buildActivity(DailyCheckInActivity.class).setup().get();
        TextView streak = activity.findViewById(R.id.days_in_a_row);
        // A non-empty streak text means the check-in reply has reached the page; the loop allows
        // up to 250 rounds of 100 ms. The other two texts are read right after, without a wait of
        // their own.
        for (int i = 0; i < 250 && streak.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("已连续签到1天", streak.getText().toString());
        assertEquals("签到成功 您已获得10MB", ((TextView) activity.findViewById(R.id.pop_up_title)).getText().toString());
        assertEquals("明日可领20MB", ((TextView) activity.findViewById(R.id.daily_check_in_top_info)).getText().toString());
    }

    @Test
    public void aSeniorMemberSeesTheSeniorBadge() throws Exception {
        SpaceContext.Companion.setMySpace(new SpaceContext(SpaceContext.SpaceType.MY, "1", 0L, "")); // as sign-in does
        Profile profile = NDataHelperKt.toProfile(ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData());
        profile.vipLevel = Profile.MEMBER_ADVANCED; // 高级会员, the senior tier
        // The raised profile is stored before the page is built, so the page finds the senior
        // level when it loads.
        ProfileManager.updateProfile(profile);
        DailyCheckInActivity activity = Robolectric.buildActivity(DailyCheckInActivity.class).setup().get();
        TextView badge = activity.findViewById(R.id.daily_check_in_top_info);
        for (int i = 0; i < 250 && badge.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Index 0 of getCompoundDrawables is the left drawable; its shadow records the resource id
        // it was created from, which must be the senior badge.
        assertEquals(R.drawable.ic_vip_senior, shadowOf(badge.getCompoundDrawables()[0]).getCreatedFromResId());
    }
}
