/*
 * Hosts a Flutter screen whose route comes from the launching intent's "route" extra. When that
 * route matches a whitelist entry after slash trimming and lowercasing, the back key becomes a
 * double-press exit: the first press shows a toast and records the time, and a second press within
 * 2000 ms finishes the activity and ends the process. Lifecycle callbacks are wrapped in
 * ActivityAgent trace calls.
 */
package cn.lorriren.lite.ui.flutter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.lorriren.appcommon.flutter.BaseFlutterActivity;
import cn.lorriren.lite.R;
import cn.lorriren.presentation.util.ToastHelper;
import cn.lorriren.utils.Logger;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public class FlutterActivity extends BaseFlutterActivity {
    private static String TAG = "FlutterActivity";

    /**
     * Set once in onCreate from the intent. It is null when the extra is absent, and onKeyDown
     * then treats the screen as not whitelisted.
     */
    private String route;

    /**
     * Entries are compared after trimSlashes and lowercasing, so a route of "/LoginByMobile/" also
     * matches.
     */
    private static String[] routeWhitelist = new String[] {
            "/loginbymobile"
    };

    private static String rootRoute = "/";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The start marker (true) comes before super.onCreate and the end marker (false) after
        // reading the intent, so the whole setup falls inside the traced span.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.flutter.FlutterActivity", "onCreate", true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        route = intent.getStringExtra("route");
        ActivityAgent.onTrace("cn.lorriren.lite.ui.flutter.FlutterActivity", "onCreate", false);
    }

    /**
     * Strips leading slashes, then trailing ones, but always keeps at least one character. For
     * example, "//login/" becomes "login", "///" becomes "/", and "" stays "".
     */
    private static String trimSlashes(@NonNull String rawPath) {
        String path = rawPath;
        while (path.startsWith(rootRoute) && path.length() > 1) {
            path = path.substring(1);
        }

        while (path.endsWith(rootRoute) && path.length() > 1) {
            path = path.substring(0, path.length() - 1);
        }

        return path;
    }

    /**
     * Time in ms of the press that last showed the toast. It starts at 0, so the first press
     * always gives now - 0 > 2000 and shows the toast.
     */
    private long lastBackPressed;

    // On whitelisted routes, a second back press within 2 seconds is needed to quit the app.
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            String route = this.route;
            boolean intercepted = false;

            // A null or empty route skips the whitelist, so the back key keeps its normal
            // handling.
            if (!TextUtils.isEmpty(route)) {
                String normalizedRoute = trimSlashes(route);
                for (String item : routeWhitelist) {
                    String normalizedItem = trimSlashes(item);
                    if (normalizedItem.toLowerCase().equals(normalizedRoute.toLowerCase())) {
                        intercepted = true;
                        break;
                    }
                }
            }

            if (intercepted) {
                Logger.log(TAG, "back key intercepted");
                long now = System.currentTimeMillis();
                // Example: a press at t=10000 stores 10000 and shows the toast. A press at 11500
                // sees 1500 <= 2000 and exits. A press at 12500 instead would show the toast again
                // and store 12500.
                if (now - lastBackPressed > 2000) {
                    lastBackPressed = now;
                    ToastHelper.show(this, getString(R.string.android_toast_willQuit));
                } else {
                    finish();
                    System.exit(0);
                }
                // Both branches consume the key, so the base back handling never runs for
                // whitelisted routes.
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.flutter.FlutterActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("cn.lorriren.lite.ui.flutter.FlutterActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.flutter.FlutterActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
