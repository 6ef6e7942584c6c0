/*
 * Holds the fields that describe one package update request for a channel: access key, channel,
 * md5, version, package size, source and file path. All of them are public and mutable.
 */
package app.gecko.debug;

import android.util.Pair;

import java.util.List;

import app.gecko.net.ChannelSource;

public class UpdateRequest {
    public String accessKey;
    public String channel;
    public String md5;
    public Long version;
    public Long packageSize;
    public ChannelSource source;
    public String filePath;
    /**
     * Arguments are positional in an order that differs from the fields: channel comes after
     * source, and md5 comes last.
     */
    public UpdateRequest(
                         String accessKey, Long version, Long packageSize, ChannelSource source, String channel,
                         String filePath, List<Pair<String, String>> extra, String md5) {
        this.accessKey = accessKey;
        this.version = version;
        this.packageSize = packageSize;
        this.source = source;
        this.channel = channel;
        this.filePath = filePath;
        this.md5 = md5;
    }
}
