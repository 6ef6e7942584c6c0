package app.init;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppPrefs;
import server.ApiServer;

/**
 * Starts the program under Robolectric the way Android does (not a test; run it on its own, see
 * the README): Robolectric creates the manifest's application class and calls its onCreate, then
 * this opens the manifest's launcher activity (and any activity it starts in turn), lets the main
 * looper run for -Dapp.runMillis (default 3000) and prints which activity is showing and the
 * visible texts and ids of its views and of a dialog over it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static String baseUrl;

    @BeforeClass
    public static void startApiServer() throws Exception {
        // The API server's replacement, on 127.0.0.1, before the application is created.
        baseUrl = ApiServer.start();
    }

    @AfterClass
    public static void stopApiServer() {
        ApiServer.stop();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The hosts are read when the first call is built (after login), so they are pointed at
        // the server here, once the application (and the prefs under it) exists.
        AppPrefs.getInstance().setApiHost(baseUrl);
        AppPrefs.getInstance().setResourceHost(baseUrl);
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                runMainLooper();
                System.out.println("activity " + intent.getComponent().getClassName()
                        + " is not in the build yet; showing: none");
                return;
            }
            activity = Robolectric.buildActivity(type, intent).setup().get();
            runMainLooper();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("showing: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void runMainLooper() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("app.runMillis", 3000L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50L);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID) {
            try {
                line.append('#').append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException e) {
                line.append('#').append(view.getId()).append(' ');
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append('"').append(((TextView) view).getText()).append("\" ");
        }
        String next = indent;
        if (line.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + line.toString().trim());
            next = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), next);
            }
        }
    }
}
