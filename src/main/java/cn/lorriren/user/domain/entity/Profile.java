/*
 * Holds a user's account, storage and membership data, mapped to and from JSON through JsonUtils
 * with the SerializedName keys. fromJson and toJson are the entry points for parsing and writing.
 * INVALID, with id -1, stands for no profile and is detected by isInValid. Membership is a single
 * vipLevel code: the is-member checks compare it by equality, and two static helpers turn it into
 * Chinese or English labels.
 */
package cn.lorriren.user.domain.entity;

import java.util.Arrays;
import java.util.List;

import app.util.JsonUtils;
import app.util.EmptyMarker;

import app.util2.StringHelper;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * User profile read from and written to JSON under the field names in the SerializedName annotations.
 */
public class Profile implements EmptyMarker {
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_UNKNOWN = 3;

    /**
     * These are the membership codes held in vipLevel. The numbers do not follow tier order, since
     * 2 is advanced and 3 intermediate, so compare them by equality and never by size.
     */
    public static final int MEMBER_NONE = 0;
    public static final int MEMBER_ORDINARY = 1;  //初级会员
    public static final int MEMBER_ADVANCED = 2;  //高级会员
    public static final int MEMBER_INTERMEDIATE = 3;  //中级会员
    public static final int MEMBER_EXPIRED = 99;  //会员过期


    /**
     * A shared marker for a missing profile; all its other fields stay at Java defaults (0, false,
     * null).
     */
    public static final Profile INVALID = new Profile(-1L);

    /**
     * Only the id is set by the constructor; the other fields are filled from JSON or assigned
     * directly.
     */
    @SerializedName("id") public final long id;
    @SerializedName("name") public String name;
    @SerializedName("gender") public int gender;
    @SerializedName("avatarFid") public String avatarFid;
    @SerializedName("countryCode") public String countryCode;
    @SerializedName("mobile") public String mobile;
    @SerializedName("createdAt") public long createdAt;
    @SerializedName("quota") public long quota;      //存储空间上限
    @SerializedName("maxFileSize") public long maxFileSize;  //单个文件大小上线
    @SerializedName("usage") public long usage;      //已使用存储空间
    @SerializedName("estimatedMediaNum") public long estimatedMediaNum;      //估算的图片数量
    @SerializedName("trashShowDays") public int trashShowDays; //回收站内容展示时长
    @SerializedName("isNew") public boolean isNew;
    @SerializedName("secretDigitEnc") public String secretDigitEnc;
    @SerializedName("secretType") public int secretType;
    @SerializedName("autoPay") public boolean autoPay;
    @SerializedName("weixinAuth")public boolean weixinAuth;
    @SerializedName("qqAuth") public boolean qqAuth;
    @SerializedName("clusterThreshold") public double clusterThreshold;
    @SerializedName("namePinyin") public String[] namePinyin;
    @SerializedName("daysFromCreated") public int daysFromCreated;
    @SerializedName("amplitude") public List<String> amplitude;
    @SerializedName("contactUploaded") public boolean contactUploaded;
    @SerializedName("vipLevel") public int vipLevel;
    @SerializedName("memberTill") public long memberTill;
    @SerializedName("memberAdUrl") public String memberAdUrl;
    @SerializedName("screenName") public String screenName;
    @SerializedName("jianyingUid") public String jianyingUid;

    public Profile(long id) {
        this.id = id;
    }

    /**
     * Parses with the SerializedName keys; callers should expect JsonSyntaxException on malformed
     * text.
     */
    public static Profile fromJson(String json) throws JsonSyntaxException {
        return JsonUtils.fromJson(json, Profile.class);
    }

    /**
     * Compares the id alone, so any profile parsed with id -1 counts as invalid, not just INVALID.
     */
    public boolean isInValid() {
        return this.id == -1L;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    /**
     * True only for code 0; an expired member (99) or an unknown code is not reported as non-VIP.
     */
    public boolean isNotVip() {
        return vipLevel == MEMBER_NONE;
    }

    public boolean isOrdinaryMember() {
        return vipLevel == MEMBER_ORDINARY;
    }

    public boolean isAdvancedMember() {
        return vipLevel == MEMBER_ADVANCED;
    }

    public boolean isIntermediateMember() {
        return vipLevel == MEMBER_INTERMEDIATE;
    }

    public boolean isMemberExpired() {
        return vipLevel == MEMBER_EXPIRED;
    }

    /**
     * Maps 1, 2, 3 and 99 to the labels in the constant comments; 0 and any other code fall to the
     * default label, so vipLevelHumanString(5) returns the same text as 0.
     */
    public static String vipLevelHumanString(int vipLevel) {
        String levelStr;
        switch (vipLevel) {
            case 1:
                levelStr = "初级会员";
                break;
            case 2:
                levelStr = "高级会员";
                break;
            case 3:
                levelStr = "中级会员";
                break;
            case 99:
                levelStr = "已过期";
                break;
            default:
                levelStr = "普通用户";
                break;
        }
        return levelStr;
    }

    /**
     * The English counterpart uses the same mapping: 2 gives "senior", 3 gives "intermediate", and
     * any unmapped code, 0 included, gives "normal".
     */
    public static String vipLevelHumanStringEng(int vipLevel) {
        String levelStr;
        switch (vipLevel) {
            case 1:
                levelStr = "basic";
                break;
            case 2:
                levelStr = "senior";
                break;
            case 3:
                levelStr = "intermediate";
                break;
            case 99:
                levelStr = "expired";
                break;
            default:
                levelStr = "normal";
                break;
        }
        return levelStr;
    }


    /**
     * Prints under the prefix NProfile and leaves out maxFileSize, estimatedMediaNum,
     * trashShowDays, autoPay, screenName and jianyingUid.
     */
    @Override
    public String toString() {
        StringBuffer sb = StringHelper.newStringBuffer("NProfile{", "id=");
        sb.append(id);
        sb.append(", name='");
        // Each call is passed the label of the field that follows it, so reordering fields means
        // moving labels between calls.
        StringHelper.appendBufferChar(sb, name, '\'', ", gender=");
        sb.append(gender);
        sb.append(", avatarFid='");
        StringHelper.appendBufferChar(sb, avatarFid, '\'', ", countryCode='");
        StringHelper.appendBufferChar(sb, countryCode, '\'', ", mobile='");
        // createdAt is numeric but is wrapped in quotes here, unlike quota and usage.
        StringHelper.appendBufferChar(sb, mobile, '\'', ", createdAt='");
        sb.append(createdAt);
        sb.append('\'');
        sb.append(", quota=").append(quota);
        sb.append(", usage=").append(usage);
        sb.append(", isNew=").append(isNew);
        sb.append(", secretDigitEnc='");
        StringHelper.appendBufferChar(sb, secretDigitEnc, '\'', ", secretType=");
        sb.append(secretType);
        sb.append(", weixinAuth=").append(weixinAuth);
        sb.append(", qqAuth=").append(qqAuth);
        sb.append(", clusterThreshold=").append(clusterThreshold);
        // Arrays.asList gives the array a readable element listing, and a null array prints as
        // null.
        sb.append(", namePinyin=").append(namePinyin == null ? "null" : Arrays.asList(namePinyin).toString());
        sb.append(", daysFromCreated=").append(daysFromCreated);
        sb.append(", amplitude=").append(amplitude);
        sb.append(", contactUploaded=").append(contactUploaded);
        sb.append(", vipLevel=").append(vipLevel);
        sb.append(", memberTill=").append(memberTill);
        sb.append(", memberAdUrl=").append(memberAdUrl);
        sb.append('}');
        return sb.toString();
    }
}
