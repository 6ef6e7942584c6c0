/*
 * Opens a patch download record per URL on start and closes it on end or error. Records are keyed
 * by the context id and by the channel of the PatchDownloadEvent's UpdatePackage. They pile up in
 * the channel's patchDownloadRecord list, which PatchCheckListener later reads by position.
 */
package app.gecko.listener;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.geckox.debugtool.data.ChannelInfo;
import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;

import app.gecko.debug.ChannelInfoCache;
import app.gecko.event.PatchDownloadEvent;
import app.pipeline.EventContext;
import app.pipeline.EventData;
import app.pipeline.listener.EventListener;

public class PatchDownloadListener extends EventListener {
    @Override
    public <T> void onStart(EventData<T> events, EventContext context) {
        Pair<Uri, UpdatePackage> event = events.getData(PatchDownloadEvent.class);
        ChannelInfo channelInfo = ChannelInfoCache.getInstance(context.id).getChannelInfo(event.second.getChannel());
        ChannelInfo.DownloadRecord record = new ChannelInfo.DownloadRecord();
        record.downloadStart = System.currentTimeMillis();
        record.url = event.first.toString();
        // Appending makes this the last entry, which is the one PatchCheckListener stamps.
        channelInfo.patchDownloadRecord.add(record);
        // Sets the name that DebugInfoWriter uses as this channel's directory.
        channelInfo.channel = event.second.getChannel();
    }

    @Override
    public <T> void onEnd(EventData<T> events, EventContext context) {
        Pair<Uri, UpdatePackage> event = events.getData(PatchDownloadEvent.class);
        ChannelInfo channelInfo = ChannelInfoCache.getInstance(context.id).getChannelInfo(event.second.getChannel());
        List<ChannelInfo.DownloadRecord> records = channelInfo.patchDownloadRecord;
        // Matched by URL, not by position: if the same URL was started twice, the older record
        // matches first and gets this end time, while the newer one stays open.
        ChannelInfo.DownloadRecord lastRecord = findRecord(records, event.first.toString());
        // When nothing matches, for example an end with no start, nothing is recorded.
        if (null != lastRecord) {
            lastRecord.downloadEnd = System.currentTimeMillis();
        }
    }

    @Override
    public <T> void onError(EventData<T> events, EventContext context, Throwable error) {
        Pair<Uri, UpdatePackage> event = events.getData(PatchDownloadEvent.class);
        ChannelInfo channelInfo = ChannelInfoCache.getInstance(context.id).getChannelInfo(event.second.getChannel());
        List<ChannelInfo.DownloadRecord> records = channelInfo.patchDownloadRecord;
        ChannelInfo.DownloadRecord lastRecord = findRecord(records, event.first.toString());
        if (null != lastRecord) {
            lastRecord.downloadErr = Log.getStackTraceString(error);
        }
    }

    /**
     * Returns the first record in list order whose non-empty url equals the given one. A null
     * list, records with empty urls, or a null url give null.
     */
    public final ChannelInfo.DownloadRecord findRecord(List<ChannelInfo.DownloadRecord> records, String url) {
        if (null == records) {
            return null;
        }
        for (ChannelInfo.DownloadRecord record: records) {
            if (!TextUtils.isEmpty(record.url) && record.url.equals(url)) {
                return record;
            }
        }
        return null;
    }

    @Override
    public <T> void onSuccess(EventData<T> events, EventContext context) {}

}
