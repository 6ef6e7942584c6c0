/*
 * Holds a user profile record that Gson fills from JSON, with each constructor property bound to a
 * snake_case key by its @SerializedName annotation. Every property is nullable, so a key the
 * payload omits or sends as null comes through as null instead of failing. Callers must therefore
 * check each value before use.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Counters and numeric codes such as usage, quota, membership and memberTill are Long rather than
 * Int, so values above 2^31 still parse. createdAt stays a raw String, and namePinyin is a list
 * whose entries may themselves be null.
 */
class NUserSelfProfile(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("name_pinyin")
    val namePinyin: List<String?>?,
    @SerializedName("avatar_fid")
    val avatarFid: String?,
    @SerializedName("country_code")
    val countryCode: String?,
    @SerializedName("avatar_url")
    val avatarUrl: String?,
    @SerializedName("mobile")
    val mobile: String?,
    @SerializedName("mobile_local")
    val mobileLocal: String?,
    @SerializedName("usage")
    val usage: Long?,
    @SerializedName("quota")
    val quota: Long?,
    @SerializedName("secret_digit_enc")
    val secretDigitEnc: String?,
    @SerializedName("secret_type")
    val secretType: Long?,
    @SerializedName("weixin_auth")
    val weixinAuth: Boolean?,
    @SerializedName("qq_auth")
    val qqAuth: Boolean?,
    @SerializedName("mobile_unauth")
    val mobileUnauth: String?,
    @SerializedName("estimated_media_num")
    val estimatedMediaNum: Long?,
    @SerializedName("membership")
    val membership: Long?,
    @SerializedName("member_till")
    val memberTill: Long?,
    @SerializedName("gender")
    val gender: Long?,
    @SerializedName("vip_level")
    val vipLevel: Long?,
    @SerializedName("vip_desc")
    val vipDesc: String?,
    @SerializedName("vip_icon")
    val vipIcon: String?,
    @SerializedName("vip_head_icon")
    val vipHeadIcon: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("days_from_created")
    val daysFromCreated: Long?,
    @SerializedName("trash_show_days")
    val trashShowDays: Long?,
    @SerializedName("max_file_size")
    val maxFileSize: Long?,
    @SerializedName("feature_download_old_photo")
    val featureDownloadOldPhoto: Long?,
    @SerializedName("auto_pay")
    val autoPay: Boolean?,
    @SerializedName("cluster_threshold")
    val clusterThreshold: Long?,
    @SerializedName("member_ad_url")
    val memberAdUrl: String?,
)
