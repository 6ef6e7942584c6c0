/*
 * Shows a non-cancelable storage-permission guide and moves on to the main screen once the STORAGE
 * permissions are held. onCreate sets up the guide and a feedback button; the guide's action hands
 * STORAGE to an i instance and, for each result, either records the grant and finishes with
 * RESULT_OK, shows a toast, or opens the system app-details settings page. onResume re-checks each
 * time the activity comes to the front, such as after returning from settings, and when every
 * entry passes it routes to the main screen and finishes. Leaving by back needs two presses within
 * two seconds.
 */
package cn.lorriren.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import app.core.data.prefs.PermissionPrefs;
import app.core.presentation.navigation.NavigationHost;
import app.core.presentation.navigation.PermissionGuide;
import app.core.presentation.navigation.Router;
import app.core.presentation.navigation.RouterHolder;
import app.core.util.PermissionConstants;
import app.core.util.space.SpaceManager;

import cn.lorriren.lite.R;
import cn.lorriren.presentation.base.BaseActivity;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;

import o2.u.a.i;

import support.ui.UiUtils;

public class DummyActivity extends BaseActivity {

  public PermissionGuide permissionGuideView;
  /**
   * Time of the last back press that showed the exit toast, in epoch milliseconds; because it
   * starts at 0, the first press always shows the toast.
   */
  public long lastBackPressTime = 0;

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1005 with RESULT_OK leads on to the main screen, using the current space
    // id; unlike onResume, this path does not finish the activity.
    if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
      long spaceId = SpaceManager.getInstance().getSpaceId();
      if (RouterHolder.router != null) {
        RouterHolder.router.toMain(this, 0, spaceId, 0);
      }
    }
  }

  @Override public void onBackPressed() {
    long now = System.currentTimeMillis();
    // Exit needs two presses at most 2000 ms apart: a press at 10000 records the time and toasts,
    // and one at 11500 (gap 1500) falls through and leaves with RESULT_CANCELED. One at 12500 (gap
    // 2500) would toast again and restart the window.
    if (now - lastBackPressTime > 2000) {
      lastBackPressTime = now;
      UiUtils.showToast(this, getString(R.string.double_back_exit));
      return;
    }

    setResult(Activity.RESULT_CANCELED);
    super.onBackPressed();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.DummyActivity", "onCreate", true);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lite_activity_dummy);

    UiUtils.setupWindow(getWindow());

    ViewStub permissionGuideViewStub = findViewById(R.id.guide_view_stub);
    // The guide is given the root view and the view stub from this layout, so setContentView must
    // run first.
    permissionGuideView = new PermissionGuide(this, findViewById(R.id.root), permissionGuideViewStub);
    permissionGuideView.setIcon(R.drawable.lite_sys_ep_logo);
    permissionGuideView.setCancelable(false);
    permissionGuideView.setMessage(
        "无法正常显示和管理您的时光相册。请开启时光相册读写设备上的照片及文件的权限，以保证功能正常使用");
    // Each tap creates a new i instance, passes it the STORAGE list and handles every result in
    // the d callback; the lambda itself returns null.
    permissionGuideView.setAction("去开启权限", () -> {
      i rxPermissions = new i(this);
      rxPermissions.a(PermissionConstants.STORAGE).d(permission -> {
        // There are three outcomes. With b_4 set, the granted flag is stored and the activity
        // finishes with RESULT_OK for its caller. Otherwise, with c set, only a toast appears and
        // the guide stays up. With neither set, the app-details settings screen opens.
        if (permission.b_4) {
          // Permission granted
          PermissionPrefs.INSTANCE.storageGranted.set(true);
          setResult(Activity.RESULT_OK);
          finish();
        } else if (permission.c) {
          // Denied permission without ask never again
          Toast.makeText(this, R.string.grant_storage_permission_ask_again, Toast.LENGTH_SHORT).show();
        } else {
          Intent localIntent = new Intent();
          // FLAG_ACTIVITY_NEW_TASK starts settings in a new task, and the package URI selects this
          // app's details page; coming back from it runs the re-check in onResume.
          localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          Uri uri = Uri.fromParts("package", getPackageName(), null);
          localIntent.setData(uri);
          startActivity(localIntent);
        }
      });
      return null;
    });
    permissionGuideView.show();

    findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ClickAgent.onClick(v);
        Router router = RouterHolder.router;
        if (router != null) {
          // The cast requires this activity to be a NavigationHost, or a ClassCastException is
          // thrown; nothing happens while RouterHolder.router is null.
          router.toFeedback((NavigationHost) DummyActivity.this);
        }
      }
    });
    ActivityAgent.onTrace("cn.lorriren.lite.ui.DummyActivity", "onCreate", false);
  }

  @Override public void onResume() {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.DummyActivity", "onResume", true);
    super.onResume();

    // The flag starts false and is set true before the loop. The first STORAGE entry for which
    // a(perm) returns false clears it, so an empty list counts as granted, and any exception while
    // checking counts as not granted.
    boolean hasStoragePermission = false;

    try {
      i rxPermissions = new i(this);
      hasStoragePermission = true;
      for (String perm : PermissionConstants.STORAGE) {
        if (!rxPermissions.a(perm)) {
          hasStoragePermission = false;
          break;
        }
      }
      if (hasStoragePermission) {
        PermissionPrefs.INSTANCE.storageGranted.set(true);
      }
    } catch (Exception ignored) {
      hasStoragePermission = false;
    }

    // finish runs even when router is null, in which case the activity closes without navigating.
    if (hasStoragePermission) {
      long spaceId = SpaceManager.getInstance().getSpaceId();
      if (RouterHolder.router != null) {
        RouterHolder.router.toMain(this, 0, spaceId, 0);
      }
      finish();
    }
    ActivityAgent.onTrace("cn.lorriren.lite.ui.DummyActivity", "onResume", false);
  }

  @Override public void onStart() {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.DummyActivity", "onStart", true);
    super.onStart();
    ActivityAgent.onTrace("cn.lorriren.lite.ui.DummyActivity", "onStart", false);
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.DummyActivity", "onWindowFocusChanged", true);
    super.onWindowFocusChanged(hasFocus);
  }
}
