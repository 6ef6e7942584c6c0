/*
 * Maps string names to fixed int ids: one public static final int per name, in a final class with
 * no methods and no instance state. Other code picks a string by naming a field here and passes
 * the int on to whatever turns it into text; this class does no lookup of its own. Values rise
 * strictly down the list from 2131820544 to 2131821177, so no two names share an id. Each field is
 * a compile-time constant, so Java copies its value into every class that reads it, and a changed
 * value reaches those classes only when they are recompiled.
 */
package cn.lorriren.standard.ui;

/**
 * The dollar sign is part of this top-level class's own identifier, so source code must call it
 * R$string; writing R.string would instead look for a nested class named string inside a class R.
 * Because every field is a constant expression, any of them can serve directly as a case label in
 * a switch over an id.
 */
public final class R$string {
    /**
     * Opens a run of 27 fields, ending at abc_toolbar_collapse_description, whose values
     * 2131820544 to 2131820570 follow one another with no gap. 2131820544 is the smallest value in
     * the class. Like every id here it is positive and below Integer.MAX_VALUE (2147483647), so it
     * fits an int without wrapping.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * The values jump here: action_settings is 2131820571 and album on the next line is
     * 2131820574, so 2131820572 and 2131820573 have no field. Gaps like this occur all through the
     * list, so code must never derive an id by adding an offset to a neighbouring field. Album is
     * action_settings plus 3, not plus 1; name the field you want instead.
     */
    public static final int action_settings = 2131820571;
    public static final int album = 2131820574;
    /**
     * Java identifiers are case-sensitive, so the camelCase suffix willQuit must be written
     * exactly as shown in every reference.
     */
    public static final int android_toast_willQuit = 2131820575;
    public static final int app_name = 2131820576;
    public static final int appbar_scrolling_view_behavior = 2131820577;
    public static final int apply_invite_dialog_desc_item_mark = 2131820578;
    public static final int apply_invite_dialog_title_hint = 2131820579;
    /**
     * The auth_ group runs unbroken from 2131820580 here to 2131820616 at auth_user_policy: 37
     * fields for 37 values. Field names only label ids. A rule spelled out in a name, such as the
     * 8-character length in auth_input_new_password_plz_with_more_than_8_chars, is not checked by
     * anything in this class.
     */
    public static final int auth_admit = 2131820580;
    public static final int auth_admit_user_policy = 2131820581;
    public static final int auth_admit_user_policy_operator = 2131820582;
    public static final int auth_agree_one_key_login = 2131820583;
    public static final int auth_bind_mobile = 2131820584;
    public static final int auth_bind_mobile_hint = 2131820585;
    public static final int auth_change_mobile = 2131820586;
    public static final int auth_choose_country_and_code = 2131820587;
    public static final int auth_click_image_to_change = 2131820588;
    public static final int auth_input_binded_old_phone_number = 2131820589;
    public static final int auth_input_binded_phone_number = 2131820590;
    public static final int auth_input_new_password_plz_with_more_than_8_chars = 2131820591;
    public static final int auth_input_new_phone_num_plz = 2131820592;
    public static final int auth_input_old_phone_num_plz = 2131820593;
    public static final int auth_input_password_plz = 2131820594;
    public static final int auth_input_phone_num_plz = 2131820595;
    public static final int auth_input_sms_code = 2131820596;
    public static final int auth_input_sms_code_plz = 2131820597;
    public static final int auth_invalid_token = 2131820598;
    public static final int auth_login = 2131820599;
    public static final int auth_login_by_operator = 2131820600;
    public static final int auth_login_by_password = 2131820601;
    /**
     * Renaming this field, or any other, means changing every reference to it. Classes already
     * compiled against it keep working with the inlined number 2131820602 until they are rebuilt;
     * after that, a stale name no longer compiles.
     */
    public static final int auth_new_account_will_be_created_after_verify_phone_number_if_it_doesnt_registered_before = 2131820602;
    public static final int auth_personal_data_protect_1 = 2131820603;
    public static final int auth_personal_data_protect_2 = 2131820604;
    public static final int auth_personal_data_protect_title = 2131820605;
    public static final int auth_personal_welcome_lorriren = 2131820606;
    public static final int auth_privacy_policy = 2131820607;
    public static final int auth_quick_login = 2131820608;
    public static final int auth_reject = 2131820609;
    public static final int auth_resend = 2131820610;
    public static final int auth_reset_password = 2131820611;
    public static final int auth_send_sms_code = 2131820612;
    public static final int auth_set_new_password = 2131820613;
    public static final int auth_set_new_password_plz = 2131820614;
    public static final int auth_sms_code_has_sent_to_phone = 2131820615;
    public static final int auth_user_policy = 2131820616;
    /**
     * After auth_user_policy at 2131820616 the next value is 2131820631, so the 14 numbers
     * 2131820617 to 2131820630 have no field here. A table indexed by these ids cannot treat them
     * as a dense array counting up from 2131820544.
     */
    public static final int backup_and_sync = 2131820631;
    public static final int bind_mobile_go_certification = 2131820633;
    public static final int bind_mobile_no_mobile = 2131820634;
    public static final int bottom_sheet_behavior = 2131820636;
    public static final int bottomsheet_action_expand_halfway = 2131820637;
    public static final int button_try_click = 2131820640;
    public static final int cancellation_policy = 2131820642;
    public static final int cancellation_policy_to_user = 2131820643;
    public static final int character_counter_content_description = 2131820644;
    public static final int character_counter_overflowed_content_description = 2131820645;
    public static final int character_counter_pattern = 2131820646;
    public static final int check_in_center = 2131820647;
    public static final int chip_text = 2131820648;
    public static final int clear_text_end_icon_content_description = 2131820649;
    /**
     * The data_status_indicator_ fields take the 19 consecutive values 2131820651 to 2131820669.
     * 2131820650, which falls between clear_text_end_icon_content_description and this line, is
     * unused.
     */
    public static final int data_status_indicator_all_tasks_complete = 2131820651;
    public static final int data_status_indicator_cloud_quota_no_enough = 2131820652;
    public static final int data_status_indicator_data_syncing = 2131820653;
    public static final int data_status_indicator_data_syncing_err = 2131820654;
    public static final int data_status_indicator_download_error = 2131820655;
    public static final int data_status_indicator_download_holding = 2131820656;
    public static final int data_status_indicator_downloading = 2131820657;
    public static final int data_status_indicator_holding = 2131820658;
    public static final int data_status_indicator_manage_transmit = 2131820659;
    public static final int data_status_indicator_number_download_failed = 2131820660;
    public static final int data_status_indicator_number_left = 2131820661;
    public static final int data_status_indicator_number_transmit_failed = 2131820662;
    public static final int data_status_indicator_number_upload_failed = 2131820663;
    public static final int data_status_indicator_plz_wait_for_syncing_complete = 2131820664;
    public static final int data_status_indicator_transmit_error = 2131820665;
    public static final int data_status_indicator_up_and_down = 2131820666;
    public static final int data_status_indicator_upload_holding = 2131820667;
    public static final int data_status_indicator_uploading = 2131820668;
    public static final int data_status_indicator_uploading_and_downloading = 2131820669;
    public static final int define_roundedimageview = 2131820671;
    /**
     * The download_ fields cover 2131820672 to 2131820680. The three download_error_list_info_
     * variants (mixed, only_photos and only_videos) are the distinct values 2131820674, 2131820675
     * and 2131820676, so code choosing among them has to name the field, not compute it from a
     * base.
     */
    public static final int download_complete_count = 2131820672;
    public static final int download_complete_file_not_exist = 2131820673;
    public static final int download_error_list_info_mixed = 2131820674;
    public static final int download_error_list_info_only_photos = 2131820675;
    public static final int download_error_list_info_only_videos = 2131820676;
    public static final int download_running_count = 2131820677;
    public static final int download_toast_download_count = 2131820678;
    public static final int download_toast_download_failed = 2131820679;
    public static final int download_toast_download_success = 2131820680;
    public static final int dummy_button = 2131820681;
    /**
     * 2131820682 is skipped between dummy_button at 2131820681 and this field at 2131820683.
     */
    public static final int ep_error_unknown_http_method = 2131820683;
    public static final int error_icon_content_description = 2131820684;
    /**
     * This field breaks the alphabetical order of names, sitting between
     * error_icon_content_description and the exo_ group. Its value 2131820685 still lies between
     * its neighbours' 2131820684 and 2131820686. Numeric order therefore follows the order of
     * declarations, not the order of names, and sorting the fields by name would not give
     * ascending ids.
     */
    public static final int lorriren_privacy_policy = 2131820685;
    /**
     * The exo_ group spans 51 fields over the unbroken values 2131820686 to 2131820736. It holds
     * 27 exo_controls_ ids first, then 6 exo_download_ ids from 2131820713, then exo_item_list at
     * 2131820719 and 17 exo_track_ ids up to exo_track_unknown.
     */
    public static final int exo_controls_cc_disabled_description = 2131820686;
    public static final int exo_controls_cc_enabled_description = 2131820687;
    public static final int exo_controls_custom_playback_speed = 2131820688;
    public static final int exo_controls_fastforward_description = 2131820689;
    public static final int exo_controls_fullscreen_enter_description = 2131820690;
    public static final int exo_controls_fullscreen_exit_description = 2131820691;
    public static final int exo_controls_hide = 2131820692;
    public static final int exo_controls_next_description = 2131820693;
    public static final int exo_controls_overflow_hide_description = 2131820694;
    public static final int exo_controls_overflow_show_description = 2131820695;
    public static final int exo_controls_pause_description = 2131820696;
    public static final int exo_controls_play_description = 2131820697;
    public static final int exo_controls_playback_speed = 2131820698;
    public static final int exo_controls_playback_speed_normal = 2131820699;
    public static final int exo_controls_previous_description = 2131820700;
    public static final int exo_controls_repeat_all_description = 2131820701;
    public static final int exo_controls_repeat_off_description = 2131820702;
    public static final int exo_controls_repeat_one_description = 2131820703;
    public static final int exo_controls_rewind_description = 2131820704;
    public static final int exo_controls_seek_bar_description = 2131820705;
    public static final int exo_controls_settings_description = 2131820706;
    public static final int exo_controls_show = 2131820707;
    public static final int exo_controls_shuffle_off_description = 2131820708;
    public static final int exo_controls_shuffle_on_description = 2131820709;
    public static final int exo_controls_stop_description = 2131820710;
    public static final int exo_controls_time_placeholder = 2131820711;
    public static final int exo_controls_vr_description = 2131820712;
    public static final int exo_download_completed = 2131820713;
    public static final int exo_download_description = 2131820714;
    public static final int exo_download_downloading = 2131820715;
    public static final int exo_download_failed = 2131820716;
    public static final int exo_download_notification_channel_name = 2131820717;
    public static final int exo_download_removing = 2131820718;
    public static final int exo_item_list = 2131820719;
    public static final int exo_track_bitrate = 2131820720;
    public static final int exo_track_mono = 2131820721;
    public static final int exo_track_resolution = 2131820722;
    public static final int exo_track_role_alternate = 2131820723;
    public static final int exo_track_role_closed_captions = 2131820724;
    public static final int exo_track_role_commentary = 2131820725;
    public static final int exo_track_role_supplementary = 2131820726;
    public static final int exo_track_selection_auto = 2131820727;
    public static final int exo_track_selection_none = 2131820728;
    public static final int exo_track_selection_title_audio = 2131820729;
    public static final int exo_track_selection_title_text = 2131820730;
    public static final int exo_track_selection_title_video = 2131820731;
    public static final int exo_track_stereo = 2131820732;
    public static final int exo_track_surround = 2131820733;
    /**
     * The two surround variants have their own ids, 2131820734 and 2131820735. Neither is derived
     * from exo_track_surround at 2131820733; each must be referenced by name.
     */
    public static final int exo_track_surround_5_point_1 = 2131820734;
    public static final int exo_track_surround_7_point_1 = 2131820735;
    public static final int exo_track_unknown = 2131820736;
    public static final int exposed_dropdown_menu_content_description = 2131820737;
    public static final int fab_transformation_scrim_behavior = 2131820738;
    public static final int fab_transformation_sheet_behavior = 2131820739;
    /**
     * The feed_ ids run from 2131820740 to 2131820747. The three values 2131820748 to 2131820750
     * then go unused before general_I_see.
     */
    public static final int feed_add_photos = 2131820740;
    public static final int feed_input_caption = 2131820741;
    public static final int feed_input_your_comment = 2131820742;
    public static final int feed_no_data = 2131820743;
    public static final int feed_post = 2131820744;
    public static final int feed_post_error = 2131820745;
    public static final int feed_posting = 2131820746;
    public static final int feed_prefix_reply_to = 2131820747;
    public static final int general_I_see = 2131820751;
    public static final int general_album = 2131820752;
    public static final int general_all = 2131820753;
    public static final int general_backup = 2131820754;
    public static final int general_cancel = 2131820755;
    public static final int general_categories = 2131820756;
    public static final int general_category = 2131820757;
    public static final int general_china = 2131820758;
    public static final int general_clear = 2131820759;
    public static final int general_cloud_status = 2131820760;
    /**
     * general_confirm (2131820761) and general_confirm2 (2131820762) are two distinct ids, so code
     * using one or the other gets two independent resources. Nothing in this class links the two.
     */
    public static final int general_confirm = 2131820761;
    public static final int general_confirm2 = 2131820762;
    public static final int general_copied_to_clipboard = 2131820763;
    public static final int general_data_load_failed = 2131820764;
    /**
     * general_day, general_month and general_year hold 2131820765, 2131820781 and 2131820799.
     * These are unrelated to util_general_day, util_general_month and util_general_year further
     * down at 2131821157, 2131821163 and 2131821174, so the prefix a caller writes decides which
     * id it gets.
     */
    public static final int general_day = 2131820765;
    public static final int general_delete = 2131820766;
    public static final int general_device_folder = 2131820767;
    public static final int general_douyin = 2131820768;
    public static final int general_download_file_size = 2131820769;
    public static final int general_female = 2131820770;
    public static final int general_finish = 2131820771;
    public static final int general_gif = 2131820772;
    public static final int general_goto_settings = 2131820773;
    public static final int general_is_cving = 2131820774;
    public static final int general_library = 2131820775;
    public static final int general_loading = 2131820776;
    public static final int general_local_and_cloud_status = 2131820777;
    public static final int general_local_status = 2131820778;
    public static final int general_location = 2131820779;
    public static final int general_male = 2131820780;
    public static final int general_month = 2131820781;
    public static final int general_more = 2131820782;
    public static final int general_next_step = 2131820783;
    public static final int general_not_upload = 2131820784;
    public static final int general_people = 2131820785;
    public static final int general_qq = 2131820786;
    public static final int general_qq_zone = 2131820787;
    public static final int general_screenshot = 2131820788;
    public static final int general_see = 2131820789;
    public static final int general_see_more = 2131820790;
    public static final int general_story = 2131820791;
    public static final int general_unknown = 2131820792;
    public static final int general_upgrade_vip_level = 2131820793;
    public static final int general_upload = 2131820794;
    public static final int general_video = 2131820795;
    public static final int general_wechat = 2131820796;
    public static final int general_wechat_moment = 2131820797;
    public static final int general_wrong_password = 2131820798;
    public static final int general_year = 2131820799;
    /**
     * hello_blank_fragment and hide_bottom_view_on_scroll_behavior take 2131820800 and 2131820801.
     * The next field, icon_content_description, is 2131820833, so 31 values are skipped in
     * between.
     */
    public static final int hello_blank_fragment = 2131820800;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820801;
    public static final int icon_content_description = 2131820833;
    public static final int image_tools_title = 2131820834;
    public static final int init_permission_guide = 2131820835;
    public static final int intelli_creation_is_making = 2131820836;
    public static final int intelligent_creation = 2131820837;
    /**
     * 2131820838 is skipped between intelligent_creation at 2131820837 and this field at
     * 2131820839. A further 37 values, 2131820840 to 2131820876, pass before the lib_ group
     * begins.
     */
    public static final int item_view_role_description = 2131820839;
    /**
     * The lib_ group occupies the 22 consecutive values 2131820877 to 2131820898 and ends at
     * lib_view_by_yearly.
     */
    public static final int lib_cloud_only = 2131820877;
    public static final int lib_create_time = 2131820878;
    public static final int lib_easy_to_sort_out_albums = 2131820879;
    public static final int lib_hide_photos_which_added_to_album = 2131820880;
    public static final int lib_local_only = 2131820881;
    public static final int lib_mime_type = 2131820882;
    public static final int lib_mixed = 2131820883;
    public static final int lib_order_by = 2131820884;
    public static final int lib_photo_only = 2131820885;
    public static final int lib_photo_status = 2131820886;
    public static final int lib_state_backup_doing = 2131820887;
    public static final int lib_state_backup_done = 2131820888;
    public static final int lib_state_backup_failed = 2131820889;
    public static final int lib_state_backup_waiting = 2131820890;
    public static final int lib_state_no_backup_count = 2131820891;
    public static final int lib_state_no_backup_yet = 2131820892;
    public static final int lib_upload_time = 2131820893;
    public static final int lib_video_only = 2131820894;
    public static final int lib_view_by = 2131820895;
    /**
     * lib_view_by_daily, lib_view_by_monthly and lib_view_by_yearly happen to be consecutive,
     * 2131820896 to 2131820898. Code that maps a daily, monthly or yearly choice to an id should
     * still name each field, because nothing in this class fixes the spacing between them.
     */
    public static final int lib_view_by_daily = 2131820896;
    public static final int lib_view_by_monthly = 2131820897;
    public static final int lib_view_by_yearly = 2131820898;
    /**
     * The nine library_roundedimageview_ fields fill 2131820899 to 2131820907, directly after the
     * lib_ group. Suffixes such as authorWebsite and isOpenSource must be written with exactly
     * that capitalization.
     */
    public static final int library_roundedimageview_author = 2131820899;
    public static final int library_roundedimageview_authorWebsite = 2131820900;
    public static final int library_roundedimageview_isOpenSource = 2131820901;
    public static final int library_roundedimageview_libraryDescription = 2131820902;
    public static final int library_roundedimageview_libraryName = 2131820903;
    public static final int library_roundedimageview_libraryVersion = 2131820904;
    public static final int library_roundedimageview_libraryWebsite = 2131820905;
    public static final int library_roundedimageview_licenseId = 2131820906;
    public static final int library_roundedimageview_repositoryLink = 2131820907;
    /**
     * 2131820908 is skipped between library_roundedimageview_repositoryLink at 2131820907 and this
     * field at 2131820909.
     */
    public static final int make_video_title = 2131820909;
    /**
     * The material_ ids cover the 20 values 2131820910 to 2131820929. After them, six numbers,
     * 2131820930 to 2131820935, go unused before the moment_ ids.
     */
    public static final int material_clock_display_divider = 2131820910;
    public static final int material_clock_toggle_content_description = 2131820911;
    public static final int material_hour_selection = 2131820912;
    public static final int material_hour_suffix = 2131820913;
    public static final int material_minute_selection = 2131820914;
    public static final int material_minute_suffix = 2131820915;
    public static final int material_motion_easing_accelerated = 2131820916;
    public static final int material_motion_easing_decelerated = 2131820917;
    public static final int material_motion_easing_emphasized = 2131820918;
    public static final int material_motion_easing_linear = 2131820919;
    public static final int material_motion_easing_standard = 2131820920;
    public static final int material_slider_range_end = 2131820921;
    public static final int material_slider_range_start = 2131820922;
    public static final int material_timepicker_am = 2131820923;
    public static final int material_timepicker_clock_mode_description = 2131820924;
    public static final int material_timepicker_hour = 2131820925;
    public static final int material_timepicker_minute = 2131820926;
    public static final int material_timepicker_pm = 2131820927;
    public static final int material_timepicker_select_time = 2131820928;
    public static final int material_timepicker_text_input_mode_description = 2131820929;
    public static final int moment_latest_moment = 2131820936;
    public static final int moment_my_memory = 2131820937;
    public static final int moment_wonderful = 2131820938;
    /**
     * The mtrl_ group is 35 fields across the unbroken span 2131820939 to 2131820973, ending at
     * mtrl_picker_toggle_to_year_selection.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820939;
    public static final int mtrl_chip_close_icon_content_description = 2131820940;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820941;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820942;
    public static final int mtrl_picker_a11y_next_month = 2131820943;
    public static final int mtrl_picker_a11y_prev_month = 2131820944;
    public static final int mtrl_picker_announce_current_selection = 2131820945;
    public static final int mtrl_picker_cancel = 2131820946;
    public static final int mtrl_picker_confirm = 2131820947;
    public static final int mtrl_picker_date_header_selected = 2131820948;
    public static final int mtrl_picker_date_header_title = 2131820949;
    public static final int mtrl_picker_date_header_unselected = 2131820950;
    public static final int mtrl_picker_day_of_week_column_header = 2131820951;
    public static final int mtrl_picker_invalid_format = 2131820952;
    public static final int mtrl_picker_invalid_format_example = 2131820953;
    public static final int mtrl_picker_invalid_format_use = 2131820954;
    public static final int mtrl_picker_invalid_range = 2131820955;
    public static final int mtrl_picker_navigate_to_year_description = 2131820956;
    public static final int mtrl_picker_out_of_range = 2131820957;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820958;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820959;
    public static final int mtrl_picker_range_header_selected = 2131820960;
    public static final int mtrl_picker_range_header_title = 2131820961;
    public static final int mtrl_picker_range_header_unselected = 2131820962;
    public static final int mtrl_picker_save = 2131820963;
    public static final int mtrl_picker_text_input_date_hint = 2131820964;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820965;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820966;
    public static final int mtrl_picker_text_input_day_abbr = 2131820967;
    public static final int mtrl_picker_text_input_month_abbr = 2131820968;
    public static final int mtrl_picker_text_input_year_abbr = 2131820969;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820970;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820971;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820972;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820973;
    /**
     * password_toggle_content_description is 2131820976, and the four path_password_ ids follow at
     * 2131820977 to 2131820980. 2131820974 and 2131820975, just before this field, are unused.
     */
    public static final int password_toggle_content_description = 2131820976;
    public static final int path_password_eye = 2131820977;
    public static final int path_password_eye_mask_strike_through = 2131820978;
    public static final int path_password_eye_mask_visible = 2131820979;
    public static final int path_password_strike_through = 2131820980;
    public static final int people_is_people_cving = 2131820981;
    public static final int people_no_name = 2131820982;
    public static final int permission_dialog = 2131820984;
    /**
     * photo_movie_ has 11 fields, 2131820985 to 2131820995. photo_movie_save_movie,
     * photo_movie_save_movie_progress and photo_movie_save_movie_success are three independent
     * ids, not one id plus a state.
     */
    public static final int photo_movie_best_photo_size = 2131820985;
    public static final int photo_movie_edit_photos = 2131820986;
    public static final int photo_movie_generating = 2131820987;
    public static final int photo_movie_make_the_same = 2131820988;
    public static final int photo_movie_make_video = 2131820989;
    public static final int photo_movie_none = 2131820990;
    public static final int photo_movie_save_movie = 2131820991;
    public static final int photo_movie_save_movie_progress = 2131820992;
    public static final int photo_movie_save_movie_success = 2131820993;
    public static final int photo_movie_share_movie_progress = 2131820994;
    public static final int photo_movie_upload_more_photos_generate_your_own_stories = 2131820995;
    /**
     * The pick_ ids take 2131820997 to 2131820999; 2131820996, just before them, has no field.
     */
    public static final int pick_max_photo_selected_support = 2131820997;
    public static final int pick_photo_has_selected = 2131820998;
    public static final int pick_select_photo = 2131820999;
    public static final int preview_show_original_image = 2131821000;
    public static final int produce_story_movie = 2131821001;
    /**
     * 2131821002 to 2131821004 are skipped between produce_story_movie at 2131821001 and this
     * field at 2131821005.
     */
    public static final int qrcode_data_time = 2131821005;
    public static final int recycler_empty = 2131821006;
    public static final int recycler_photos_will_be_deleted_in_x_days = 2131821007;
    public static final int save_fail = 2131821008;
    public static final int save_success = 2131821009;
    public static final int save_to_phone = 2131821010;
    /**
     * search and the eight search_ ids that follow take 2131821012 to 2131821020. 2131821011,
     * between save_to_phone and search, is unused.
     */
    public static final int search = 2131821012;
    public static final int search_hint_both = 2131821013;
    public static final int search_hint_cving = 2131821014;
    public static final int search_hint_syncing = 2131821015;
    public static final int search_history = 2131821016;
    public static final int search_input_hint = 2131821017;
    public static final int search_menu_title = 2131821018;
    public static final int search_photo_count = 2131821019;
    public static final int search_result_empty = 2131821020;
    /**
     * The secret_ ids run from 2131821021 to 2131821030. The 4 in
     * secret_password_is_set_of_4_numbers is only part of an identifier; this class defines and
     * enforces no password length.
     */
    public static final int secret_input_password_again = 2131821021;
    public static final int secret_password_exceeded = 2131821022;
    public static final int secret_password_is_different_from_before = 2131821023;
    public static final int secret_password_is_set_of_4_numbers = 2131821024;
    public static final int secret_please_remember_your_password = 2131821025;
    public static final int secret_set_password = 2131821026;
    public static final int secret_set_password_success = 2131821027;
    public static final int secret_settings = 2131821028;
    public static final int secret_try_password_again = 2131821029;
    public static final int secret_use_finger_print = 2131821030;
    /**
     * The 13 settings_ ids take 2131821032 to 2131821044 without a break; 2131821031, before them,
     * is unused.
     */
    public static final int settings_backup_cancel = 2131821032;
    public static final int settings_backup_complete = 2131821033;
    public static final int settings_backup_detail_info = 2131821034;
    public static final int settings_backup_error = 2131821035;
    public static final int settings_backup_not_open = 2131821036;
    public static final int settings_backup_pause_for_not_enough_capacity = 2131821037;
    public static final int settings_backup_pause_for_wait_wifi = 2131821038;
    public static final int settings_backup_postpone = 2131821039;
    public static final int settings_backup_start = 2131821040;
    public static final int settings_doing_backup = 2131821041;
    public static final int settings_local_backup_done = 2131821042;
    public static final int settings_local_not_backup = 2131821043;
    public static final int settings_not_enough_quota = 2131821044;
    /**
     * The share_ fields are not contiguous. After share_after_save at 2131821045, the values skip
     * 2131821046, 2131821051, 2131821054 to 2131821057 and 2131821066 to 2131821074 before the
     * group ends at 2131821078. Code that walks the share ids has to list the fields, since
     * counting up from 2131821045 would reach numbers that have no field here.
     */
    public static final int share_after_save = 2131821045;
    public static final int share_delete_album_permission_denied = 2131821047;
    public static final int share_delete_photo_permission_denied = 2131821048;
    public static final int share_delete_photo_permission_denied_continue_operation = 2131821049;
    public static final int share_fail = 2131821050;
    public static final int share_invite_code_message = 2131821052;
    public static final int share_is_cving_share_more_photos = 2131821053;
    public static final int share_owner_name = 2131821058;
    public static final int share_rename_album_permission_denied = 2131821059;
    public static final int share_space_already_stream_member = 2131821060;
    public static final int share_space_does_not_exist = 2131821061;
    public static final int share_space_info_preview_created_by = 2131821062;
    public static final int share_space_info_preview_member_count = 2131821063;
    public static final int share_space_info_preview_shared_count = 2131821064;
    public static final int share_space_info_preview_title = 2131821065;
    public static final int share_title = 2131821075;
    public static final int share_to_douyin = 2131821076;
    public static final int share_to_qq = 2131821077;
    public static final int share_to_wx = 2131821078;
    /**
     * The sharing_ group is 8 fields, 2131821081 to 2131821088. 2131821079 and 2131821080, before
     * it, are unused.
     */
    public static final int sharing_alert_didNotAddWechat_title = 2131821081;
    public static final int sharing_general_share = 2131821082;
    public static final int sharing_only_support_single_video = 2131821083;
    public static final int sharing_toast_didNotShare_title = 2131821084;
    public static final int sharing_toast_douYinIsNotInstalled = 2131821085;
    public static final int sharing_toast_qqIsNotInstalled = 2131821086;
    public static final int sharing_toast_qqZoneIsNotInstalled = 2131821087;
    public static final int sharing_video_and_photo_at_same_time_not_support = 2131821088;
    /**
     * 2131821089 to 2131821091 are skipped between
     * sharing_video_and_photo_at_same_time_not_support and this field at 2131821092.
     */
    public static final int status_bar_notification_info_overflow = 2131821092;
    public static final int string_feed_post = 2131821093;
    public static final int string_post_feed_qrcode = 2131821094;
    /**
     * The sync_ ids are the 8 values 2131821095 to 2131821102, and the tags_ group follows
     * directly at 2131821103.
     */
    public static final int sync_error_message = 2131821095;
    public static final int sync_hint_title = 2131821096;
    public static final int sync_is_syncing = 2131821097;
    public static final int sync_local_data_sync = 2131821098;
    public static final int sync_state = 2131821099;
    public static final int sync_state_message = 2131821100;
    public static final int sync_syncingNotification_description = 2131821101;
    public static final int sync_validate = 2131821102;
    /**
     * The tags_ fields fill 2131821103 to 2131821113. tags_detail_storage,
     * tags_detail_storage_cloud and tags_detail_storage_local are three separate ids: 2131821108,
     * 2131821109 and 2131821110.
     */
    public static final int tags_detail_debug_info = 2131821103;
    public static final int tags_detail_device = 2131821104;
    public static final int tags_detail_file_path = 2131821105;
    public static final int tags_detail_location = 2131821106;
    public static final int tags_detail_size = 2131821107;
    public static final int tags_detail_storage = 2131821108;
    public static final int tags_detail_storage_cloud = 2131821109;
    public static final int tags_detail_storage_local = 2131821110;
    public static final int tags_detail_taken_time = 2131821111;
    public static final int tags_type_detail = 2131821112;
    public static final int tags_type_related_album = 2131821113;
    public static final int tip_network_error = 2131821114;
    public static final int tips_scan_code = 2131821115;
    public static final int tips_title = 2131821116;
    /**
     * title_activity_asset_detail and title_activity_asset_entry_detail are 2131821117 and
     * 2131821118. title_activity_folders is 2131821120, one past the skipped value 2131821119.
     */
    public static final int title_activity_asset_detail = 2131821117;
    public static final int title_activity_asset_entry_detail = 2131821118;
    public static final int title_activity_folders = 2131821120;
    /**
     * The tools_ ids take 2131821123 to 2131821129, and topbar_backup_pause takes 2131821130. The
     * next 24 values, 2131821131 to 2131821154, have no field.
     */
    public static final int tools_free_disk = 2131821123;
    public static final int tools_free_disk_finish = 2131821124;
    public static final int tools_free_disk_long_hint = 2131821125;
    public static final int tools_free_disk_long_hint_nothing_to_free = 2131821126;
    public static final int tools_free_disk_with_size = 2131821127;
    public static final int tools_is_running_free_disk_task = 2131821128;
    public static final int tools_no_backup = 2131821129;
    public static final int topbar_backup_pause = 2131821130;
    /**
     * The util_general_ group is 22 fields over the unbroken values 2131821155 to 2131821176.
     */
    public static final int util_general_DateWithoutYear = 2131821155;
    public static final int util_general_date = 2131821156;
    public static final int util_general_day = 2131821157;
    public static final int util_general_dayBeforeYesterday = 2131821158;
    public static final int util_general_daysAgo = 2131821159;
    /**
     * The weekday ids rise in the alphabetical order of their names, not in the order of the week:
     * friday 2131821160, monday 2131821162, saturday 2131821165, sunday 2131821167, thursday
     * 2131821168, tuesday 2131821172, wednesday 2131821173. A day-of-week index therefore cannot
     * be added to a base id; code must map each day to its own field.
     */
    public static final int util_general_friday = 2131821160;
    public static final int util_general_just = 2131821161;
    public static final int util_general_monday = 2131821162;
    public static final int util_general_month = 2131821163;
    public static final int util_general_monthsAgo = 2131821164;
    public static final int util_general_saturday = 2131821165;
    public static final int util_general_simpleDate = 2131821166;
    public static final int util_general_sunday = 2131821167;
    public static final int util_general_thursday = 2131821168;
    public static final int util_general_time = 2131821169;
    public static final int util_general_timeWithoutDate = 2131821170;
    public static final int util_general_today = 2131821171;
    public static final int util_general_tuesday = 2131821172;
    public static final int util_general_wednesday = 2131821173;
    public static final int util_general_year = 2131821174;
    public static final int util_general_yearsAgo = 2131821175;
    public static final int util_general_yesterday = 2131821176;
    /**
     * verify_hint_text holds 2131821177, the largest value in the class. The range from 2131820544
     * to 2131821177 contains 634 numbers; the 475 fields here use 475 of them, leaving 159 without
     * a field.
     */
    public static final int verify_hint_text = 2131821177;
}
