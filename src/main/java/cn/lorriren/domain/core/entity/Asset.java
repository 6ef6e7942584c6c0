/*
 * Mutable metadata for one media item (type, generation time, size, dimensions, cloud id and
 * status, two tag arrays and a flag bitmask), plus the entries attached to it. Identity is localId
 * alone: equals and hashCode key on it, and compareTo returns 0 for a shared localId. By contrast,
 * metaEquals and dataEquals compare field by field. The tag arrays are never edited in place; the
 * *Temp methods build a copy and swap the field. Entries are held as one firstEntry plus a lazily
 * created set for the rest.
 */
package cn.lorriren.domain.core.entity;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.log.DebugFlags;

public class Asset implements Comparable<Asset>, Cloneable {

    /**
     * Values stored in type; isImage, isVideo and isVideoClip each test one, so TYPE_FILE answers
     * false to all three.
     */
    public static final byte TYPE_FILE       = 0;
    public static final byte TYPE_IMAGE      = 1;
    public static final byte TYPE_VIDEO      = 3;
    public static final byte TYPE_VIDEO_CLIP = 4;

    public static final byte IMPORT_BY_FILE_SYSTEM = (byte) 1;
    public static final byte IMPORT_BY_MEDIA_STORE = (byte) 2;
    public static final byte IMPORT_BY_CLOUD       = (byte) 3;

    /**
     * Values for cloudStatus; hasCloud counts a cloud copy only while the status is STATUS_NORMAL.
     */
    public static final int STATUS_NORMAL             = 0;
    public static final int STATUS_DELETE             = 404;
    public static final int STATUS_DELETED_PERMANENTLY = 999;

    /**
     * Single-bit masks in flagBitMap, so they combine: a bitmap of 6 has both set.
     */
    public static final int FLAG_ENCRYPTED_DOWNLOAD = 2;
    public static final int FLAG_VALID_LAT_LONG = 4;

    public byte type;
    public long generatedAt;
    public int uploadedTimeInS;
    public int videoDuration;
    public int orientation;
    public int width;
    public int height;
    /**
     * Final, so the import source is fixed at construction, while the other fields are public and
     * writable.
     */
    public final byte importBy;

    public byte mimeIndex;
    public long size;
    public String localId;
    public long cloudId;
    public int cloudStatus;
    public String locationId;
    public long[] tags;
    public long[] bizTags;
    public int deletedAtInS;
    public String memo;

    /**
     * These three volatile fields make a write on one thread visible to later reads on others; the
     * other fields have no such guarantee.
     */
    public volatile int flagBitMap;

    public volatile AssetEntry firstEntry;

    public volatile Set<AssetEntry> otherEntries;

    public Asset(String localId, long cloudId, byte type, long size, long generatedAt, int uploadedTimeInS, int videoDuration,
                    int orientation, byte mimeIndex, int width, int height, int status, int deletedAtInS, String locationId,
                    long[] tags, long[] bizTags, byte importBy,
                    String memo, int flagBitMap) {
        this.localId = localId;
        this.cloudId = cloudId;
        this.type = type;
        this.generatedAt = generatedAt;
        this.uploadedTimeInS = uploadedTimeInS;
        this.videoDuration = videoDuration;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
        this.cloudStatus = status;
        this.deletedAtInS = deletedAtInS;
        this.mimeIndex = mimeIndex;
        this.size = size;
        this.locationId = locationId;
        // Null or empty input arrays leave the field null, so a fresh asset never holds an empty
        // tag array; the remove methods can later produce one, and the tag lookups treat both
        // alike.
        if (tags != null && tags.length > 0) {
            this.tags = tags;
        }
        if (bizTags != null && bizTags.length > 0) {
            this.bizTags = bizTags;
        }
        this.importBy = importBy;
        this.memo = memo;
        this.flagBitMap = flagBitMap;
    }

    public String getLocalId() {
        return localId;
    }

    public long getCloudId() {
        return cloudId;
    }

    public int getVideoDuration() {
        return this.videoDuration;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Returns localId, the same value that equals and hashCode key on.
     */
    public String getMd5() {
        return this.localId;
    }

    public byte getType() {
        return this.type;
    }

    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public boolean isVideoClip() {
        return type == TYPE_VIDEO_CLIP;
    }

    public boolean hasCloud() {
        // A nonzero cloudId with status STATUS_DELETE or STATUS_DELETED_PERMANENTLY still answers
        // false.
        return getCloudId() != 0 && cloudStatus == STATUS_NORMAL;
    }

    public boolean isGif() {
        return mimeIndex == 2;
    }

    public long getGeneratedAt() {
        return this.generatedAt;
    }

    public long getDisplayTime() {
        return getGeneratedAt();
    }

    public int getUploadedTimeInS() {
        return this.uploadedTimeInS;
    }

    public long getUploadedTimeInMS() {
        // Multiplying by 1000L widens to long first; int arithmetic would overflow past 2,147,483
        // seconds.
        return getUploadedTimeInS() * 1000L;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public int getFlagBitMap() {
        return flagBitMap;
    }

    public int getDeletedAtInS() {
        return deletedAtInS;
    }

    public long getDeletedAtInMS() {
        return deletedAtInS * 1000L;
    }

    public byte getMimeIndex() {
        return this.mimeIndex;
    }

    public String getMime() {
        // The mime string comes from the MimeTypeKt lookup on mimeIndex; isGif tests the same
        // index directly.
        return MimeTypeKt.getMimeStr(getMimeIndex());
    }

    public String getLocationId() {
        return locationId;
    }

    public String getMemo() {
        return memo;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /**
     * Linear scan returning the first matching position, or -1 when tags is null or empty.
     */
    private int getTagIndex(long tagId) {
        if (tags == null || tags.length == 0) {
            return -1;
        }

        for (int i = 0; i < tags.length; i++) {
            if (tags[i] == tagId) {
                return i;
            }
        }
        return -1;
    }

    private int getBizTagIndex(long tagId) {
        if (bizTags == null || bizTags.length == 0) {
            return -1;
        }

        for (int i = 0; i < bizTags.length; i++) {
            if (bizTags[i] == tagId) {
                return i;
            }
        }
        return -1;
    }

    public long[] getTagsArray() {
        return this.tags;
    }

    public long[] getBizTagsArray() {
        return this.bizTags;
    }

    public boolean hasTag(long tagId) {
        int index = getTagIndex(tagId);
        return index >= 0;
    }

    public boolean hasBizTag(long tagId) {
        int index = getBizTagIndex(tagId);
        return index >= 0;
    }

    /**
     * True when any one of tagIds is present, not all of them; false if either array is null or
     * empty.
     */
    public boolean hasTags(long[] tagIds) {
        if (tags == null || tags.length == 0 || tagIds == null || tagIds.length == 0) {
            return false;
        }
        for (int i = 0; i < tagIds.length; i++) {
            if (hasTag(tagIds[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies every element except tagId into an array one shorter, e.g. [3, 5, 8] minus 5 gives
     * [3, 8]; removing the only tag leaves an empty array, not null.
     */
    public boolean removeTagTemp(long tagId) {

        if (!hasTag(tagId)) {
            return false;
        }

        int i = 0;

        // hasTag above returned true, so tags is non-null and non-empty here and the new length is
        // at least 0.
        long[] newTags = new long[tags.length - 1];

        for (long tag : tags) {
            if (tag != tagId) {
                newTags[i++] = tag;
            }
        }

        tags = newTags;

        return true;
    }

    /**
     * Same copy-without-one-element scheme as removeTagTemp, applied to bizTags.
     */
    public boolean removeBizTagTemp(long tagId) {

        if (!hasBizTag(tagId)) {
            return false;
        }

        int i = 0;

        long[] newTags = new long[bizTags.length - 1];

        for (long tag : bizTags) {
            if (tag != tagId) {
                newTags[i++] = tag;
            }
        }

        bizTags = newTags;

        return true;
    }

    /**
     * Appends tagId after the existing tags, treating null as empty: null plus 5 gives [5], and
     * [3, 8] plus 5 gives [3, 8, 5]. An id already present is refused, so this never adds a
     * duplicate.
     */
    public boolean insertTagTemp(long tagId) {
        if (hasTag(tagId)) {
            return false;
        }

        int i = 0;
        int originLen = tags != null ? tags.length : 0;
        long[] newTags = new long[originLen + 1];
        while (i < originLen) {
            newTags[i] = tags[i];
            i++;
        }
        newTags[i] = tagId;

        tags = newTags;
        return true;
    }

    /**
     * Mirror of insertTagTemp for bizTags.
     */
    public boolean insertBizTagTemp(long tagId) {
        if (hasBizTag(tagId)) {
            return false;
        }

        int i = 0;
        int originLen = bizTags != null ? bizTags.length : 0;
        long[] newTags = new long[originLen + 1];
        while (i < originLen) {
            newTags[i] = bizTags[i];
            i++;
        }
        newTags[i] = tagId;

        bizTags = newTags;
        return true;
    }

    @Override
    public String toString() {
        // Shows only the cloud fields; debugToString gives Object's class-and-hash string and
        // getDetailDescript the fuller dump.
        return "cloud:" + cloudId + ".status:" + cloudStatus;
    }

    public String cloudStatus() {
        return "cloudId:" + cloudId + ",status:" + cloudStatus;
    }

    public String debugToString() {
        return super.toString();
    }

    /**
     * generatedAt is formatted in the device's default locale and time zone, with a pattern that
     * contains Chinese date characters.
     */
    public String getDetailDescript() {
        return super.toString()
                + "\ntype:" + type
                + "\nheight:" + height
                + "\nid:" + localId
                + "\ncloudId:" + cloudId
                + "\ntags:" + Arrays.toString(tags)
                + "\nbizTags:" + Arrays.toString(bizTags)
                + "\ngeneratedAt:" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
                Locale.getDefault()).format(new Date(generatedAt))
                + "\nvideoDuration:" + videoDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // With DebugFlags enabled a non-Asset argument throws IllegalArgumentException; otherwise
        // the cast below throws ClassCastException for one.
        if (DebugFlags.enabled && !(o instanceof Asset)) {
            throw new IllegalArgumentException("o is not asset!");
        }
        Asset that = (Asset) o;
        return getLocalId().equals(that.getLocalId());
    }

    public boolean dataEquals(Asset that) {
        // metaEquals plus the first entry, where two null first entries count as equal;
        // otherEntries is not compared.
        return that != null && metaEquals(that)
                && ((firstEntry != null && firstEntry.equals(that.getFirstEntry()))
                || (firstEntry == null && that.getFirstEntry() == null));

    }

    public boolean metaEquals(Asset that) {
        // Starts from equals, so localIds must match; tags, bizTags, flagBitMap, deletedAtInS and
        // importBy are not compared.
        return equals(that) && cloudId == that.getCloudId() && type == that.getType() && TextUtils.equals(locationId, that.getLocationId())
                && TextUtils.equals(memo, that.getMemo()) && cloudStatus == that.cloudStatus
                && width == that.getWidth() && height == that.getHeight() && size == that.size
                && videoDuration == that.getVideoDuration() && mimeIndex == that.getMimeIndex()
                && generatedAt == that.getGeneratedAt() && uploadedTimeInS == that.getUploadedTimeInS()
                && orientation == that.getOrientation();
    }

    @Override
    public int hashCode() {
        return getLocalId().hashCode();
    }

    @Override
    public int compareTo(Asset that) {
        // Orders newest first: generatedAt 200 against 100 returns -1, so the 200 asset sorts
        // before. A null argument ranks after this asset.
        if (that == null) {
            return -1;
        }
        if (this == that) {
            return 0;
        }
        // A shared localId means equal, matching equals and hashCode, whatever the timestamps.
        if (this.localId.equals(that.localId)) {
            return 0;
        }
        long q = that.generatedAt;
        long p = this.generatedAt;

        if (p > q) {
            return -1;
        }
        if (p < q) {
            return 1;
        }
        // Equal timestamps fall back to the hash of localId, giving a fixed order between assets
        // with distinct hashes.
        return Integer.compare(hashCode(), that.hashCode());
    }

    public AssetEntry getFirstEntry() {
        return this.firstEntry;
    }

    public Set<AssetEntry> getOtherEntries() {
        return this.otherEntries;
    }

    public void clearEntries() {
        // Clears both references at once; no method shown here removes a single entry.
        firstEntry = null;
        otherEntries = null;
    }

    public void addEntry(AssetEntry entry) {
        // The first entry added fills firstEntry and later ones go into a HashSet created on
        // demand, so otherEntries stays null for a single-entry asset.
        if (this.firstEntry == null) {
            this.firstEntry = entry;
        } else {
            if (this.otherEntries == null) {
                otherEntries = new HashSet<>();
            }
            otherEntries.add(entry);
        }
    }

    public byte getImportBy() {
        return importBy;
    }

    public boolean isEncryptedDownload() {
        // Bit test: with flagBitMap 6, 6 & 2 = 2 > 0, so true.
        return (flagBitMap & FLAG_ENCRYPTED_DOWNLOAD) > 0;
    }

    public boolean isValidLatLong() {
        return (flagBitMap & FLAG_VALID_LAT_LONG) > 0;
    }

    public void setEncryptedDownload(boolean value) {
        setFlag(FLAG_ENCRYPTED_DOWNLOAD, value);
    }

    private void setFlag(int flag, boolean value) {
        // Sets or clears one bit: clearing 2 from 6 gives 6 & ~2 = 4, and setting it on 4 gives 6.
        if (value) {
            flagBitMap |= flag;
        } else {
            flagBitMap = flagBitMap & (~flag);
        }
    }

}
