/*
 * Opens InviteToShareSpaceActivity for a newly created shared space and waits for its invite code
 * to appear. The space's component is built off the main thread before the page starts. The
 * server's preview of the shown code must name the same space with today's date. After a click on
 * the code, ClipboardHelper must extract that same code.
 */
package app.spacetab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import app.clipboard.ClipboardHelper;
import app.core.space.data.remote.SpaceInviteApi;
import app.di.providers.SpacePreview;
import app.share.dialog.DateFormats;
import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.space.SpaceContext;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.share.InviteToShareSpaceActivity;

/** The invite page of a shared space shows an invite code that the server resolves to that space. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteToShareSpaceTest extends NetworkTestBase {

    @Test
    public void shownInviteCodePreviewsTheSpace() throws Exception {
        Space2 space = createSpace("Trip");
        // Pairs the current user's id, as a string, with the new space's id.
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE,
                String.valueOf(ProfileManager.currentUser().id), space.getSpaceId(), "");
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(share)).get();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteToShareSpaceActivity.class)
                .putExtra("space_context", share);
        InviteToShareSpaceActivity activity = Robolectric.buildActivity(InviteToShareSpaceActivity.class, intent).setup().get();
        TextView code = activity.findViewById(R.id.tv_invite_code);
        // Polls up to 200 times at 25 ms, idling the main looper, until the code's text is not
        // empty.
        for (int i = 0; i < 200 && code.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // The preview is requested straight from the server API with the text the page shows.
        SpacePreview preview = new SpaceInviteApi().requestSpacePreview(code.getText().toString());
        assertEquals(space.getSpaceId(), preview.getId());
        // created today: shown as the day, not the server's seconds
        assertEquals(DateFormats.fullDateFormat.get().format(new java.util.Date()), preview.getCreatedAt());

        // the copied invite is found by another user's app (ClipboardHelper, on return to the app)
        code.performClick();
        // extractCode must return exactly the shown code after the click.
        assertEquals(code.getText().toString(), ClipboardHelper.INSTANCE.extractCode(activity, "another user"));
    }
}
