package cn.lorriren.network.entity

import o.k.c.d0.b

class NUserSelfProfile(
    @b("id")
    val id: Long?,
    @b("name")
    val name: String?,
    @b("name_pinyin")
    val namePinyin: List<String?>?,
    @b("avatar_fid")
    val avatarFid: String?,
    @b("country_code")
    val countryCode: String?,
    @b("avatar_url")
    val avatarUrl: String?,
    @b("mobile")
    val mobile: String?,
    @b("mobile_local")
    val mobileLocal: String?,
    @b("usage")
    val usage: Long?,
    @b("quota")
    val quota: Long?,
    @b("secret_digit_enc")
    val secretDigitEnc: String?,
    @b("secret_type")
    val secretType: Long?,
    @b("weixin_auth")
    val weixinAuth: Boolean?,
    @b("qq_auth")
    val qqAuth: Boolean?,
    @b("mobile_unauth")
    val mobileUnauth: String?,
    @b("estimated_media_num")
    val estimatedMediaNum: Long?,
    @b("membership")
    val membership: Long?,
    @b("member_till")
    val memberTill: Long?,
    @b("gender")
    val gender: Long?,
    @b("vip_level")
    val vipLevel: Long?,
    @b("vip_desc")
    val vipDesc: String?,
    @b("vip_icon")
    val vipIcon: String?,
    @b("vip_head_icon")
    val vipHeadIcon: String?,
    @b("created_at")
    val createdAt: String?,
    @b("days_from_created")
    val daysFromCreated: Long?,
    @b("trash_show_days")
    val trashShowDays: Long?,
    @b("max_file_size")
    val maxFileSize: Long?,
    @b("feature_download_old_photo")
    val featureDownloadOldPhoto: Long?,
    @b("auto_pay")
    val autoPay: Boolean?,
    @b("cluster_threshold")
    val clusterThreshold: Long?,
    @b("member_ad_url")
    val memberAdUrl: String?,
)
