/*
 * Lists the app's preferences as PrefCache.Key constants, each carrying its storage name, value
 * type and default. The three-argument constructor is the common case: it marks an entry as
 * persisted and not encrypted. Entries that pass five arguments choose both flags themselves.
 * Comments inside the list group the entries by area.
 */
package app.prefs;

import app.prefs.PrefCache.ValueType;

/**
 * Every preference the app keeps: its stored name, value type, default, whether it is written to
 * disk and whether its string form is stored encrypted.
 */
public enum PrefKey implements PrefCache.Key {
    // config
    IMPORT_ONLY_CAMERA("import_only_camera", ValueType.Boolean, false),
    AUTO_IMPORT_MEDIA_STORE("auto_import_media_store", ValueType.Boolean, true),
    /**
     * defaultValue is a plain Object, so the compiler does not check that a default matches its
     * type. A String entry, like this one, needs a String default.
     */
    SOURCE_FROM("source_from", ValueType.String, "lite"),
    MOSAIC_THUMBNAIL_SIZE("mosaic_thumbnail_size", ValueType.Integer, 0),
    API_HOST("api_host", ValueType.String, ""),
    BACKUP_API_HOST("backup_api_host", ValueType.String, ""),
    RESOURCE_HOST("resource_host", ValueType.String, ""),
    /**
     * Structured types such as this one default to null instead of an empty object.
     */
    LIBRA_CONFIG("libra_config", ValueType.LibraConfig, null),
    DEVICE_ID("device_id", ValueType.String, ""),
    INSTALL_ID("install_id", ValueType.String, ""),
    DEBUG_MODE("debug_mode", ValueType.Boolean, false),
    DEBUG_MUTE_VE_MV("debug_mute_ve_mv", ValueType.Boolean, false),
    BOE_ENABLE("boe_enable", ValueType.Boolean, false),
    PPE_ENABLE("ppe_enable", ValueType.Boolean, false),
    EVENT_MONITOR_ENABLE("event_monitor_enable", ValueType.Boolean, false),
    CV_DYNAMIC_SO_MODE("cv_dynamic_so_mode", ValueType.Boolean, false),
    ET_MODE("et_mode", ValueType.Boolean, false),
    IS_MOVIE_TEMPLATE_CHANNEL_TEST("is_movie_template_channel_test", ValueType.Boolean, false),
    /**
     * The default keeps the <user_id> placeholder as literal text, and the UriTemplate type marks
     * the value as a template.
     */
    TEMPLATE_AVATAR_URI("template_avatar_uri", ValueType.UriTemplate, "https://files.gallery.example/avatar/<user_id>"),
    NEW_PHOTO_TO_RECOGNIZE("new_photo_to_recognize", ValueType.String, ""),
    IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED("is_privacy_data_protect_guide_showed", ValueType.Boolean, false),
    SHOW_REPLACE_MASTER_DIALOG("show_replace_master_dialog", ValueType.Boolean, false),
    HAS_SHOW_EXPLAIN_PAGE("has_show_explain_page", ValueType.Boolean, false),
    PERMISSION_DENIED("permission_denied", ValueType.Boolean, false),
    ENABLE_LOG_V("enable_log_v", ValueType.Boolean, false),
    SAVE_BACKUP_PREVIEW("save_backup_preview", ValueType.Boolean, false),
    DEBUG_CLOUD_MEDIA_COUNT("debug_cloud_media_count", ValueType.Boolean, false),
    DEBUG_SENIOR_FILTER_SETTINGS("debug_senior_filter_settings", ValueType.Boolean, false),
    SHOW_DELETE_CONFIRM_DIALOG("show_delete_confirm_dialog", ValueType.Boolean, false),
    HIDE_SPACE_ENTRY("hide_space_entry", ValueType.Boolean, false),
    CLOSE_INVITE_MEMBER_BANNER("close_invite_member_banner", ValueType.Boolean, false),
    SHOW_SYSTEM_REQUEST_PERMISSION_DIALOG("show_system_request_permission_dialog", ValueType.Boolean, false),
    INSTALL_STATUS("install_status", ValueType.Integer, 0),
    LAST_MIGRATED_USER("last_migrated_user", ValueType.String, ""),
    LAST_LOGIN_METHOD("last_login_method", ValueType.Integer, -1),
    // life
    INVITE_CODE_BEFORE_LOGIN("invite_code_before_login", ValueType.String, ""),
    // migration
    MIGRATED_FROM_LITE("migrated_from_lite", ValueType.Integer, 0),
    // profile
    UUID("uuid", ValueType.Long, 0L),
    /**
     * Tokens and the profile pass true, true: they are written to disk, and their string form is
     * stored encrypted.
     */
    SESSION_TOKEN("session_token", ValueType.String, "", true, true),
    ACCESS_TOKEN("access_token", ValueType.String, "", true, true),
    PROFILE("profile", ValueType.Profile, null, true, true),
    /**
     * Long entries need 0L as their default, because a bare 0 would box to an Integer and no
     * longer match the declared type.
     */
    CLOSE_MOMENT_RECOMMEND("close_moment_recommend", ValueType.Long, 0L),
    // session (one file per user)
    BACKUP_AUTO_WIFI("backup_auto_wifi", ValueType.Boolean, true),
    BACKUP_AUTO_MOBILE("backup_auto_mobile", ValueType.Boolean, false),
    REAL_NAME_VERIFY("real_name_verify", ValueType.Boolean, false),
    N_SECRET_PASSWORD_ERROR("n_secret_password_error", ValueType.Integer, 0),
    SECRET_PASSWORD_EXCEEDED_TIME("secret_password_exceeded_time", ValueType.Long, 0L),
    /**
     * This entry passes false, true: it is never written to disk, even though its string form is
     * marked for encryption.
     */
    CUR_SECRET_PSW("cur_secret_psw", ValueType.String, "", false, true),
    ALBUM_ORDER_STRATEGY("album_order_strategy", ValueType.Integer, 0),
    DOWNLOAD_ENABLE("download_enable", ValueType.Boolean, true),
    BACKUP_ENABLE("backup_enable", ValueType.Boolean, true),
    SMS_CODE_SENT_AT("sms_code_sent_at", ValueType.Long, 0L),
    SMS_CODE_MOBILE("sms_code_mobile", ValueType.String, ""),
    CHECK_IN_INFO("check_in_info", ValueType.CHECK_IN_INFO, null),
    SEARCH_HISTORY("search_history", ValueType.SearchHistory, null),
    NEW_PHOTO_TIME_STAMP("new_photo_time_stamp", ValueType.Long, 0L),
    IS_FIRST_SHOW_HIDDEN_TIP("is_first_show_hidden_tip", ValueType.Boolean, true),
    /**
     * The last entry turns off both flags, so it stays off disk and unencrypted. The semicolon
     * after it ends the constant list.
     */
    GLIDE_DEBUG_MODE("glide_debug_mode", ValueType.Boolean, false, false, false);

    /**
     * key is the name used in storage, so renaming the constant leaves stored data reachable,
     * while changing this string does not.
     */
    public final String key;
    public final ValueType type;
    public final Object defaultValue;
    public final boolean persist;
    public final boolean encrypt;

    /**
     * Fills in persist true and encrypt false, which covers every entry declared with three
     * arguments.
     */
    PrefKey(String key, ValueType type, Object defaultValue) {
        this(key, type, defaultValue, true, false);
    }

    PrefKey(String key, ValueType type, Object defaultValue, boolean persist, boolean encrypt) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.persist = persist;
        this.encrypt = encrypt;
    }
}
