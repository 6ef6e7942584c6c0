/*
 * Dumps the collected debug records to disk when a stage finishes. On both success and failure it
 * takes a snapshot of all ChannelInfo records for the event context's id and passes it to
 * DebugInfoWriter with the stored config. The error callback writes nothing.
 */
package app.gecko.listener;

import com.bytedance.geckox.debugtool.data.ChannelInfo;

import java.util.List;

import app.gecko.GeckoConfig;
import app.gecko.debug.ChannelInfoCache;
import app.gecko.debug.DebugInfoWriter;
import app.pipeline.EventContext;
import app.pipeline.EventData;
import app.pipeline.listener.EventListener;

/**
 * 写入调试信息
 */
public class DebugInfoListener extends EventListener {
    /**
     * Passed straight to the writer, which reads its context and its access keys.
     */
    public GeckoConfig config;

    public DebugInfoListener(GeckoConfig config) {
        this.config = config;
    }

    @Override
    public <T> void onSuccess(EventData<T> events, EventContext context) {
        List<ChannelInfo> infos = ChannelInfoCache.getInstance(context.id).getAllChannelInfos();
        DebugInfoWriter.writeDebugInfo(config, infos);
    }

    @Override
    public <T> void onFail(EventData<T> events, EventContext context, Throwable error) {
        List<ChannelInfo> infos = ChannelInfoCache.getInstance(context.id).getAllChannelInfos();
        DebugInfoWriter.writeDebugInfo(config, infos);
    }

    @Override
    public <T> void onError(EventData<T> events, EventContext context, Throwable error) {
        // Nothing
    }
}
