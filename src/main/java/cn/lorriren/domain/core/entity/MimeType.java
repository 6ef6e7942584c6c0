/*
 * Keeps a fixed registry of MIME types with short format names, filled in the static block, and
 * maps a MIME string to its name by linear search. getFormatByMime returns "" for null, empty or
 * unregistered input. If addType registers a MIME twice, the first match wins.
 */
package cn.lorriren.domain.core.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MimeType {
    public String mime;
    public String name;
    public static final List<MimeType> allTypes = new ArrayList<>();

    static {
        addType("image/jpeg", "JPEG");
        addType("image/gif", "GIF");
        addType("image/png", "PNG");
        addType("image/webp", "WEBP");
        addType("image/bmp", "BMP");

        addType("video/mp4", "mp4");
    }

    public static void addType(String mine, String name){
        MimeType mimeType = new MimeType();
        mimeType.mime = mine;
        mimeType.name = name;
        allTypes.add(mimeType);
    }

    public static String getFormatByMime(String mime) {
        if (TextUtils.isEmpty(mime)) {
            return "";
        }

        String format = "";
        for (MimeType type : allTypes) {
            if (mime.equals(type.mime)) {
                format = type.name;
                break;
            }
        }
        return format;
    }
}
