/*
 * Collects file-system, media-store and size-formatting helpers. getMimeType reads the first 12
 * bytes of a file and passes them to detectMimeType, which compares them with the signature
 * constants in a fixed order and gives an empty string when nothing matches. getVideoUri and
 * getImageUri look a path up in the media store and insert it when it is absent. shareFile puts
 * the video uri in a send intent after grantUriPermissions lets each resolving package use it.
 * When customRootPath is set, getRootDir returns it in place of the app's external files folder.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.analytics.Analytics;
import app.util2.StringHelper;
import common.io.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class FileUtils2 {
    /**
     * When non-empty, getRootDir returns the absolute form of this path instead of the external
     * files folder.
     */
    public static String customRootPath;
    public static File cacheDir = null;
    /**
     * Signatures that detectMimeType compares against. Some are compared only over part of their
     * length, so the leading bytes of MP4_BRAND, HEIF_BRAND and FTYP_MAGIC are never looked at.
     */
    public static final byte[] GIF87A_MAGIC = {71, 73, 70, 56, 55, 97};
    public static final byte[] GIF89A_MAGIC = {71, 73, 70, 56, 57, 97};
    public static final byte[] JPEG_MAGIC = {-1, -40, -1};
    public static final byte[] PNG_MAGIC = {-119, 80, 78, 71, 13, 10, 26, 10};
    public static final byte[] BMP_MAGIC = {66, 77};
    public static final byte[] WEBP_HEADER = {82, 73, 70, 70, 87, 69, 66, 80};
    public static final byte[] HEIF_BRAND = {0, 0, 0, 24, 102, 116, 121, 112, 104, 101, 105, 99};
    public static final byte[] MP4_BRAND = {0, 0, 0, 0, 102, 116, 121, 112, 105, 115, 111, 109};
    public static final byte[] FTYP_MAGIC = {0, 0, 0, 0, 102, 116, 121, 112};
    public static final byte[] THREEGP_BRAND = {102, 116, 121, 112, 51, 103};

    public static String getMimeType(String filePath) {
        InputStream inputStream = null;
        String detectMimeType;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(new File(filePath)));
            // The array is always 12 long, so the length-12 checks in detectMimeType always run;
            // bytes the read does not fill stay zero.
            byte[] header = new byte[12];
            inputStream.read(header);
            detectMimeType = detectMimeType(header);
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } finally {
                // The stream is closed on the failure path here and on the success path below; any
                // open or read failure returns an empty string.
                ToastUtils.closeQuietly(inputStream);
            }
            Logger2.error("EP_FileUtils", "unknown mime: " + filePath);
            return "";
        }
        ToastUtils.closeQuietly(inputStream);
        return detectMimeType;
    }

    public static boolean ensureDirPath(String filePath) {
        return ensureDir(new File(filePath));
    }

    /**
     * True when anything already exists at the path, even a plain file; otherwise the result of
     * mkdirs, which also creates missing parents.
     */
    public static boolean ensureDir(File dir) {
        return dir.exists() ? dir.exists() : dir.mkdirs();
    }

    public static void deleteRecursive(File file) {
        // Children go first because File.delete fails on a non-empty directory; the results of the
        // deletes are not checked.
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    deleteRecursive(child);
                }
            }
        }
        file.delete();
    }

    public static List<File> listFilesRecursive(File file) {
        ArrayList arrayList = new ArrayList();
        // Only regular files end up in the list, gathered depth first; a path that is neither a
        // file nor a directory gives an empty list.
        if (file.isFile()) {
            arrayList.add(file);
            return arrayList;
        } else if (!file.isDirectory()) {
            return arrayList;
        } else {
            // listFiles() returns null on an I/O error or a permission error; such a directory
            // then contributes no files.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    arrayList.addAll(listFilesRecursive(listFiles[i]));
                }
            }
            return arrayList;
        }
    }

    public static boolean deleteQuietly(File file) {
        // A null or missing file counts as success; there is no recursion, so a non-empty
        // directory gives false.
        if (file == null || !file.exists()) {
            return true;
        }
        return file.delete();
    }

    public static boolean createNoMediaFile(String dirPath) {
        ensureDirPath(dirPath);
        // A slash is added only when the path doesn't already end with one, so "/a/b" and "/a/b/"
        // give the same file. An empty dirPath throws at charAt, before the try is reached.
        File file = new File(StringHelper.concatStrings(dirPath, (dirPath.charAt(dirPath.length() - 1) == '/' ? "" : "/") + ".nomedia"));
        try {
            boolean created = true;
            // An existing file counts as success; createNewFile returning false means it was not
            // created.
            if (!file.exists() && !file.createNewFile()) {
                created = false;
            }
            return created;
        } catch (Throwable e) {
            Logger2.error("EP_FileUtils", e.getStackTrace().toString());
            return false;
        }
    }

    public static String formatSize(long size) {
        // Zero prints as "0 MB", while other small sizes print in bytes.
        if (0 == size) {
            return "0 MB";
        }
        // The bounds are strict, so 1024 prints "1024 B" and 1048576 prints "1024 KB"; 1572864
        // gives 1572864 / 1024 / 1024 = 1.5, printed "1.50 MB" with the locale's decimal sign.
        if (size > 1073741824) {
            return String.format(Locale.getDefault(), "%.2f GB", Float.valueOf((size / 1024.0f) / 1024.0f) / 1024.0f);
        } else if (size > 1048576) {
            return String.format(Locale.getDefault(), "%.2f MB", Float.valueOf(size / 1024.0f) / 1024.0f);
        } else if (size > 1024) {
            return String.format(Locale.getDefault(), "%.0f KB", Float.valueOf(size / 1024.0f));
        } else {
            return String.format(Locale.getDefault(), "%d B", Long.valueOf(size));
        }
    }

    public static String formatSpeed(double size) {
        // Same strict bounds as formatSize but always with two decimals; 2048.0 gives "2.00 KB/s".
        if (size == 0.0d) {
            return "0 B/s";
        }
        if (size > 1048576.0d) {
            return String.format(Locale.getDefault(), "%.2f MB/s", Double.valueOf((size / 1024.0d) / 1024.0d));
        } else if (size > 1024.0d) {
            return String.format(Locale.getDefault(), "%.2f KB/s", Double.valueOf(size / 1024.0d));
        } else {
            return String.format(Locale.getDefault(), "%.2f B/s", Double.valueOf(size));
        }
    }

    public static String readStream(InputStream inputStream) {
        // Decodes with the platform default charset, reading 8 KB at a time until read reports the
        // end.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[8192];
        try {
            while (true) {
                int read = bufferedReader.read(buffer, 0, 8192);
                if (read <= 0) {
                    break;
                }
                sb.append(buffer, 0, read);
            }
        } catch (IOException e) {
            // An IOException stops reading, and the text gathered so far is still returned.
            Logger2.warn("EP_FileUtils", "read stream error");
        } finally {
            ToastUtils.closeQuietly(bufferedReader);
        }
        return sb.toString();
    }

    public static String getFileExtension(String str) {
        if (str != null && str.length() > 0) {
            int lastIndexOf = str.lastIndexOf(46);
            // Returns the text after the last occurrence of the searched character. When that
            // character is absent or is the final character, the input comes back unchanged, and
            // null or empty input is returned as is.
            return (lastIndexOf <= -1 || lastIndexOf >= str.length() + (-1)) ? str : str.substring(lastIndexOf + 1);
        }
        return str;
    }

    public static String getFileName(String file) {
        // With no slash, lastIndexOf gives -1 and the whole string comes back; a trailing slash
        // gives an empty name.
        return file.substring(file.lastIndexOf("/") + 1);
    }

    public static String getRootDir() {
        String rootPath;
        try {
            if (TextUtils.isEmpty(customRootPath)) {
                // getExternalFilesDir returns null when external storage is unavailable; the call
                // on null then throws and lands in the fallback below.
                rootPath = AppContextHolder.context.getExternalFilesDir(null).getAbsolutePath();
            } else {
                rootPath = new File(customRootPath).getAbsolutePath();
            }
            return rootPath;
        } catch (Throwable e) {
            e.printStackTrace();
            StoragePaths storagePaths = StoragePaths.INSTANCE;
            // The fallback folder is created before its path is returned, so callers get an
            // existing directory when mkdirs succeeds.
            ensureDirPath(StoragePaths.appFilesPath);
            return StoragePaths.appFilesPath;
        }
    }

    public static boolean isValidPath(String str) {
        // True only for a non-empty path that StringHelper.fileExists accepts.
        return (TextUtils.isEmpty(str) || !StringHelper.fileExists(str)) ? false : true;
    }

    public static boolean startsWith(byte[] data, byte[] prefix) {
        // Null arrays, or data shorter than the prefix, never match; an empty prefix matches any
        // non-null data.
        if (data == null || prefix == null || data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    public static String detectMimeType(byte[] header) {
        boolean isMp4;
        boolean isHeif;
        boolean isWebp;
        boolean isAvc;
        // The first match wins, so order matters. startsWith checks accept any length at least as
        // long as the signature, while the positional checks below need exactly 12 bytes.
        if (startsWith(header, GIF89A_MAGIC) || startsWith(header, GIF87A_MAGIC)) {
            return "image/gif";
        }
        if (startsWith(header, JPEG_MAGIC)) {
            return "image/jpeg";
        }
        if (startsWith(header, PNG_MAGIC)) {
            return "image/png";
        }
        byte[] mp4Brand = MP4_BRAND;
        // Only bytes 4 to 11 are compared, so the first four header bytes may hold anything.
        if (header != null && header.length == 12) {
            isMp4 = true;
            for (int i = 4; i < 12; i++) {
                if (header[i] != mp4Brand[i]) {
                    isMp4 = false;
                }
            }
        } else {
            isMp4 = false;
        }
        if (isMp4) {
            return "video/mp4";
        }
        byte[] heifBrand = HEIF_BRAND;
        // Only bytes 8 to 11 are compared, so any 12-byte header whose last four bytes equal the
        // tail of HEIF_BRAND is reported as heif.
        if (header != null && header.length == 12) {
            isHeif = true;
            for (int i2 = 8; i2 < 12; i2++) {
                if (header[i2] != heifBrand[i2]) {
                    isHeif = false;
                }
            }
        } else {
            isHeif = false;
        }
        if (isHeif) {
            return "image/heif";
        }
        if (startsWith(header, BMP_MAGIC)) {
            return "image/bmp";
        }
        // "RIFF" at the start and "WEBP" at the end of the 12-byte header
        byte[] webpHeader = WEBP_HEADER;
        if (header != null && header.length == 12) {
            isWebp = true;
            for (int i3 = 0; i3 < 4; i3++) {
                if (header[i3] != webpHeader[i3]) {
                    isWebp = false;
                }
            }
            for (int i4 = 0; i4 < 4; i4++) {
                if (header[header.length - i4 - 1] != webpHeader[webpHeader.length - i4 - 1]) {
                    isWebp = false;
                }
            }
        } else {
            isWebp = false;
        }
        if (isWebp) {
            return "image/webp";
        }
        // Only bytes 4 to 7 are compared, so a header carrying the FTYP_MAGIC marker there that
        // matched neither the mp4 nor the heif brand ends up here.
        byte[] ftypMagic = FTYP_MAGIC;
        if (header != null && header.length == 12) {
            isAvc = true;
            for (int i5 = 4; i5 < 8; i5++) {
                if (header[i5] != ftypMagic[i5]) {
                    isAvc = false;
                }
            }
        } else {
            isAvc = false;
        }
        if (isAvc) {
            return "video/avc";
        }
        // THREEGP_BRAND is matched from byte 0. Anything still unmatched gives an empty string,
        // the same value getMimeType returns on failure.
        return startsWith(header, THREEGP_BRAND) ? "video/3gpp" : "";
    }

    /** Makes the folder with its parents when it is missing; true when it exists afterwards. */
    public static boolean createDirs(File dir) {
        // A plain file at the path is not a directory, and mkdirs then fails, so the result is
        // false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the file, or the folder with everything in it; true when nothing is left. */
    public static boolean deleteFile(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion. Results
        // for children are ignored, and only this path's deletion decides the return value.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return deleteFile(file.getAbsolutePath());
    }

    public static boolean deleteFile(String str) {
        // An empty or missing path counts as deleted; a failed delete is logged along with whether
        // the file is still there.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        File file = new File(str);
        if (!file.exists()) {
            return true;
        }
        boolean delete = file.delete();
        if (!delete) {
            Logger2.error("EP_FileUtils", "delete() false:" + str + " exist:" + file.exists());
        }
        return delete;
    }

    public static Uri getVideoUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        // Returned when the file is neither in the store nor on disk, or when the insert gives
        // null.
        Uri parse = Uri.parse("");
        // Matches the store row whose data column equals the absolute path, and builds the content
        // uri from that row's id.
        Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if (query != null && query.moveToFirst()) {
                int i = query.getInt(query.getColumnIndex("_id"));
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                query.close();
                return Uri.withAppendedPath(uri, i + "");
            } else if (file.exists()) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_data", absolutePath);
                    Uri insert = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    return insert != null ? insert : parse;
                } catch (Throwable e) {
                    // The authority is the package name plus ".fileprovider", which must match a
                    // provider declared by the app, or getUriForFile throws.
                    return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                }
            }
        } finally {
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable e) {
                    // closing is best effort
                }
            }
        }
        return parse;
    }

    public static Uri getImageUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Uri parse = Uri.parse("");
        // Works like getVideoUri on the images table, except that a null insert also falls back to
        // the file provider uri.
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if (query != null && query.moveToFirst()) {
                int i = query.getInt(query.getColumnIndex("_id"));
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                query.close();
                return Uri.withAppendedPath(uri, i + "");
            } else if (file.exists()) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_data", absolutePath);
                    Uri insert = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    return insert == null ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : insert;
                } catch (Throwable e) {
                    return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                }
            }
        } finally {
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable e) {
                    // closing is best effort
                }
            }
        }
        return parse;
    }

    /**
     * Opens the system share sheet for a video file; the apps offered may read its uri.
     */
    public static void shareFile(Context context, File file) {
        // When the file is missing from both the store and the disk, the empty uri is still
        // shared.
        Uri uri = getVideoUri(context, file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/*").putExtra(Intent.EXTRA_STREAM, uri);
        // Access is granted before the chooser opens, so the app the user picks can already open
        // the stream.
        grantUriPermissions(context, intent, uri);
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void grantUriPermissions(Context context, Intent intent, Uri uri) {
        try {
            // Only on API 24 and above: it adds two flags to the intent, finds the activities that
            // can handle it, and grants each of their packages access to the uri.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(1);
                intent.addFlags(2);
                Iterator<ResolveInfo> it = context.getPackageManager().queryIntentActivities(intent, 65536).iterator();
                while (it.hasNext()) {
                    context.grantUriPermission(it.next().activityInfo.packageName, uri, 3);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException is reported to analytics with its message rather than thrown,
            // and the caller goes on as normal.
            Analytics.track("grantUriPermission", e.getMessage());
        }
    }

    public static boolean copyFile(File file, File destination) {
        File parentFile = destination.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // A destination with the same length as the source counts as already copied, and the
        // contents are not compared.
        if (destination.exists() && destination.length() == file.length()) {
            return true;
        }
        try {
            destination.createNewFile();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // FileOutputStream truncates an existing destination, which is then refilled in 32 KB
            // chunks. A failure mid-copy returns false and leaves the partial file.
            FileOutputStream fileOutputStream = new FileOutputStream(destination);
            byte[] buffer = new byte[32768];
            try {
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                return true;
            } finally {
                ToastUtils.closeQuietly(fileInputStream);
                ToastUtils.closeQuietly(fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Gives the data column of the first matching row, or null when there is no cursor or
            // no row. The cursor is closed on every path, and any exception is rethrown after
            // closing.
            if (cursor != null && cursor.moveToFirst()) {
                String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                cursor.close();
                return string;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
    }
}
