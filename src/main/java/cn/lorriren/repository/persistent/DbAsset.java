/*
 * Holds one asset's stored fields: ids, size and dimensions, type and mime bytes, timestamps,
 * status and flag bits, and two tag arrays.
 */
package cn.lorriren.repository.persistent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DbAsset {
    public long[] bizTags;
    public long cloudId;
    public int deletedAt;
    public int duration;
    public int flagBitMap;
    public long generatedAt;
    public int height;
    public byte importBy;
    public String locationId;
    public String memo;
    public byte mime;
    public int orientation;
    public long resSize;
    public int status;
    public long[] tags;
    public byte type;
    public String uid;
    public int uploadedTime;
    public int width;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString()).append("|res: ");
        builder.append(this.resSize);
        builder.append("|taken:");
        // Date reads generatedAt as epoch milliseconds. A new SimpleDateFormat with the
        // default-locale pattern is created on each call, so no formatter instance is shared.
        builder.append(new SimpleDateFormat().format(new Date(this.generatedAt)));
        return builder.toString();
    }
}
