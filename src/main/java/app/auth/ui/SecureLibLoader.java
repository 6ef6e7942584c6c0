/*
 * Runs as a task that puts a native library into the app's files directory, loads it, and then
 * opens an authorization dialog on the UI thread. The library is copied from assets when the file
 * is missing or when the version saved in the secure_lib preferences differs from 3, and the saved
 * version is written only after a copy finishes. Loading is tried only when JniInterface.a is not
 * yet set, and that same flag later chooses between the login dialog and a TDialog built from
 * AuthAgent's fallback URL. Nothing is shown if the agent's activity has been collected or is
 * finishing.
 */
package app.auth.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.open.TDialog;
import com.tencent.open.web.security.JniInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.opensdk.callback.UiListener;
import app.opensdk.core.LogSupport.SdkLog;
import app.toolkit.base.io.util.ActionResolver;

/**
 * 将安全库从assets拷贝到files目录并加载，然后弹出授权对话框。
 */
public class SecureLibLoader implements Runnable {
    public final AuthAgent agent;
    public final String appId;

    public final UiListener listener;

    public SecureLibLoader(AuthAgent agent, String appId, UiListener listener) {
        this.agent = agent;
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    public void run() {

        String assertName = AuthAgent.libAssetName;
        String libName = AuthAgent.libFileName;
        SdkLog.info("openSDK_LOG.SystemUtils", "-->extractSecureLib, libName: " + assertName);
        // 拷贝secure lib到files目录
        Context globalContext = ActionResolver.getContext();
        if (globalContext != null) {
            boolean update = false;
            //读取本地的版本号判断是否需要拷贝
            SharedPreferences preferences = globalContext.getSharedPreferences(
                    "secure_lib", 0);
            File file = new File(globalContext.getFilesDir(), libName);
            // A missing file forces a copy. The parent directory and an empty file are created
            // here only when mkdirs reports that it created the directory; the copy below writes
            // the file through openFileOutput either way.
            if (!file.exists()) {
                update = true;
                // 确保文件路径存在
                File parent = file.getParentFile();
                if (parent != null) {
                    if (parent.mkdirs()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                //如果当前的secure文件版本号与最新的版本号不同，直接复制下来
                int libVersion = 3;
                // The default of 0 applies when no version was ever stored, and it differs from 3,
                // so an existing file with no saved version is still replaced.
                int oldVersion = preferences.getInt("version", 0);
                SdkLog.info("openSDK_LOG.SystemUtils", "-->extractSecureLib, libVersion: " + libVersion
                        + " | oldVersion: " + oldVersion);
                if (libVersion != oldVersion) {
                    update = true;
                }
            }

            if (update) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // 如果有更新，则需要重新拷贝

                    //拷贝文件
                    is = globalContext.getAssets().open(assertName);

                    // MODE_PRIVATE replaces any existing content, so a stale library is
                    // overwritten rather than appended to.
                    fos = globalContext.openFileOutput(libName, Context.MODE_PRIVATE);
                    ActionResolver.copy(is, fos);
                    // 拷贝完毕后需要更新version到SP
                    SharedPreferences.Editor editor = preferences.edit();
                    // The version is committed only after copy returns without throwing, so a
                    // failed copy keeps the old version and the next run tries again.
                    editor.putInt("version", 3);
                    editor.commit();
                } catch (Exception e) {
                    SdkLog.error("openSDK_LOG.SystemUtils", "-->extractSecureLib, when copy lib execption.", e);
                } finally {
                    // Each stream is closed in its own try block, so a failure closing one still
                    // lets the other close; errors on close are ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e1) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e1) {
                        }
                    }
                }
            }
        } else {
            SdkLog.info("openSDK_LOG.SystemUtils", "-->extractSecureLib, global context is null. ");
        }
        // 先判断是否已加载
        if (!JniInterface.a) {
            try {
                //如果全局Context为null，则不进行下面的逻辑
                Context libContext = ActionResolver.getContext();
                if (libContext != null) {
                    File libTotalFile = new File(libContext.getFilesDir().toString() + "/" + AuthAgent.libFileName);
                    // System.load takes an absolute path; if no file exists, for example because
                    // the copy failed, loading is skipped and the TDialog path is taken below.
                    if (libTotalFile.exists()) {
                        System.load(libContext.getFilesDir().toString() + "/" + AuthAgent.libFileName);
                        JniInterface.a = true;
                        SdkLog.info("openSDK_LOG.JniInterface", "-->load lib success:" + AuthAgent.libFileName);
                    } else {
                        SdkLog.info("openSDK_LOG.JniInterface", "-->fail, because so is not exists:"
                                + AuthAgent.libFileName);
                    }
                } else {
                    SdkLog.info("openSDK_LOG.JniInterface", "-->load lib fail, because context is null:"
                            + AuthAgent.libFileName);
                }
            } catch (Throwable e) {
                SdkLog.error("openSDK_LOG.JniInterface", "-->load lib error:" + AuthAgent.libFileName, e);
            }
        }

        // With no activity left to attach a dialog to, the task ends after the library work.
        if (agent.activityRef == null) {
            return;
        }
        final Activity activity = agent.activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog;
                if (JniInterface.a) {
                    // 加载安全库成功
                    dialog = new com.tencent.connect.auth.a(activity, "action_login", appId, listener,
                            AuthAgent.buildUrl(agent));
                    // The dialog is built first but shown only while the activity is not
                    // finishing, because showing a window on a finishing activity can throw.
                    if (activity.isFinishing()) {
                        return;
                    }
                    dialog.show();
                } else {
                    // 安全库加载失败，弹出TDialog
                    SdkLog.warn("openSDK_LOG.AuthAgent", "OpenUi, secure so load failed, goto download QQ.");
                    dialog = new TDialog(activity, "", AuthAgent.buildFallbackUrl(agent, ""), null, agent.config);
                    if (activity.isFinishing()) {
                        return;
                    }
                    dialog.show();
                }
            }
        });
    }
}
