/*
 * Drives InviteBeforeLoginActivity against the network test server. A space is created and an
 * invite code fetched through the API, then the session token is cleared so the page opens signed
 * out. open() builds the space component on a worker thread before starting the page. waitFor()
 * pumps the main looper until the preview shows or the page finishes, and the tests then check the
 * title, the stored code and the result the page sets.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.di.SpaceComponents;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.space.SpaceContext;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.share.InviteBeforeLoginActivity;
import cn.lorriren.network.entity.NCreateSpaceRequest;
import cn.lorriren.network.entity.NGetInviteForSpaceRequest;
import core.ext.ApiCallsKt;

/**
 * The invite page shown before sign-in previews the space an invite code points to; "log in and
 * join" keeps the code for the start to act on after the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteBeforeLoginTest extends NetworkTestBase {

    /**
     * Builds the space component on a worker thread and blocks on get() until it exists; setup()
     * then takes the activity through create, start and resume with the code in the inviteCode
     * extra.
     */
    private InviteBeforeLoginActivity open(String code) throws Exception {
        // the view model's space component reads the space database, which Room refuses on the main thread
        Executors.newSingleThreadExecutor().submit(() ->
                SpaceComponents.getSpaceComponent(new SpaceContext(SpaceContext.SpaceType.MY, SpaceContext.INVALID_UID, 0L, ""))).get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteBeforeLoginActivity.class)
                .putExtra("inviteCode", code);
        return Robolectric.buildActivity(InviteBeforeLoginActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 1000 times, about 25 seconds, idling the main looper each round so posted
     * results run. It stops early once the view is visible or the page is finishing, and it
     * asserts nothing itself, leaving that to the caller.
     */
    private static void waitFor(Activity activity, View view) throws InterruptedException {
        for (int i = 0; i < 1000 && !activity.isFinishing() && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void previewOfTheInvitedSpaceKeepsItsCodeForAfterSignIn() throws Exception {
        // Creates a space named Trip and then fetches its invite code; both calls run before the
        // token is cleared below.
        long spaceId = ApiCallsKt.execute(LorrirenApi.getInstance().createSpace(
                new NCreateSpaceRequest("Trip", 2L, null))).getData().getId();
        String code = ApiCallsKt.execute(LorrirenApi.getInstance().getInviteForSpace(
                new NGetInviteForSpaceRequest(spaceId))).getData().getInviteCode();
        // The empty token makes the page open as for a signed-out user.
        AppPrefs.getInstance().setSessionToken("");

        InviteBeforeLoginActivity activity = open(code);
        waitFor(activity, activity.findViewById(R.id.space_preview_layout));
        // The title is invite_to_share_desc2 filled with the space name, so the preview must have
        // come from the created space.
        assertEquals(activity.getString(R.string.invite_to_share_desc2, "Trip"),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The click should end the page with RESULT_OK and leave the code in the config cache
        // under INVITE_CODE_BEFORE_LOGIN, ready for after sign-in.
        activity.findViewById(R.id.btn_login_and_join_space).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(code, AppPrefs.getInstance().configCache.getString(PrefKey.INVITE_CODE_BEFORE_LOGIN));
    }

    @Test
    public void unknownCodeClosesThePageWithItsMessage() throws Exception {
        AppPrefs.getInstance().setSessionToken("");
        // NOSUCH is expected to match no invite; waitFor then returns as soon as the page starts
        // finishing.
        InviteBeforeLoginActivity activity = open("NOSUCH");
        waitFor(activity, activity.findViewById(R.id.space_preview_layout));
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        // The cancel result carries the invite_link_broken3 text in extra_result_msg.
        assertEquals(activity.getString(R.string.invite_link_broken3),
                shadow.getResultIntent().getStringExtra("extra_result_msg"));
    }
}
