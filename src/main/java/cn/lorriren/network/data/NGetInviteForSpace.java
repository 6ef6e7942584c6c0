/*
 * Gson-mapped invite for a space: a token and invite code, short, long, H5-share and thumbnail
 * URLs, the space id, and the code's time-to-live.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NGetInviteForSpace {
    @SerializedName("token")
    public String token;

    @SerializedName("invite_code")
    public String inviteCode;

    @SerializedName("tiny_url")
    public String tinyUrl;

    @SerializedName("code_ttl")
    public long codeTtl;

    @SerializedName("h5_share_url")
    public String h5ShareUrl;

    @SerializedName("thumb_url")
    public String thumbUrl;

    @SerializedName("space_id")
    public long spaceId;

    @SerializedName("long_url")
    public String longUrl;
}
