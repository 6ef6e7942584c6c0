/*
 * Handles a tap on an in-app push banner. It notifies the banner's click callback and stops its
 * dismiss timer, then launches the banner's stored intent through a PendingIntent. It clears the
 * matching system notification and reports success or failure through
 * BannerNotification.reportClickResult.
 */
package push.banner;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import app.state.AppState;
import app.update.stats.FileUtils2;
import app.util2.StringHelper;

public class BannerClickListener implements View.OnClickListener {
    public final BannerNotification banner;

    public BannerClickListener(BannerNotification bannerNotification) {
        this.banner = bannerNotification;
    }

    @Override
    public void onClick(View view) {
        FileUtils2.log("PushBannerNotification", "onClick: on click of banner");
        if (this.banner.clickCallback != null) {
            this.banner.clickCallback.onBannerClick("banner");
        }
        this.banner.dismissTimer.cancel();
        Intent intent = this.banner.intent;
        try {
            // putExtra changes the banner's own intent object, so the flag stays on that intent
            // after this click.
            intent.putExtra("from_banner_notification", true);
            PendingIntent.getActivity(this.banner.context, 0, intent, 0).send(this.banner.context, 0, intent);
            // If launch is blocked, the intent has already been sent, but the click is reported as
            // failed with reason "unknown" and the system notification is kept.
            if (!AppState.getInstance().isLaunchBlocked()) {
                try {
                    ((NotificationManager) this.banner.context.getSystemService("notification")).cancel("app_notify", this.banner.notificationId);
                } catch (Throwable ignored) {
                }
                BannerNotification.reportClickResult(this.banner, true, "");
                return;
            }
            BannerNotification.reportClickResult(this.banner, false, "unknown");
        } catch (Exception e) {
            // An exception from building or sending the PendingIntent is reported as a failure
            // whose reason is "exception:" followed by the exception's message.
            BannerNotification.reportClickResult(this.banner, false, StringHelper.newBuilderWithString("exception:").append(e.getLocalizedMessage()).toString());
        }
    }
}
