// Stand-in for the channel SDK's per-process cache of the channel info read from the APK; the SDK
// can't be had here.
package sdk.channel;

public final class ChannelCache {
    public static volatile boolean loaded;
    public static volatile String channelInfo;

    private ChannelCache() {
    }
}
