/*
 * Keeps debug ChannelInfo records in memory: one cache per long id, and one ChannelInfo per
 * channel name inside each cache. Listeners fetch or create the record for a channel and change it
 * in place. The writer later takes a snapshot of all records for the same id.
 */
package app.gecko.debug;

import com.bytedance.geckox.debugtool.data.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelInfoCache {

    public final Map<String, ChannelInfo> channelInfos = new HashMap<>();

    /**
     * This map is static and nothing here removes entries, so each distinct id keeps its cache for
     * the life of the process.
     */
    public static final Map<Long, ChannelInfoCache> instances = new HashMap<>();

    public static ChannelInfoCache getInstance(long cacheId) {
        synchronized (instances) {
            ChannelInfoCache instance = instances.get(cacheId);
            if (null == instance) {
                instance = new ChannelInfoCache();
                instances.put(cacheId, instance);
            }
            return instance;
        }
    }

    public ChannelInfo getChannelInfo(String channel) {
        synchronized (channelInfos) {
            ChannelInfo channelInfo = channelInfos.get(channel);
            if (null == channelInfo) {
                channelInfo = new ChannelInfo();
                channelInfos.put(channel, channelInfo);
            }

            return channelInfo;
        }
    }

    public List<ChannelInfo> getAllChannelInfos() {
        synchronized (channelInfos) {
            // The list is a fresh copy, but its elements are the same ChannelInfo objects that the
            // listeners keep changing.
            return new ArrayList<>(channelInfos.values());
        }
    }


}
