/*
 * Shows one recorded network request, read from a JSON log file whose path comes in the "session"
 * extra. The file text is parsed into a GeckoDebugToolLog, which supplies the URL, method, start
 * time, duration, request body and either the response body or the error. Bodies that parse as
 * JSON objects are pretty-printed, and any other body is shown raw. An empty path, a missing or
 * zero-length file, or any exception while loading hides the scroll view and shows the info text
 * instead.
 */
package com.bytedance.geckox.debugtool.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.gecko.core.tool.model.GeckoDebugToolLog;
import app.gecko.core.util.json.parse.JSON;

import com.bytedance.geckox.debugtool.GeckoDebugTool;
import com.bytedance.geckox.debugtool.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class GeckoNetDetailActivity extends AppCompatActivity
{
    public TextView urlText;

    public TextView methodText;

    public TextView startTimeText;

    public TextView durationText;

    public TextView requestBodyText;

    public TextView responseText;

    public TextView infoText;

    /**
     * Holds every detail field, so hiding it and showing infoText switches the whole screen to the
     * fallback message.
     */
    public ScrollView contentScroll;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("Network Details");
        setContentView(R.layout.activity_geckox_net_detail);

        urlText = findViewById(R.id.url);
        methodText = findViewById(R.id.method);
        startTimeText = findViewById(R.id.startTime);
        durationText = findViewById(R.id.duration);
        requestBodyText = findViewById(R.id.requestBody);
        responseText = findViewById(R.id.response);

        infoText = findViewById(R.id.nd_tv_info);
        contentScroll = findViewById(R.id.sv_content);


        // GeckoNetRequestListActivity sets this extra from its sessions list, and it is opened
        // here as a file path.
        String session = getIntent().getStringExtra("session");
        File fileName = new File(session);
        if (TextUtils.isEmpty(session) || !fileName.exists() || fileName.length() <= 0)
        {
            infoText.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
            return;
        }

        try
        {

            FileInputStream fileInputStream = new FileInputStream(fileName);
            String content = GeckoDebugTool.inputStreamToString(fileInputStream);

            // A failure while reading the file, parsing it or filling any field below jumps to the
            // outer catch, which shows the info message.
            GeckoDebugToolLog geckoDebugToolLog = JSON.fromJson(content, GeckoDebugToolLog.class);
            urlText.setText(geckoDebugToolLog.url);
            SimpleDateFormat formatter4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The start time is passed to Date as epoch milliseconds and formatted in the device's
            // default time zone.
            String date4 = formatter4.format(new Date(geckoDebugToolLog.startTime));
            startTimeText.setText(date4);
            // Both times are in milliseconds, so the difference is divided by 1000f: a start of
            // 1000 and an end of 2500 gives "1.500 seconds".
            durationText.setText(String.format(Locale.CHINA, "%.3f seconds",
                (geckoDebugToolLog.endTime - geckoDebugToolLog.startTime) / 1000f));
            try
            {
                // The constructor throws if the body is not a JSON object, so the raw text is
                // shown instead; toString(4) indents each level by four spaces.
                JSONObject requestJson = new JSONObject(geckoDebugToolLog.requestBody);
                requestBodyText.setText(requestJson.toString(4));
            } catch (Exception e)
            {
                requestBodyText.setText(geckoDebugToolLog.requestBody);

            }
            methodText.setText(geckoDebugToolLog.method);
            String errorMsg = geckoDebugToolLog.errorMsg;
            // A non-empty error message replaces the response body in red; otherwise the colour is
            // reset to dark grey before the body is shown.
            if (!TextUtils.isEmpty(errorMsg))
            {
                responseText.setTextColor(Color.RED);
                responseText.setText(errorMsg);
            } else
            {
                responseText.setTextColor(Color.parseColor("#333333"));
                try
                {
                    JSONObject jsonObject = new JSONObject(geckoDebugToolLog.response.body);
                    responseText.setText(jsonObject.toString(4));
                } catch (Exception e)
                {
                    responseText.setText(geckoDebugToolLog.response.body);
                }

            }
        } catch (Exception e)
        {
            infoText.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
