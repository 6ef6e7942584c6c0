/*
 * Lets a user force a Gecko update check for one channel at a chosen version under one access key.
 * The fields start from the "channel" and "accessKey" extras, and the key can be changed through a
 * dialog listing GeckoDebugTool's known keys. Tapping update validates the inputs, builds a
 * one-off GeckoClient from the shared DebugConfig limited to the chosen key, and requests a check
 * for that single target channel. The listener reports the outcomes as toasts on the UI thread.
 * Nothing is sent when no DebugConfig is available.
 */
package com.bytedance.geckox.debugtool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util2.StringHelper;
import app.gecko.core.GeckoClient;
import app.gecko.core.config.ConfigBuilder;
import app.gecko.core.debug.DebugConfig;
import app.gecko.core.listener.UpdateEventListener;
import app.gecko.core.tool.ui.ApiException;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.debugtool.GeckoDebugTool;
import com.bytedance.geckox.debugtool.R;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.UpdatePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeckoXUpdateTargetChannelActivity extends AppCompatActivity
{
    /**
     * Shows the selected access key; its trimmed text is read back when update is tapped, so it is
     * the key the check uses.
     */
    public TextView accessKeyText;
    public EditText channelInput;
    /**
     * The version is typed as text and must parse as a long before any request is built.
     */
    public TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("更新指定版本");
        setContentView(R.layout.activity_gecko_update_target_channelx);

        Intent intent = getIntent();
        String channel = intent.getStringExtra("channel");
        String accessKey = intent.getStringExtra("accessKey");

        accessKeyText = findViewById(R.id.accessKey);
        accessKeyText.setText(accessKey);
        channelInput = findViewById(R.id.channel);
        channelInput.setText(channel);

        versionText = findViewById(R.id.version);

        findViewById(R.id.accessKeySelect).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The keys are fetched on every tap, so the dialog lists whatever GeckoDebugTool
                // holds at that moment.
                List<String> allAccessKeys = GeckoDebugTool.getAllAccessKeys();
                showAccessKeyDialog(GeckoXUpdateTargetChannelActivity.this, allAccessKeys);
            }
        });

        findViewById(R.id.update).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checks run in this order: channel, version, access key, then version format.
                // The first that fails shows a toast and ends the tap.
                String channelInputText = channelInput.getText().toString().trim();
                if (TextUtils.isEmpty(channelInputText))
                {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "请输入channel", Toast.LENGTH_SHORT).show();
                    return;
                }
                String versionInputText = versionText.getText().toString().trim();
                if (TextUtils.isEmpty(versionInputText))
                {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "请输入版本号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This final local shadows the field so the anonymous listener can capture it and
                // look up this key in the success map.
                final String accessKeyText = GeckoXUpdateTargetChannelActivity.this.accessKeyText.getText().toString().trim();
                if (TextUtils.isEmpty(accessKeyText))
                {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "请选择AccessKey", Toast.LENGTH_SHORT).show();
                    return;
                }
                try
                {
                    // This parse only validates. "42" passes, but "4.2", "v42" or a value beyond
                    // the long range throws and shows the toast. The text is parsed again below
                    // when the target channel is built.
                    Long.valueOf(versionInputText);
                } catch (Throwable throwable)
                {
                    Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "请输入正确版本号", Toast.LENGTH_SHORT).show();
                    return;
                }

                DebugConfig debugConfig = GeckoDebugTool.getDebugConfig();
                Log.d("ttt", StringHelper.newBuilderWithString("debugConfig:").append(debugConfig != null).toString());
                // Without the shared DebugConfig no client can be built, so the tap stops after
                // logging whether the config was present.
                if (debugConfig == null) return;
                // The network stack, app id, version, device id, host, region, resource root and
                // monitor come from DebugConfig. Both the single and the array access key are set
                // to the chosen key, so this client checks only that key.
                ConfigBuilder v4Config = new ConfigBuilder(debugConfig.context);
                v4Config.netStack = debugConfig.netStack;
                v4Config.setAccessKey(accessKeyText);
                v4Config.setAccessKeys(new String[]{accessKeyText});
                v4Config.setAppId(debugConfig.appId);
                v4Config.appVersion = debugConfig.appVersion;
                v4Config.deviceId = debugConfig.deviceId;
                v4Config.host = debugConfig.host;
                v4Config.region = debugConfig.region;
                v4Config.resRootDir = debugConfig.resRootDir;
                v4Config.statisticMonitor = debugConfig.statisticMonitor;
                final GeckoClient geckoClient = GeckoClient.create(v4Config.build());
                // The request maps the chosen access key to a one-element list holding the channel
                // name and its target version.
                Map<String, List<CheckRequestBodyModel.TargetChannel>> channelsMap = new HashMap<>();
                List<CheckRequestBodyModel.TargetChannel> channels = new ArrayList<>();
                channels.add(new CheckRequestBodyModel.TargetChannel(channelInputText, Long.valueOf(versionInputText)));
                channelsMap.put(accessKeyText, channels);
                // Every callback that shows a toast posts it through runOnUiThread, so the toast
                // runs on the main thread whichever thread the client calls back on.
                final UpdateEventListener listener = new UpdateEventListener()
                {
                    @Override
                    public void onCheckSuccess(Map<String, List<Pair<String, Long>>> fail,
                        Map<String, List<UpdatePackage>> success)
                    {
                        // A toast appears only when the success map has no packages for this key.
                        // A non-empty list shows nothing here, and the fail map is not read.
                        if (success != null)
                        {
                            if (success.get(accessKeyText) == null || success
                                .get(accessKeyText).isEmpty())
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "本地已经是最新", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCheckFail(Map<String, List<Pair<String, Long>>> fail, Throwable throwable)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onUpdateSuccess(String accessKey, long secondAfterUpdateAll)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onUpdateFail(String accessKey,  Throwable throwable)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(GeckoXUpdateTargetChannelActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                };
                // The custom parameter is set to null, so the listener is the only option attached
                // to this call.
                OptionCheckUpdateParams param = new OptionCheckUpdateParams().setCustomParam(null);
                param.setListener(listener);
                geckoClient.checkUpdate("default", channelsMap, param);
            }
        });
    }

    /**
     * Builds two arrays of the same length with shared indexes: items holds the raw keys for the
     * ApiException adapter, and texts holds the labels placed in the dialog's item list.
     */
    public static void showAccessKeyDialog(final GeckoXUpdateTargetChannelActivity activity, List<String> accessKeys)
    {
        CharSequence[] items = new CharSequence[accessKeys.size()];
        CharSequence[] texts = new CharSequence[accessKeys.size()];

        for (int i = 0; i < items.length; i++)
        {
            items[i] = accessKeys.get(i);
            // A key with a non-empty type gets a label built by StringHelper.appendFourStrings
            // from the key, "(", the type and ")". Any other key is used as is.
            String type = GeckoDebugTool.getAccessKeyType(accessKeys.get(i));
            if (!TextUtils.isEmpty(type))
            {
                texts[i] = StringHelper.appendFourStrings(new StringBuilder(), accessKeys.get(i), "(", type, ")");
            } else
            {
                texts[i] = accessKeys.get(i);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("选择AccessKey");
        ApiException adapter = new ApiException(activity, items);
        // list the access keys (with their type) as selectable dialog items
        AlertController.AlertParams p = builder.P;
        // Entry i of texts and entry i of items describe the same key, because both arrays were
        // filled in one loop over accessKeys.
        p.mItems = texts;
        p.s = adapter;
        p.z = -1;
        p.y = true;
        p.m = true;
        builder.create().show();
    }
}
