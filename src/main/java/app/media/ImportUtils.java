package app.media;

import androidx.exifinterface.media.ExifInterface;

import app.util.HashResult;
import app.util.HexUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * What importing a local file reads from it: its kind, EXIF taken time and position, md5 and crc.
 */
public final class ImportUtils {
    /** Asset kinds as LocalMedia maps them: 0 file, 1 image, 3 video. */
    public static final int EXIF_TYPE_FILE = 0;
    public static final int EXIF_TYPE_IMAGE = 1;
    public static final int EXIF_TYPE_VIDEO = 3;

    private ImportUtils() {
    }

    public static int getExifType(String mimeType) {
        if (mimeType == null) {
            return EXIF_TYPE_FILE;
        }
        if (mimeType.startsWith("image/")) {
            return EXIF_TYPE_IMAGE;
        }
        if (mimeType.startsWith("video/")) {
            return EXIF_TYPE_VIDEO;
        }
        return EXIF_TYPE_FILE;
    }

    /** Formats ExifInterface reads tags from. */
    public static boolean isExifSupported(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        switch (mimeType) {
            case "image/jpeg":
            case "image/jpg":
            case "image/png":
            case "image/webp":
            case "image/heif":
            case "image/heic":
            case "image/x-adobe-dng":
                return true;
            default:
                return false;
        }
    }

    /**
     * Taken time in ms from DateTimeOriginal (else DateTime), read in the device zone; 0 when
     * neither tag parses.
     */
    public static long getTakenTime(String mimeType, ExifInterface exif) {
        if (!isExifSupported(mimeType)) {
            return 0L;
        }
        String value = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
        if (value == null) {
            value = exif.getAttribute(ExifInterface.TAG_DATETIME);
        }
        if (value == null) {
            return 0L;
        }
        try {
            Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(value);
            return date == null ? 0L : date.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Degrees from an EXIF rational triple "d/1,m/1,s/100"; south and west refs give a negative
     * value. Missing or malformed text gives 0.
     */
    public static double parseGpsCoordinate(String value, String ref) {
        if (value == null) {
            return 0d;
        }
        String[] parts = value.split(",");
        if (parts.length != 3) {
            return 0d;
        }
        try {
            double degrees = rational(parts[0]) + rational(parts[1]) / 60d + rational(parts[2]) / 3600d;
            return ("S".equals(ref) || "W".equals(ref)) ? -degrees : degrees;
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    private static double rational(String text) {
        String[] pair = text.trim().split("/");
        double numerator = Double.parseDouble(pair[0]);
        return pair.length == 2 ? numerator / Double.parseDouble(pair[1]) : numerator;
    }

    /** The file's md5 (hex, as key) and CRC32 (as value), read in one pass. */
    public static HashResult calculateHash(String path) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        CRC32 crc = new CRC32();
        InputStream inputStream = new BufferedInputStream(new FileInputStream(path));
        try {
            byte[] buffer = new byte[32768];
            int n;
            while ((n = inputStream.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
                crc.update(buffer, 0, n);
            }
        } finally {
            closeQuietly(inputStream);
        }
        return new HashResult(HexUtils.toHex(md5.digest()), crc.getValue());
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
