/*
 * Gson-mapped push payload holding four unread counters, a type string, a subType string and a
 * space_id. The string constants give type and subType values to compare against. IGNORE and CLEAR
 * are special counter codes that normalize remaps.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NWebSocketData {

    public static final int CLEAR = -1;
    public static final int IGNORE = 0;
    public static final String TYPE_UNREAD = "unread";
    public static final String TYPE_UPDATES = "updates";
    public static final String TYPE_PROFILE = "profile";
    public static final String TYPE_CARD = "card";
    public static final String TYPE_PEOPLE = "people";
    /**
     * These two contain a %s placeholder, so they must be filled in with String.format before
     * being compared against type.
     */
    public static final String TYPE_SDK_PROFILE = "sf/%s/profile";
    public static final String TYPE_SDK_UPDATES = "sf/%s/updates";
    public static final String TYPE_STREAM_UPDATES = "stream/updates";
    public static final String TYPE_STREAM_SPACE = "space/updates";
    public static final String SUB_TYPE_DATE = "date";
    public static final String SUB_TYPE_THUMB = "thumb";

    @SerializedName("feeds")
    public int feeds;
    @SerializedName("notifications")
    public int notifications;
    @SerializedName("achievements")
    public int achievements;
    @SerializedName("recommendContacts")
    public int recommendContacts;

    @SerializedName("type")
    public String type;
    @SerializedName("subType")
    public String subType;

    @SerializedName("space_id")
    public long spaceId;


    // IGNORE (0) maps to Integer.MIN_VALUE, CLEAR (-1) maps to 0
    private int normalize(int value) {
        // Only 0 and -1 are remapped; any other value, such as 5 or -2, is returned unchanged.
        if (value == 0) {
            return Integer.MIN_VALUE;
        }

        if (value == -1) {
            return 0;
        }

        return value;
    }
}
