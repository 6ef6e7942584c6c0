/*
 * Runnable that removes the badge count through the controller's RedBadgerManager when
 * PushOnlineSettings.l() returns true; it does nothing if the settings or the manager is null.
 */
package app.push.badge;

import com.bytedance.push.settings.PushOnlineSettings;
import com.ss.android.newmedia.redbadge.RedBadgerManager;

import app.push.settings.SettingsProvider;

/**
 * Removes the badge count when the online settings ask for it.
 */
public class BadgeCountTask implements Runnable {
	public final BadgeController controller;

	public BadgeCountTask(BadgeController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		PushOnlineSettings settings = SettingsProvider.getSettings(controller.context, PushOnlineSettings.class);
		if (settings == null) {
			return;
		}
		if (settings.l()) {
			RedBadgerManager badgeManager = controller.getBadgeManager();
			if (badgeManager != null) {
				badgeManager.removeCount(controller.context);
			}
		}
	}

}
