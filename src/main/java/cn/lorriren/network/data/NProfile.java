/*
 * Maps the server's user JSON through Gson and converts it to domain Profiles in two ways.
 * toProfile copies the account, quota, auth, membership and storage fields, and parses created_at
 * through DateUtils. toSdkProfile builds a Profile keyed by lorrirenUid that carries only the
 * jianying uid, quota and usage. fromJson is the entry point that parses a JSON string into this
 * class.
 */
package cn.lorriren.network.data;

import app.util.DateUtils;
import app.util.JsonUtils;
import cn.lorriren.user.domain.entity.Profile;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 * User profile as sent by the server, convertible to a Profile.
 */
public class NProfile extends NData {
    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("gender")
    public int gender;

    @SerializedName("avatar_fid")
    public String avatar_fid;

    @SerializedName("country_code")
    public String country_code;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("screen_name")
    public String screen_name;

    /**
     * Kept as the server's text. Only toProfile converts it to a date.
     */
    @SerializedName("created_at")
    public String created_at;

    /**
     * quota and usage are the only fields copied by both toProfile and toSdkProfile.
     */
    @SerializedName("quota")
    public long quota;

    @SerializedName("usage")
    public long usage;

    @SerializedName("secret_digit_enc")
    public String secret_digit_enc;

    @SerializedName("secret_type")
    public int secret_type;

    /**
     * Gson fills this as an array. Neither conversion copies it into a Profile.
     */
    @SerializedName("achievements")
    public NAchievement[] achievements;

    @SerializedName("weixin_auth")
    public boolean weixin_auth;

    @SerializedName("qq_auth")
    public boolean qq_auth;

    @SerializedName("cluster_threshold")
    public double cluster_threshold;

    /**
     * Stays on this object only; name_pinyin, amplitude and contact_uploaded are not copied by
     * either conversion.
     */
    @SerializedName("name_pinyin")
    public String[] name_pinyin;

    @SerializedName("days_from_created")
    public int days_from_created;

    @SerializedName("amplitude")
    public List<String> amplitude;

    @SerializedName("contact_uploaded")
    public boolean contact_uploaded;

    @SerializedName("vip_level")
    public int vip_level;

    @SerializedName("member_till")
    public long member_till;

    @SerializedName("member_ad_url")
    public String member_ad_url;

    /**
     * Used as the Profile id by toSdkProfile, while toProfile uses id instead.
     */
    @SerializedName("lorriren_uid")
    public long lorrirenUid;

    @SerializedName("jianying_uid")
    public String jianyingUid;

    @SerializedName("trash_show_days")
    public int trash_show_days;

    @SerializedName("max_file_size")
    public long max_file_size;

    /**
     * Copies every field except achievements, name_pinyin, amplitude, contact_uploaded,
     * lorrirenUid and jianyingUid. The snake_case server names map onto the Profile's camelCase
     * fields.
     */
    public Profile toProfile() {
        Profile user = new Profile(id);
        user.name = name;
        user.gender = gender;
        user.screenName = screen_name;
        user.countryCode = country_code;
        user.mobile = mobile;
        user.avatarFid = avatar_fid;
        user.quota = quota;
        user.usage = usage;
        user.secretDigitEnc = secret_digit_enc;
        user.secretType = secret_type;
        user.weixinAuth = weixin_auth;
        user.qqAuth = qq_auth;
        // The only field that is converted rather than copied; what an unparsable string yields
        // depends on DateUtils.parseDate.
        user.createdAt = DateUtils.parseDate(created_at);
        user.clusterThreshold = cluster_threshold;

        user.daysFromCreated = days_from_created;

        user.vipLevel = vip_level;
        user.memberTill = member_till;
        user.memberAdUrl = member_ad_url;

        user.trashShowDays = trash_show_days;

        user.maxFileSize = max_file_size;

        return user;
    }

    /**
     * Copies only the sdk uid, jianying uid, quota and usage; every other Profile field stays at its
     * default.
     */
    public Profile toSdkProfile() {
        // Keyed by lorrirenUid rather than id, so the two conversions of the same NProfile produce
        // Profiles with different ids.
        Profile user = new Profile(lorrirenUid);
        user.jianyingUid = jianyingUid;
        user.quota = quota;
        user.usage = usage;
        return user;
    }

    /**
     * Passes JsonUtils' JsonSyntaxException on malformed input to the caller.
     */
    public static NProfile fromJson(String json) throws JsonSyntaxException {
        return JsonUtils.fromJson(json, NProfile.class);
    }

    /**
     * Labels name as display_name. The arrays are wrapped with Arrays.asList so their contents
     * print, with null printed explicitly. lorrirenUid and jianyingUid are not printed.
     */
    @Override
    public String toString() {
        return "NProfile{" +
                "id=" + id +
                ", display_name='" + name + '\'' +
                ", gender=" + gender +
                ", avatar_fid='" + avatar_fid + '\'' +
                ", country_code='" + country_code + '\'' +
                ", mobile='" + mobile + '\'' +
                ", screen_name='" + screen_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", quota=" + quota +
                ", usage=" + usage +
                ", secret_digit_enc='" + secret_digit_enc + '\'' +
                ", secret_type=" + secret_type +
                ", achievements=" + (achievements == null ? "null" : Arrays.asList(achievements).toString()) +
                ", weixin_auth=" + weixin_auth +
                ", qq_auth=" + qq_auth +
                ", cluster_threshold=" + cluster_threshold +
                ", name_pinyin=" + (name_pinyin == null ? "null" : Arrays.asList(name_pinyin).toString()) +
                ", days_from_created=" + days_from_created +
                ", amplitude=" + amplitude +
                ", contact_uploaded=" + contact_uploaded +

                ", vip_level=" + vip_level +
                ", member_till=" + member_till +
                ", member_ad_url=" + member_ad_url +

                ", trash_show_days=" + trash_show_days +

                ", max_file_size=" + max_file_size +
                '}';
    }
}
