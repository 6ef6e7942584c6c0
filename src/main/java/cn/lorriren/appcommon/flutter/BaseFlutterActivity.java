/*
 * Base activity for Flutter screens that starts Flutter initialisation, runs the parent's setup,
 * registers the generated plugins and then records the instance in a static list shared by all
 * subclasses. Instances join that list in onCreate and leave it in onDestroy, so finishAll can
 * finish every screen still alive.
 */
package cn.lorriren.appcommon.flutter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.routeapp.FlutterRouteActivity;

import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterMain;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFlutterActivity extends FlutterRouteActivity {

    /**
     * Shared by every subclass. Only onCreate adds to it and only onDestroy removes from it, so an
     * instance stays listed until it is destroyed.
     */
    private static List<BaseFlutterActivity> activities = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Initialisation is started before the parent's onCreate, and plugin registration only
        // comes after the parent's setup has run.
        FlutterMain.startInitialization(this);
        super.onCreate(savedInstanceState);
        GeneratedPluginRegistrant.registerWith(this);
        activities.add(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }

    /**
     * Calls finish on each listed activity. Entries leave the list later, when each activity's
     * onDestroy runs.
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * Final, so every subclass returns true here.
     */
    @Override
    public final boolean a() {
        return true;
    }
}
