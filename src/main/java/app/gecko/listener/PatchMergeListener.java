/*
 * Records merge timing and merge error for the channel of a PatchDownloadEvent, directly on its
 * ChannelInfo rather than on a download record. These are single fields per channel and context
 * id, so a second merge for the same channel overwrites the values of the first.
 */
package app.gecko.listener;

import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.bytedance.geckox.debugtool.data.ChannelInfo;
import com.bytedance.geckox.model.UpdatePackage;

import app.gecko.debug.ChannelInfoCache;
import app.gecko.event.PatchDownloadEvent;
import app.pipeline.EventContext;
import app.pipeline.EventData;
import app.pipeline.listener.EventListener;

public class PatchMergeListener extends EventListener {
    @Override
    public <T> void onStart(EventData<T> events, EventContext context) {
        Pair<Uri, UpdatePackage> event = events.getData(PatchDownloadEvent.class);
        ChannelInfo channelInfo = ChannelInfoCache.getInstance(context.id).getChannelInfo(event.second.getChannel());
        // If no download listener has run for this channel yet, the lookup creates an empty
        // ChannelInfo, so the timestamp is still stored.
        channelInfo.patchMergeStart = System.currentTimeMillis();
    }

    @Override
    public <T> void onEnd(EventData<T> events, EventContext context) {
        Pair<Uri, UpdatePackage> event = events.getData(PatchDownloadEvent.class);
        ChannelInfo channelInfo = ChannelInfoCache.getInstance(context.id).getChannelInfo(event.second.getChannel());
        channelInfo.patchMergeEnd = System.currentTimeMillis();
    }

    @Override
    public <T> void onError(EventData<T> events, EventContext context, Throwable error) {
        Pair<Uri, UpdatePackage> event = events.getData(PatchDownloadEvent.class);
        ChannelInfo channelInfo = ChannelInfoCache.getInstance(context.id).getChannelInfo(event.second.getChannel());
        // Keeps the stack trace text of the error.
        channelInfo.patchMergeErr = Log.getStackTraceString(error);
    }

    @Override
    public <T> void onSuccess(EventData<T> events, EventContext context) {}

}
