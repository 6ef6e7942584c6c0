/*
 * Two end-to-end checks of a shared space's message list against the test server. In the first, a
 * second member joins through the base class and posts "hello" under their own token. The owner's
 * token is then restored, the space component is built on a worker thread, and the list activity
 * is polled until its adapter holds the post. In the second, approval is turned on and a fresh
 * user applies with the invite code. The owner taps approve on the first row, and the server's
 * member count is polled until it reaches two.
 */
package app.spacemsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import app.core.space.data.remote.SpaceInviteApi;
import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.di.providers.SpaceMemberInfo;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.prefs.AppPrefs;
import app.space.SpaceContext;
import app.space.feed.SpaceMsgAdapter;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.space.SpaceMsgListActivity;
import core.ext.ApiCallsKt;

/** The message list of a shared space shows what another member posted there, from the server, and approves a join request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceMsgListTest extends NetworkTestBase {

    @Test
    public void listShowsAnotherMembersPost() throws Exception {
        Space2 space = createSpace("Trip");
        // a second user joins with the code and posts in the space
        joinAsAnotherUser(space.getSpaceId());
        // Posting happens as the second member; the owner's token comes back before the list is
        // opened.
        AppPrefs.getInstance().setSessionToken(otherToken);
        JsonObject feed = new JsonObject();
        feed.addProperty("space_id", space.getSpaceId());
        feed.addProperty("caption", "hello");
        ApiCallsKt.execute(post("/v3/PostSpaceActivity", feed, JsonObject.class));
        AppPrefs.getInstance().setSessionToken(token);

        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE,
                String.valueOf(ProfileManager.currentUser().id), space.getSpaceId(), "");
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(share)).get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceMsgListActivity.class)
                .putExtra("space_context", share);
        SpaceMsgListActivity activity = Robolectric.buildActivity(SpaceMsgListActivity.class, intent).setup().get();
        SpaceMsgAdapter adapter = (SpaceMsgAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        // Up to 1000 rounds of idling the main looper and sleeping 25 ms, about 25 seconds; the
        // assert below catches a timeout.
        for (int i = 0; i < 1000 && adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(1, adapter.getItemCount());
        SpaceMemberInfo message = adapter.getMessages().get(0);
        assertEquals("hello", message.getContent());
        // The message must carry the poster's alias, not only the text.
        assertNotNull(message.getAlias());
    }
    @Test
    public void approvingAJoinRequestMakesTheApplicantAMember() throws Exception {
        Space2 space = createSpace("Trip");
        JsonObject approval = new JsonObject();
        approval.addProperty("id", space.getSpaceId());
        approval.addProperty("join_apply_permission", 1);
        ApiCallsKt.execute(post("/v3/UpdateSpace", approval, JsonObject.class));
        JsonObject id = new JsonObject();
        id.addProperty("id", space.getSpaceId());
        String code = ApiCallsKt.execute(post("/v3/GetInviteForSpace", id, JsonObject.class))
                .getAsJsonObject("data").get("invite_code").getAsString();

        // a second user asks to join with the code
        AppPrefs.getInstance().setSessionToken(UUID.randomUUID().toString());
        // A random session token and this sync call sign in a new applicant.
        ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/SyncPassportUser", new Object(), JsonObject.class));
        JsonObject apply = new JsonObject();
        apply.addProperty("invite_code", code);
        ApiCallsKt.execute(post("/v3/ApplyInviteForSpace", apply, JsonObject.class));
        AppPrefs.getInstance().setSessionToken(token);

        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE,
                String.valueOf(ProfileManager.currentUser().id), space.getSpaceId(), "");
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(share)).get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceMsgListActivity.class)
                .putExtra("space_context", share);
        SpaceMsgListActivity activity = Robolectric.buildActivity(SpaceMsgListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for laid-out child views rather than the adapter count, since the click below
        // needs a real row view.
        for (int i = 0; i < 1000 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The first row is taken to be the join request.
        list.getChildAt(0).findViewById(R.id.msg_approve_btn).performClick();

        long members = 0;
        // Checks the server, not the UI: the preview by invite code is re-read every 25 ms, for up
        // to 1000 tries, until it counts the owner and the applicant.
        for (int i = 0; i < 1000 && members != 2; i++) {
            Thread.sleep(25);
            members = new SpaceInviteApi().requestSpacePreview(code).getMembersCount();
        }
        assertEquals(2, members);
    }
}
