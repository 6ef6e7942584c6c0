/*
 * Lists the recorded network request logs from GeckoLogHelper's log directory, using the order
 * from GeckoDebugTool.orderByName reversed. Tapping a row opens GeckoNetDetailActivity and passes
 * that entry as the "session" extra, which the detail screen opens as a file path.
 */
package com.bytedance.geckox.debugtool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.gecko.core.tool.log.GeckoLogHelper;
import app.gecko.core.tool.ui.NetRequestListAdapter;

import com.bytedance.geckox.debugtool.GeckoDebugTool;
import com.bytedance.geckox.debugtool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeckoNetRequestListActivity extends AppCompatActivity
{

    public ListView listView;

    /**
     * Starts empty so it is non-null when the log directory is missing; otherwise it is replaced
     * by orderByName's result.
     */
    public List<String> sessions = new ArrayList<>();
    public TextView infoText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("Network Request List");
        setContentView(R.layout.activity_geckox_net_request_list);

        infoText = findViewById(R.id.nrl_tv_info);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(GeckoNetRequestListActivity.this, GeckoNetDetailActivity.class);
                // The position is used directly as an index into sessions, so rows must appear in
                // the same order as this list after the reversal.
                intent.putExtra("session", sessions.get(position));
                startActivity(intent);
            }
        });
        File logDir = GeckoLogHelper.getLogDir(this);
        if (logDir.exists())
        {
            // The result is checked for null and emptiness before reversing, so a null return
            // leaves sessions null.
            sessions = GeckoDebugTool.orderByName(logDir);
            // newest sessions first
            if (sessions != null && !sessions.isEmpty())
            {
                Collections.reverse(sessions);
            }
        } else
        {
            // Only a missing directory shows the info text; an existing but empty directory leaves
            // the list empty with the message hidden.
            infoText.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(new NetRequestListAdapter(this));
    }
}
