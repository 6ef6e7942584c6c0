/*
 * Holds metadata for one local media file, built either from values the caller already has or by
 * reading the file itself. The path-only constructor sets mediaStoreId to -1 and takes size from
 * the file length. Unless the skipReadMime setting is on, it derives type and a MIME index from
 * the file's MIME type, then reads orientation, taken time, dimensions and, optionally, GPS
 * coordinates from EXIF. Equality and hashing use only the path and ignore case.
 */
package cn.lorriren.domain.core.entity;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

import app.media.ImportUtils;
import app.util.FileUtils2;
import app.prefs.AppPrefs;

public class LocalMedia {

    /**
     * Neither constructor sets md5, so it stays null until it is assigned directly.
     */
    public String md5;

    /**
     * -1 when the object was built from a path alone.
     */
    public final long mediaStoreId;

    public long mediaStoreId() {
        return mediaStoreId;
    }

    public byte type;
    public byte mime;
    public int orientation;
    public double longitude;
    public double latitude;

    public long size;
    public long size() {
        return size;
    }

    // 注: 暂时只支持 ImageInfo
    public int width;
    public int getWidth() {
        return width;
    }
    public int height;
    public int getHeight() {
        return height;
    }

    public String path;
    public String path() {
        return path;
    }

    public String uid;
    public String uid() {
        return uid;
    }


    public long taken;
    public long taken() {
        return taken;
    }

    public int duration;
    public int duration() {
        return duration;
    }

    public byte type() {
        return type;
    }

    public int getOrientation() {
        return orientation;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public byte getMime() {
        return mime;
    }

    /**
     * Orientation arrives in degrees and is stored as an ExifInterface orientation code through
     * mapToExif, so both constructors keep orientation in EXIF form.
     */
    public LocalMedia(String path, long mediaStoreId, long taken, int duration, byte type, byte mime, long size, int orientation,
                      int width, int height, double lat, double lng) {
        this.path = path;
        this.mediaStoreId = mediaStoreId;
        this.taken = taken;
        this.duration = duration;
        this.size = size;
        this.type = type;
        this.orientation = mapToExif(orientation);
        this.mime = mime;
        this.width = width;
        this.height = height;
        this.latitude = lat;
        this.longitude = lng;
    }

    public LocalMedia(String path) {

        this.path = path;
        // File.length() returns 0 for a missing file, so size becomes 0 rather than raising an
        // error.
        this.size = new File(path).length();
        this.mediaStoreId = -1;
        // With skipReadMime on, type and mime are 0, and orientation, taken, width, height and
        // coordinates keep their zero defaults.
        if (AppPrefs.getInstance().getLibraConfig().getSkipReadMime()) {
            this.type = 0;
            this.mime = 0;
        } else {
            String mimeType = FileUtils2.getMimeType(path);
            // exifTypeMapToAssetType throws IllegalArgumentException for any value other than 0, 1
            // or 3, and that exception propagates out of this constructor.
            this.type = exifTypeMapToAssetType(ImportUtils.getExifType(mimeType));
            this.mime = MimeTypeKt.getMimeIndex(mimeType);
            // For MIME types without EXIF support, every EXIF-derived field stays 0.
            if (!ImportUtils.isExifSupported(mimeType)) {
                return;
            }
            try {
                ExifInterface exif = new ExifInterface(path);
                // When the tag is absent the default 0 is returned, and 0 equals
                // ExifInterface.ORIENTATION_UNDEFINED.
                this.orientation = exif.getAttributeInt("Orientation", 0);
                this.taken = ImportUtils.getTakenTime(mimeType, exif);
                this.width = exif.getAttributeInt("ImageWidth", 0);
                this.height = exif.getAttributeInt("ImageLength", 0);
                // Coordinates are read only when the readLatLong setting is on; otherwise they
                // stay 0.0.
                if (AppPrefs.getInstance().getLibraConfig().getReadLatLong()) {
                    String la = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);

                    String lo = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                    String laRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                    String loRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

                    this.latitude = ImportUtils.parseGpsCoordinate(la, laRef);
                    this.longitude = ImportUtils.parseGpsCoordinate(lo, loRef);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Passes 0, 1 and 3 through unchanged and rejects everything else; for example, 2 throws.
     */
    private byte exifTypeMapToAssetType(int exifType) throws IllegalArgumentException {

        switch (exifType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 3:
                return 3;
            default:
                throw new IllegalArgumentException("unknown exif type " + exifType);
        }
    }

    /**
     * Maps a rotation in degrees to an EXIF code, e.g. 90 becomes ORIENTATION_ROTATE_90. Any other
     * value, such as 45 or -90, becomes ORIENTATION_UNDEFINED.
     */
    private int mapToExif(int degree) {
        switch (degree) {
            case 0:
                return ExifInterface.ORIENTATION_NORMAL;
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    /**
     * Hashes the lower-cased path to go with the case-insensitive equals below.
     */
    @Override
    public int hashCode() {
        String lowercasePath = path.toLowerCase();
        return lowercasePath.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        LocalMedia that = (LocalMedia) obj;
        return this.path.equalsIgnoreCase(that.path);
    }
}
