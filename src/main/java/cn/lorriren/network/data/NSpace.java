/*
 * Gson-mapped chat or shared space: owner, name, type, avatar, deletion, unread counts, pin and
 * mute state, nickname, level, asset and member counts, quota, usage and an operation time. Its
 * constructor sets explicit defaults for every field.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NSpace extends NData {
    @SerializedName("id")
    public long id;

    @SerializedName("owner_id")
    public long ownerId;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public int type;

    @SerializedName("created_at")
    public long createdAt;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("deleted")
    public boolean deleted;

    /**
     * The JSON keys unread_message_number and unread_message_number_all map to the shorter field
     * names unread and unreadAll.
     */
    @SerializedName("unread_message_number")
    public int unread;

    @SerializedName("unread_message_number_all")
    public int unreadAll;

    @SerializedName("pin")
    public boolean pin;

    @SerializedName("pin_at")
    public long pinAt;

    @SerializedName("mute")
    public boolean mute;

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("level")
    public int level;

    @SerializedName("asset_num")
    public int assetNum;

    @SerializedName("member_num")
    public int memberNum;

    @SerializedName("quota")
    public long quota;

    @SerializedName("usage")
    public long usage;

    @SerializedName("op_time")
    public long opTime;

    /**
     * Gson uses this no-argument constructor when one exists and overwrites only the keys present
     * in the JSON. An absent name or nickname therefore stays "" instead of null, while a missing
     * avatarUrl stays null.
     */
    public NSpace() {
        this.id = 0;
        this.ownerId = 0;
        this.name = "";
        this.type = 0;
        this.createdAt = 0;
        this.avatarUrl = null;
        this.deleted = false;
        this.unread = 0;
        this.unreadAll = 0;
        this.pin = false;
        this.pinAt = 0;
        this.mute = false;
        this.nickName = "";

        this.level = 0;
        this.assetNum = 0;
        this.memberNum = 0;
        this.quota = 0;
        this.usage = 0;
        this.opTime = 0;
    }
}
