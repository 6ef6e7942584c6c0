/*
 * Maps a file path to an asset uid, with the file's size, crc, whether it exists, and its check,
 * import and media-store values. toString shows filePath, assetUid and exists.
 */
package cn.lorriren.repository.persistent;

public class DbFileAssetMap {
    public String assetUid;
    public long checkStatusAt;
    /**
     * Boxed so that a missing crc can be stored as null.
     */
    public Long crc;
    public String filePath;
    public boolean exists;
    public long importAt;
    public long mediaStoreId;
    public long size;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString()).append("|filePath:");
        builder.append(this.filePath);
        builder.append("|assetUid:");
        builder.append(this.assetUid);
        builder.append("|exists:");
        builder.append(this.exists);
        return builder.toString();
    }

    /**
     * The argument order differs from the field order: filePath comes first, then assetUid, crc,
     * size, exists, checkStatusAt, importAt and mediaStoreId.
     */
    public DbFileAssetMap(String filePath, String assetUid, Long crc, long size, boolean exists, long checkStatusAt,
            long importAt, long mediaStoreId) {
        this.filePath = filePath;
        this.assetUid = assetUid;
        this.crc = crc;
        this.size = size;
        this.exists = exists;
        this.checkStatusAt = checkStatusAt;
        this.importAt = importAt;
        this.mediaStoreId = mediaStoreId;
    }

    public DbFileAssetMap() {
    }
}
