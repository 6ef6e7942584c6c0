/*
 * Keeps the launcher badge count in step with the app's foreground state. Each activity start seen
 * while AppState reports the foreground hands a BadgeCountTask to the shared executor, which may
 * remove the count. applyBadgeCount sets a count only while in the foreground. Both paths read
 * PushOnlineSettings through SettingsProvider and reach RedBadgerManager through getBadgeManager,
 * which yields null instead of throwing.
 */
package app.push.badge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.push.settings.PushOnlineSettings;
import com.ss.android.newmedia.redbadge.RedBadgerManager;

import app.common.lifecycle.ActivityLifecycleAdapter;
import app.common.lifecycle.AppState;
import app.common.util.concurrent.ExecutorProvider;
import app.push.module.PushModule;
import app.push.settings.SettingsProvider;

public class BadgeController implements PushModule {
	public final Context context;


	public BadgeController(Context context) {
		this.context = context;
	}

	public final Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleAdapter() {
		@Override
		public void onActivityStarted(Activity activity) {
			if (AppState.getInstance().inForeground()) {
				// the badge is cleared off the main thread
				BadgeCountTask countTask = new BadgeCountTask(BadgeController.this);
				ExecutorProvider.executor.submit(countTask);
			}
		}
	};

	public void applyBadgeCount(int count) {
		if (AppState.getInstance().inForeground()) {
			PushOnlineSettings settings = SettingsProvider.getSettings(context, PushOnlineSettings.class);
			if (settings == null) {
				return;
			}

			// Zero or negative counts are dropped, and nothing is applied unless settings.k() is
			// true; for example, a count of 3 with k() true is applied, while a count of 0 is
			// ignored.
			boolean result = settings.k() && count > 0;
			if (result) {
				RedBadgerManager badgeManager = getBadgeManager();
				if (badgeManager != null) {
					badgeManager.applyCount(context, count);
				}
			}
		}
	}

	/**
	 * Any Throwable from RedBadgerManager.inst(), errors included, is swallowed, so callers only
	 * have to check for null.
	 */
	public RedBadgerManager getBadgeManager() {
		try {
			return RedBadgerManager.inst();
		} catch (Throwable ignored) {
		}
		return null;
	}
}
