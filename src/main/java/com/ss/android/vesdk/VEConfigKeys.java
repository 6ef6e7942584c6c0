/*
 * Gathers configuration key strings as public static final String constants on one class, with no
 * methods, no mutable state and no required order of use. Each constant pairs a Java name with the
 * key text it carries, and the two often differ in prefix ("ve_", "vesdk_" or none), wording and
 * case; only the text exists as a value at run time. Every initializer is a string literal, so
 * each field is a compile-time constant that the Java compiler copies into any class that
 * references it, and an edited value reaches other classes only once they are recompiled. The
 * nested ConfigKeyItem annotation describes a key with four required elements and is dropped
 * during compilation.
 */
package com.ss.android.vesdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * No constructor is declared, so the implicit public no-argument constructor exists and the class
 * can be instantiated even though all its members are static.
 */
public class VEConfigKeys {

    /**
     * The name says GLES 3 while the value spells it out as "use_open_gl_three"; renaming the
     * field leaves the key text unchanged, and editing the text changes the key without touching
     * the name.
     */
    public static final String KEY_USE_GLES_3 = "use_open_gl_three";
    public static final String KEY_USE_TITAN_RECORDER_ENGINE = "use_titan_recorder_engine";

    /**
     * Values here start with "ve_", "vesdk_" or no prefix at all, so a key's text can't be derived
     * from its constant name and has to be copied exactly when a new key is added.
     */
    public static final String KEY_HARDWARE_ENCODE_FALLBACK = "ve_hardware_encode_fallback";

    public static final String KEY_FFMPEG_ENABLE_VIDEO_TIMESTAMP_MONOTONIC = "vesdk_ffmpeg_enable_video_timestamp_monotonic";

    public static final String KEY_AUDIO_MIXER_NEW = "vesdk_audiomix_replace";

    /**
     * The capitals in "byteVC1" are part of the value; String.equals is case-sensitive, so a
     * lower-case spelling is a different string.
     */
    public static final String KEY_BYTEVC1_10BIT_HWENCODER_TIMEOUT = "byteVC1_10bit_hardware_encoder_timeout";
    public static final String KEY_IS_USE_SETRECORDINGHINT = "is_use_setrecordinghint";

    // for graph refactor
    public static final String KEY_ENABLE_READER_REFACTOR = "vesdk_enable_reader_refactor";
    /**
     * This value has no "ve_" prefix and uses mixed case, a different form from the three refactor
     * keys around it, which all use lower-case snake case.
     */
    public static final String KEY_GRAPH_REFACTOR = "s_bGraphRefactor";
    public static final String KEY_BINGO_REFACTOR = "ve_enable_bingo_refactor";
    public static final String KEY_PIN_REFACTOR = "ve_enable_pin_refactor";

    public static final String KEY_CROSSPLAT_GLBASE_FBO = "crossplat_glbase_fbo";

    /**
     * The _TMP suffix exists only in the Java name; the value ends at "sensor_data".
     */
    public static final String KEY_ASYNC_SET_SENSOR_DATA_TMP = "ve_async_set_sensor_data";
    public static final String KEY_ASYNC_DETECTION = "ve_async_detection";
    public static final String KEY_NEW_EFFECT_ALGORITHM_ASYNC = "ve_new_effect_algorithm_async";
    public static final String KEY_ENABLE_EDITOR_COMPILE_GL_CONTEXT_REUSE = "ve_enable_editor_compile_gl_context_reuse";
    public static final String KEY_ENABLE_RENDER_ENCODE_RESOLUTION_ALIGN4 = "ve_enable_render_encode_resolution_align4";
    public static final String KEY_ENABLE_BUFFER_HW_COMPILE = "ve_enable_compile_buffer_hw_encode";
    public static final String KEY_HWDECODE_SUPPORT_RT_AND_OR = "ve_hwdecode_support_rt_and_or";
    public static final String KEY_USE_BYTE264 = "use_byte264";
    public static final String KEY_COLOR_SPACE = "color_space";
    public static final String KEY_COLOR_SPACE_2020 = "ve_color_space_for_2020";
    public static final String KEY_ENABLE_RENDER_LIB = "enable_render_lib";
    public static final String KEY_ENABLE_RECORD_MPEG4 = "enable_record_mpeg4";
    public static final String KEY_ENABLE_REFACTOR_CAMERA_FOCUS = "ve_enable_refactor_camera_focus";
    public static final String KEY_MV_USE_AMAZING_ENGINE = "mv_use_amazing_engine";
    public static final String KEY_VE_CAMERA_OUTPUT_UPDATE_STRATEGY = "ve_camera_output_and_update_strategy";
    public static final String KEY_VE_SET_CAMERA_TWO_OUTPUT = "ve_set_camera_two_output";
    public static final String KEY_CAMERA_TYPE = "ve_camera_type";
    public static final String KEY_ENABLE_OES_TEXTURE_SHOT_SCREEN = "ve_enable_oes_texture_shot_screen";
    public static final String KEY_MEDIACODEC_RESOURCE_REASONABLE_DISTRIBUTE = "ve_mediacodec_resource_reasonable_distribute";
    public static final String KEY_ENABLE_REFACTOR_AUDIO = "ve_enable_refactor_audio";

    /**
     * As with the sensor-data key above, the _TEMP suffix is only in the constant name and not in
     * the key text.
     */
    public static final String KEY_RECORDER_FPS_DOWNGRADE_TEMP = "ve_recorder_fps_downgrade";
    public static final String KEY_ENABLE_AAudio = "ve_enable_aaduio";
    public static final String KEY_ENABLE_PRELOAD_EFFECT_RES = "ve_enable_preload_effect_res";

    public static final String KEY_FORCE_COMPILE_BYTEVC1_SWDECODE = "ve_force_compile_bytevc1_swdecode";
    public static final String KEY_FORCE_EDIT_BYTEVC1_SWDECODE = "ve_force_edit_bytevc1_swdecode";

    public static final String KEY_ENABLE_SEEK_PRELOAD_DROP_FRAME = "ve_enable_seek_preload_drop_frame";
    /**
     * This value has no "ve_" prefix while the two VBOOST keys after it do, so the three can't be
     * built from a shared prefix.
     */
    public static final String KEY_VBOOST_COMPILE = "vboost_compile";
    public static final String KEY_VBOOST_TIMEOUT = "ve_vboost_timeout";
    public static final String KEY_ENABLE_VBOOST = "ve_enable_vboost";

    public static final String KEY_COMPILE_CODEC_TYPE = "ve_compile_codec_type";
    public static final String KEY_COMPILE_REPORT = "ve_compile_report";
    public static final String KEY_COMPILE_HW_BYTEVC1_MAX_PIXEL_COUNT = "ve_compile_hw_bytevc1_max_pixel_count";
    public static final String KEY_RECORD_CODEC_TYPE = "ve_record_codec_type";
    public static final String KEY_ENABLE_UPLOAD_VIRTURAL_MEM_SIZE = "ve_enable_upload_virtual_mem_size";

    //使用三块buffer
    public static final String KEY_ENABLE_THREE_BUFFER = "ve_enable_three_buffer";
    public static final String KEY_ENABLE_GLFLUSH_OPT = "ve_enable_glflush_opt";

    public static final String KEY_ENABLE_EFFECT_RENDER_WITHOUT_GLREADPIXELS = "ve_enable_effect_render_without_glreadpixels";
    public static final String KEY_ENABLE_AUDIO_READER_PRELOAD_REUSE = "ve_enable_audio_reader_preload_reuse";
    public static final String KEY_ENABLE_ENCODE_BIN_GL_CONTEXT_REUSE = "ve_enable_encode_bin_gl_context_reuse";
    public static final String KEY_IMAGE_ENABLE_OPTIMIZE_QUALITY = "ve_image_enable_optimize_quality";
    public static final String KEY_ENABLE_OPTIMIZE_AUDIO_DELAY = "ve_enable_optimize_audio_delay";

    public static final String KEY_GPU_SYNCOBJECT_TYPE = "gpu_syncobject_type";

    public static final String KEY_EDITOR_FIRSTFRAME_DELAY = "ve_editor_firstframe_delay";
    public static final String KEY_RECORD_EDITOR_FIRSTFRAME_DELAY = "ve_record_editor_firstframe_delay";
    //vesdk camera fps range
    public static final String KEY_CAMERA_FPS_RANGE = "ve_camera_fps_range";
    // vesdk camera max fps range
    public static final String KEY_CAMERA_FPS_MAX = "ve_camera_fps_max";

    public static final String KEY_ENABLE_SYS_KARAOKE = "ve_enable_sys_karaoke";
    public static final String KEY_CAMERA_STABLIZATION = "ve_camera_stablization";//开启防抖
    public static final String KEY_CAMERA_OPEN_CLOSE_SYNC = "ve_camera_open_close_sync";//camera open close 做一个同步
    public static final String KEY_CAMERA_FOCUS_TIMEOUT = "ve_camera_focus_timeout";
    public static final String KEY_FORCE_CLOSE_CAMERA = "ve_force_close_camera_when_timeout";
    public static final String KEY_WIDE_CAMERA_ID = "wide_camera_id";

    public static final String KEY_OPT_FIRST_FRAME = "ve_opt_first_frame";
    public static final String KEY_OPT_FIRST_FRAME_BYPASS_EFFECT_FRAME_CNT = "ve_opt_first_frame_bypass_effect_frame_cnt";

    /**
     * The value switches to camelCase ("parallelDecodeMatting") after a snake_case start, so its
     * capitals must be kept when the key is written elsewhere.
     */
    public static final String KEY_ENABLE_PARALLEL_DECODE_MATTING = "ve_enable_parallelDecodeMatting";

    /**
     * gaussian blur for camera preview frame
     */
    public static final String KEY_CAMERA_ENABLE_PREVIEW_FAKE_FRAME = "ve_camera_enable_preview_fake_frame";
    public static final String KEY_CAMERA_ENABLE_PREVIEW_FAKE_FRAME_GAUSSIAN_BLUR = "ve_camera_enable_preview_fake_frame_gaussian_blur";

    public static final String KEY_ENABLE_IMAGE_PRELOAD = "ve_enable_image_preload";

    public static final String KEY_ENABLE_HWDECODE_PLAYBACK_DROPFRAME_OPT = "ve_enable_hwdecode_playback_dropframe_opt";

    public static final String KEY_ENABLE_HWDECODE_DEQUEUE_INPUTBUFFER_OPT = "ve_enable_hwdecode_dequeue_inputbuffer_opt";

    /**
     * 复用特效算法功能
     */
    public static final String KEY_ENABLE_IMAGE_ALGORITHM_REUSE_AND_OPT_FOR_AMAZING = "ve_enable_imageAlgorithmReuseAndOptForAmazing";


    /**
     * 小窗双线程解码
     */
    public static final String KEY_SMALL_WINDOW_DOUBLE_THREAD_DECODE = "ve_small_window_double_thread_decode";


    public static final String KEY_ENABLE_DUET_GL_FINISH = "enable_duet_gl_finish";
    public static final String KEY_CAMERA_WIDE_ANGLE = "ve_camera_wide_angle";
    public static final String KEY_LOW_MEMORY_THRESHOLD = "ve_low_memory_threshold";

    public static final String KEY_CAMERA_FRAME_UPDATE_INDEPENDENT_THREAD = "ve_camera_frame_update_independent_thread";

    public static final String KEY_ENABLE_DECODER_SCHEDULE_OPT_HW = "ve_enable_decoder_schedule_opt_hw";
    public static final String KEY_DUET_AUDIO_DELAY_OPT = "ve_duet_audio_delay_opt";

    public static final String KEY_CAMERA_IS_IN_CAMERA2_BLOCKLIST = "ve_is_in_camera2_blocklist";

    public static final String KEY_ENABLE_CACHE_TIMESTAMP = "ve_enable_cache_timestamp";

    /**
     * These three values carry no "ve_" or "vesdk_" prefix even though they sit among prefixed
     * keys.
     */
    public static final String KEY_FRAME_RATE_STRATEGY = "frame_rate_strategy";
    public static final String KEY_VIDEO_DURATION_OPT = "video_duration_opt";
    public static final String KEY_REMUX_VIDEO_RES = "remux_video_res";
    public static final String KEY_ENABLE_P3_RE_ENCODE = "ve_enable_p3_re_encode";

    public static final String KEY_ENABLE_MEMORY_MODE = "ve_enable_memory_mode";
    public static final String KEY_ENABLE_FILE_INFO_CACHE = "ve_enable_file_info_cache";
    /**
     * The value is "vesdk_max_cache_count", without the word frame that appears in the constant
     * name.
     */
    public static final String KEY_MAX_CACHE_FRAME_COUNT = "vesdk_max_cache_count";

    /**
     * Unlike every other value in this class, this one contains spaces and no underscores, so it
     * must be used verbatim, spaces included.
     */
    public static final String KEY_OPTIMIZE_SRV_UM = "optimize srv_um crash";

    public static final String KEY_RETRY_COUNT = "ve_retry_count";
    public static final String KEY_RETRY_START_PREVIEW_COUNT = "ve_retry_start_preview_count";

    /**
     * The value reads "engine_resource_opt" while the name reads ENGINE_SOURCE_REFACTOR; only the
     * value is carried at run time.
     */
    public static final String KEY_ENABLE_ENGINE_SOURCE_REFACTOR = "ve_enable_engine_resource_opt";

    public static final String KEY_SEEK_PREDICT_OPT = "vesdk_seek_predict_opt";

    public static final String KEY_ENABLE_COMMON_EARBACK = "ve_enable_common_earback";

    public static final String KEY_ENABLE_AGFX_CTX = "vesdk_use_agfxcontext";

    public static final String KEY_ENABLE_AMAZING_FEATURE_HANDLE_CACHE = "ve_enable_amazing_feature_handle_cache";

    public static final String KEY_ENABLE_TITAN_AUTO_TEST_LOG = "ve_enable_titan_auto_test_log";

    public static final String KEY_DISABLE_EFFECT_INTERNAL_SETTING = "ve_disable_effect_internal_setting";

    public static final String KEY_HIGH_SPEED_CHANGE = "vesdk_high_speed_change_opt";

    /**
     * The USE in the constant name has no counterpart in the value, which also lacks any prefix.
     */
    public static final String KEY_USE_CREATE_BY_CODEC_NAME = "create_by_codec_name";

    public static final String KEY_ENABLE_GC_FOR_CAMERA_METADATA = "ve_enable_gc_for_camera_metadata";

    public static final String KEY_ENABLE_ENGINE_MONITOR_REPORT = "ve_enable_engine_monitor_report";

    /**
     * This key and the HDR2SDR key below use no "ve_" prefix, unlike most neighbouring keys.
     */
    public static final String KEY_ENABLE_ANDROID_HDR_PREVIEW_SUPPORT = "enable_android_hdr_preview_support";

    public static final String KEY_ENABLE_ANDROID_HDR2SDR_SUPPORT = "enable_android_hdr2sdr_support";

    public static final String KEY_ENABLE_CAMERA_SCENE_DIFF_FPS_OPT = "ve_camera_scene_diff_fps_opt";

    public static final String KEY_AEC_SAMPLE_RATE_OPT = "ve_aec_sample_rate_opt";

    /**
     * The three privacy keys share the "privacy_error_" text with no "ve_" prefix.
     */
    public static final String KEY_PRIVACY_ERROR_ACTION = "privacy_error_action";
    public static final String KEY_PRIVACY_ERROR_CHECK_THRESHOLD = "privacy_error_check_threshold";
    public static final String KEY_PRIVACY_ERROR_CHECK_INTERVAL = "privacy_error_check_interval";

    // camera1相关
    public static final String KEY_ENABLE_OPEN_CAMERA1_OPTIMIZE = "ve_enable_open_camera1_optimize";
    public static final String KEY_ENABLE_OPEN_CAMERA1_CRS = "ve_enable_open_camera1_crs";

    public static final String KEY_ENABLE_STOP_PREVIEW_OPTIMIZE = "ve_enable_stop_preview_optimize";

    public static final String KEY_CAMERA_ENABLE_PREVIEWING_FALLBACK = "ve_camera_enable_previewing_fallback";

    /**
     * The value ends in "2", which the constant name leaves out.
     */
    public static final String KEY_ENABLE_MPEG24VP89_HWDECODER = "ve_enable_mpeg24vp89_hwdecoder2";

    public static final String KEY_ENABLE_AUDIO_GBU_REFACTOR = "ve_enable_audio_gbu_refactor";

    public static final String KEY_ENABLE_PIP_RESOLUTION_OPT = "ve_enable_pip_resolution_opt";

    public static final String KEY_ENABLE_COMPILE_TIMEOUT_DIAGNOSIS = "ve_enable_compile_timeout_diagnosis";

    public static final String KEY_DUET_AUDIO_DELAY_MT_OPT = "ve_duet_audio_delay_mt_opt";

    public static final String KEY_TITAN_RELEASE_BLOCK_TIME = "ve_titan_release_block_time";
    public static final String KEY_TITAN_OFF_SCREEN_BEFORE_STOP = "ve_titan_off_screen_before_stop";

    public static final String KEY_TITAN_FOLLOW_SHOT_INDEPENDENT_THREAD = "ve_titan_follow_shot_independent_thread";

    public static final String KEY_ENABLE_WIDE_FOV_FOR_SAMSUNG = "ve_enable_wide_fov_for_samsung";

    public static final String KEY_ENABLE_FACE_DETECTION = "ve_enable_face_detection";

    /**
     * The five ASF keys share the "ve_asf_" prefix in their values, matching the KEY_ASF_ prefix
     * of their names.
     */
    public static final String KEY_ASF_INIT_DELAY_FRAME_CNT = "ve_asf_init_delay_frame_cnt";
    public static final String KEY_ASF_PROCESS_DELAY_FRAME_CNT = "ve_asf_process_delay_frame_cnt";
    public static final String KEY_ASF_AMOUNT = "ve_asf_amount";
    public static final String KEY_ASF_OVER_RATIO = "ve_asf_over_ratio";
    public static final String KEY_ASF_GPU_POWER_LEVEL = "ve_asf_gpu_power_level";

    /**
     * Name and value share only the v2api part; the value starts with "aeabtest_" instead of any
     * name-derived prefix.
     */
    public static final String KEY_AUDIOSDK_USE_V2API = "aeabtest_v2api";

    public static final String KEY_ENABLE_BACKGROUND_STRATEGY = "ve_enable_background_strategy";

    public static final String KEY_SHOTSCREEN_DELAY_MAX_FRAME = "ve_shotscreen_delay_max_frame";
    public static final String KEY_SHOTSCREEN_DELAY_THRESHOLD = "ve_shotscreen_delay_threshold";

    public static final String KEY_SMART_TRANS_DETECT = "ve_smart_trans_detect";

    /**
     * Here name and value match word for word apart from case.
     */
    public static final String KEY_VESDK_AUDIO_HW_ENCODER = "vesdk_audio_hw_encoder";


    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigKeyItem {
        /**
         * None of the four elements declares a default, so every use of ConfigKeyItem must supply
         * description, defaultValue, dataType and configType, or compilation fails.
         */
        String description();

        /**
         * defaultValue is a String whatever dataType says, so a numeric or boolean default has to
         * be written as text.
         */
        String defaultValue();

        /**
         * Java permits only an enum or annotation type for an element like this, and both element
         * types here are nested in VEConfigCenter, so this annotation compiles only alongside that
         * class.
         */
        VEConfigCenter.DataType dataType();

        VEConfigCenter.ConfigType configType();
    }
}
