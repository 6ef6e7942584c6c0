/*
 * Plays a space owner and applicants against the test server. It switches who is signed in by
 * swapping the session token in AppPrefs, and it restores the owner's token, kept in the base
 * class's token field, before every owner step. Helpers make blocking JSON calls, post and send
 * commands on a post, and open the owner's message list as a Robolectric activity. Single rows are
 * then bound by hand so their views can be inspected. The first test approves a request from the
 * list and then sees a like and a comment; the second binds one holder to a like, then to a join
 * request, and expects a click to start no activity.
 */
package app.spacemsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.clipboard.NavigatorImpl;
import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.prefs.AppPrefs;
import app.space.SpaceContext;
import app.space.feed.SpaceMsgAdapter;
import app.space.router.SpaceRouter;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.space.SpaceMsgListActivity;
import core.ext.ApiCallsKt;

/** A join request to a space that needs approval shows in the owner's messages; agreeing makes the user a member. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JoinRequestTest extends NetworkTestBase {

    /**
     * Posts the body through the base class's post and blocks for the server's JSON reply.
     */
    private static JsonObject call(String path, JsonObject body) {
        return ApiCallsKt.execute(post(path, body, JsonObject.class));
    }

    /**
     * Polls up to 1000 times with a 25 ms sleep, about 25 seconds, running queued main-thread work
     * each round; on timeout it returns quietly and the caller's assert fails instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Joining the space takes the owner's approval. */
    private static void requireApproval(Space2 space) {
        JsonObject settings = new JsonObject();
        settings.addProperty("id", space.getSpaceId());
        settings.addProperty("join_apply_permission", 1);
        call("/v3/UpdateSpace", settings);
    }

    /** The signed-in user posts "sunset" in the space: the post's id. */
    private static long postSunset(Space2 space) {
        JsonObject feed = new JsonObject();
        feed.addProperty("space_id", space.getSpaceId());
        feed.addProperty("caption", "sunset");
        // The new post's id sits at data.activity.id in the reply.
        return call("/v3/PostSpaceActivity", feed).getAsJsonObject("data")
                .getAsJsonObject("activity").get("id").getAsLong();
    }

    /** The signed-in member sends the named commands on the post, each with the text "lovely". */
    private static void sendCommands(Space2 space, long activityId, String... names) {
        JsonArray commands = new JsonArray();
        for (String name : names) {
            JsonObject param = new JsonObject();
            param.addProperty("activity_id", activityId);
            param.addProperty("content", "lovely");
            JsonObject command = new JsonObject();
            command.addProperty("command", name);
            command.add("param", param);
            commands.add(command);
        }
        // All commands go in one PostSyncCommand request, in the order named.
        JsonObject sync = new JsonObject();
        sync.addProperty("space_id", space.getSpaceId());
        sync.add("commands", commands);
        call("/v3/PostSyncCommand", sync);
    }

    private static SpaceMsgAdapter openMessages(Space2 space) throws Exception {
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE,
                String.valueOf(ProfileManager.currentUser().id), space.getSpaceId(), "");
        // Builds the space component on a worker thread and waits for it before the activity
        // starts.
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(share)).get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceMsgListActivity.class)
                .putExtra("space_context", share);
        SpaceMsgListActivity activity = Robolectric.buildActivity(SpaceMsgListActivity.class, intent).setup().get();
        SpaceMsgAdapter adapter = (SpaceMsgAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        // Waits for at least one row; if none has arrived by the timeout, the adapter is returned
        // empty.
        waitFor(() -> adapter.getItemCount() > 0);
        return adapter;
    }

    private static View row(SpaceMsgAdapter adapter, int position) {
        // Binds the row into a fresh holder of view type 0 whose parent is a detached FrameLayout,
        // so its views can be read without the list laying them out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void ownerAgreesToAJoinRequestFromTheMessages() throws Exception {
        Space2 space = createSpace("Trip");
        requireApproval(space);
        long activityId = postSunset(space);
        JsonObject id = new JsonObject();
        id.addProperty("id", space.getSpaceId());
        // The invite reply carries both the invite code used to apply and the token used for the
        // preview.
        JsonObject invite = call("/v3/GetInviteForSpace", id).getAsJsonObject("data");

        // a second user asks to join with the code
        String ownerToken = token;
        String userToken = UUID.randomUUID().toString();
        AppPrefs.getInstance().setSessionToken(userToken);
        // A fresh random token plus this sync call signs in the second user who applies below.
        call("/sf/${sourceFrom}/v4/SyncPassportUser", new JsonObject());
        JsonObject apply = new JsonObject();
        apply.addProperty("invite_code", invite.get("invite_code").getAsString());
        call("/v3/ApplyInviteForSpace", apply);
        JsonObject preview = new JsonObject();
        preview.addProperty("token", invite.get("token").getAsString());
        // Before approval, the applicant's preview reports not joined.
        assertEquals(false, call("/v3/GetSpaceTokenPreview", preview).getAsJsonObject("data").get("joined").getAsBoolean());
        AppPrefs.getInstance().setSessionToken(ownerToken);

        SpaceMsgAdapter adapter = openMessages(space);
        // Only the join request is listed; the owner's own post adds no message.
        assertEquals(1, adapter.getItemCount());
        View request = row(adapter, 0);
        assertEquals(View.VISIBLE, request.findViewById(R.id.msg_btn).getVisibility());
        request.findViewById(R.id.msg_approve_btn).performClick();
        // the answered request leaves the list
        waitFor(() -> adapter.getItemCount() == 0);
        assertEquals(0, adapter.getItemCount());

        // the new member likes and comments the owner's post; the owner's messages show both
        AppPrefs.getInstance().setSessionToken(userToken);
        // After the owner's approval, the same preview reports joined.
        assertTrue(call("/v3/GetSpaceTokenPreview", preview).getAsJsonObject("data").get("joined").getAsBoolean());
        sendCommands(space, activityId, "activity_like", "activity_comment");
        AppPrefs.getInstance().setSessionToken(ownerToken);

        SpaceMsgAdapter messages = openMessages(space);
        // Like first, comment second, in the order the commands were sent.
        assertEquals(2, messages.getItemCount());
        View like = row(messages, 0);
        assertEquals(View.VISIBLE, like.findViewById(R.id.like).getVisibility());
        assertEquals(View.GONE, like.findViewById(R.id.content).getVisibility());
        View comment = row(messages, 1);
        assertEquals(View.VISIBLE, comment.findViewById(R.id.content).getVisibility());
        assertEquals("lovely", ((TextView) comment.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aJoinRequestInARowThatShowedALikeOpensNoPost() throws Exception {
        // Approval stays off at first, so the first random user joins directly and can like the
        // post.
        Space2 space = createSpace("Trip");
        long activityId = postSunset(space);
        JsonObject id = new JsonObject();
        id.addProperty("id", space.getSpaceId());
        JsonObject apply = new JsonObject();
        apply.addProperty("invite_code", call("/v3/GetInviteForSpace", id).getAsJsonObject("data").get("invite_code").getAsString());

        // a member likes the post; then, with approval on, another user asks to join
        String ownerToken = token;
        AppPrefs.getInstance().setSessionToken(UUID.randomUUID().toString());
        call("/sf/${sourceFrom}/v4/SyncPassportUser", new JsonObject());
        call("/v3/ApplyInviteForSpace", apply);
        sendCommands(space, activityId, "activity_like");
        AppPrefs.getInstance().setSessionToken(ownerToken);
        // Approval is switched on only now, so the second applicant's request waits for the owner.
        requireApproval(space);
        AppPrefs.getInstance().setSessionToken(UUID.randomUUID().toString());
        call("/sf/${sourceFrom}/v4/SyncPassportUser", new JsonObject());
        call("/v3/ApplyInviteForSpace", apply);
        AppPrefs.getInstance().setSessionToken(ownerToken);

        SpaceMsgAdapter adapter = openMessages(space);
        waitFor(() -> adapter.getItemCount() == 2);
        // The test takes the message of type 0 as the join request and the other one as the like.
        int request = adapter.getMessages().get(0).getMessageType() == 0 ? 0 : 1;
        // the holder that showed the like is bound to the join request
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 1 - request);
        adapter.bindViewHolder(holder, request);
        // A navigator is set so that a click opening a post would show up as a started activity;
        // finally resets the static delegate even if the click throws.
        SpaceRouter.delegate = NavigatorImpl.INSTANCE;
        try {
            holder.itemView.performClick();
        } finally {
            SpaceRouter.delegate = null;
        }
        // No activity was started, so the reused holder carried no post-opening click over from
        // the like row.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
