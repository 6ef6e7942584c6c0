/*
 * Stamps check start, end and error onto the newest patch download record of the channel carried
 * by a PatchDownloadEvent. It never adds records, so PatchDownloadListener must already have
 * appended one for the same context id and channel.
 */
package app.gecko.listener;

import android.net.Uri;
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

/**
 * 获得patch下载记录的checkStart和checkEnd, checkErr
 */
public class PatchCheckListener extends EventListener {
    @Override
    public <T> void onStart(EventData<T> events, EventContext context) {
        Pair<Uri, UpdatePackage> event = events.getData(PatchDownloadEvent.class);
        // The channel key comes from the UpdatePackage in the pair's second slot; if the channel
        // has no entry yet, an empty one is created.
        ChannelInfo channelInfo = ChannelInfoCache.getInstance(context.id).getChannelInfo(event.second.getChannel());
        List<ChannelInfo.DownloadRecord> records = channelInfo.patchDownloadRecord;
        // Takes the last record whatever its URL: with three patch downloads, index 2 is updated.
        // An empty list asks for get(-1), which throws IndexOutOfBoundsException.
        ChannelInfo.DownloadRecord lastRecord = records.get(records.size() - 1);
        lastRecord.checkStart = System.currentTimeMillis();
    }

    @Override
    public <T> void onEnd(EventData<T> events, EventContext context) {
        Pair<Uri, UpdatePackage> event = events.getData(PatchDownloadEvent.class);
        ChannelInfo channelInfo = ChannelInfoCache.getInstance(context.id).getChannelInfo(event.second.getChannel());
        List<ChannelInfo.DownloadRecord> records = channelInfo.patchDownloadRecord;
        ChannelInfo.DownloadRecord lastRecord = records.get(records.size() - 1);
        // Epoch milliseconds, on the same record that onStart stamped, unless another patch
        // download was appended in between.
        lastRecord.checkEnd = System.currentTimeMillis();
    }

    @Override
    public <T> void onError(EventData<T> events, EventContext context, Throwable error) {
        Pair<Uri, UpdatePackage> event = events.getData(PatchDownloadEvent.class);
        ChannelInfo channelInfo = ChannelInfoCache.getInstance(context.id).getChannelInfo(event.second.getChannel());
        List<ChannelInfo.DownloadRecord> records = channelInfo.patchDownloadRecord;
        ChannelInfo.DownloadRecord lastRecord = records.get(records.size() - 1);
        // Stores the full stack trace text rather than just the message, replacing any earlier
        // check error on this record.
        lastRecord.checkErr = Log.getStackTraceString(error);
    }

    @Override
    public <T> void onSuccess(EventData<T> events, EventContext context) {}
}
