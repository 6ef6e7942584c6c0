/*
 * Keeps the app's settings in one lazily created singleton, with typed getters and setters over
 * five preference files. Four files are opened once: config, life, profile and migration progress.
 * The session file is named after the current user uuid, and it is reopened whenever that uuid
 * changes. Each accessor hands its key to the PrefCache for one file. That cache keeps the value
 * in memory and also writes it to disk. Profile, uuid and session token sit in the profile file.
 * Per-user switches such as backup, download and album order sit in the session file, so they
 * follow the signed-in user.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import cn.lorriren.utils.property.libra.LibraConfig;

import app.util.AppContextHolder;
import app.util.EmptyMarker;
import app.util.Logger2;
import app.util.PlaceholderTemplate;

import com.google.gson.JsonSyntaxException;

public final class AppPrefs {
    /**
     * Base names of the preference files. The session file that is actually opened adds the uuid,
     * so uuid 42 gives ep_sp_session_42.
     */
    public static final String[] PREF_FILE_NAMES = {"ep_sp_config", "ep_sp_life", "ep_sp_profile", "ep_sp_session", "ep_sp_migration_progress"};
    /**
     * Volatile, so that with the double-checked locking in getInstance a thread sees a fully built
     * instance once the field is non-null.
     */
    public static volatile AppPrefs instance;

    public final PrefCache configCache;
    public final PrefCache lifeCache;
    public final PrefCache profileCache;
    public final PrefCache migrationCache;
    /**
     * Not final, because initSessionPrefs replaces it when the uuid changes or the profile is
     * cleared. Any value it holds in memory belongs to the previous user's file.
     */
    public PrefCache sessionCache;

    /**
     * AppContextHolder.context must be set before the first call. If it is null, this throws
     * IllegalArgumentException inside the lock and leaves instance null, so a later call can try
     * again. Once an instance exists, the context is never read again.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                Context context = AppContextHolder.context;
                if (context == null) {
                    throw new IllegalArgumentException("context cannot be null!");
                }
                // The second null check stops two threads that both passed the first check from
                // building two instances.
                if (instance == null) instance = new AppPrefs(context);
            }
        }
        return instance;
    }

    public AppPrefs(Context context) {
        this.configCache = new PrefCache(new SharedPrefStore(context, "ep_sp_config"));
        this.lifeCache = new PrefCache(new SharedPrefStore(context, "ep_sp_life"));
        this.profileCache = new PrefCache(new SharedPrefStore(context, "ep_sp_profile"));
        this.migrationCache = new PrefCache(new SharedPrefStore(context, "ep_sp_migration_progress"));
        // This must run after profileCache is assigned. initSessionPrefs reads getUuid() from
        // profileCache to name the session file.
        initSessionPrefs(context);
    }

    public synchronized boolean isBackupAutoWifi() {
        // Read from the session file, so the value can differ for each user uuid.
        return this.sessionCache.getBoolean(PrefKey.BACKUP_AUTO_WIFI);
    }

    public synchronized boolean isBackupAutoMobile() {
        return this.sessionCache.getBoolean(PrefKey.BACKUP_AUTO_MOBILE);
    }

    public synchronized void setBackupAutoWifi(boolean backupAutoWifi) {
        this.sessionCache.putBoolean(PrefKey.BACKUP_AUTO_WIFI, backupAutoWifi);
    }

    public synchronized void setBackupAutoMobile(boolean backupAutoMobile) {
        this.sessionCache.putBoolean(PrefKey.BACKUP_AUTO_MOBILE, backupAutoMobile);
    }

    public synchronized boolean isImportOnlyCamera() {
        return this.configCache.getBoolean(PrefKey.IMPORT_ONLY_CAMERA);
    }

    public synchronized void setImportOnlyCamera(boolean importOnlyCamera) {
        this.configCache.putBoolean(PrefKey.IMPORT_ONLY_CAMERA, importOnlyCamera);
    }

    public synchronized boolean isAutoImportMediaStore() {
        return this.configCache.getBoolean(PrefKey.AUTO_IMPORT_MEDIA_STORE);
    }

    public synchronized void setAutoImportMediaStore(boolean autoImportMediaStore) {
        this.configCache.putBoolean(PrefKey.AUTO_IMPORT_MEDIA_STORE, autoImportMediaStore);
    }

    public synchronized String getSourceFrom() {
        return this.configCache.getString(PrefKey.SOURCE_FROM);
    }

    public synchronized void setSourceFrom(String from) {
        this.configCache.putString(PrefKey.SOURCE_FROM, from);
    }

    public synchronized void setRealNameVerify(boolean verify) {
        this.sessionCache.putBoolean(PrefKey.REAL_NAME_VERIFY, verify);
    }

    public synchronized boolean isRealNameVerify() {
        return this.sessionCache.getBoolean(PrefKey.REAL_NAME_VERIFY);
    }

    public synchronized int getMosaicThumbnailSize() {
        return this.configCache.getInt(PrefKey.MOSAIC_THUMBNAIL_SIZE);
    }

    public synchronized void setMosaicThumbnailSize(int value) {
        this.configCache.putInt(PrefKey.MOSAIC_THUMBNAIL_SIZE, value);
    }

    public int getNSecretPasswordError() {
        return this.sessionCache.getInt(PrefKey.N_SECRET_PASSWORD_ERROR);
    }

    public synchronized void setAlbumOrderStrategy(int strategy) {
        this.sessionCache.putInt(PrefKey.ALBUM_ORDER_STRATEGY, strategy);
    }

    public synchronized long getCloseMomentRecommend() {
        return this.profileCache.getLong(PrefKey.CLOSE_MOMENT_RECOMMEND);
    }

    public synchronized int getAlbumOrderStrategy() {
        return this.sessionCache.getInt(PrefKey.ALBUM_ORDER_STRATEGY);
    }

    /**
     * Removes the value from memory and from the config file, so the next getApiHost returns the
     * key's default value.
     */
    public synchronized void clearApiHost() {
        this.configCache.remove(PrefKey.API_HOST);
    }

    public synchronized String getApiHost() {
        return this.configCache.getString(PrefKey.API_HOST);
    }

    public synchronized void setApiHost(String apiHost) {
        this.configCache.putString(PrefKey.API_HOST, apiHost);
    }

    /**
     * Returns a fresh default LibraConfig when nothing is cached or stored, so the result is never
     * null. A JsonSyntaxException from parsing the stored JSON reaches the caller.
     */
    public synchronized LibraConfig getLibraConfig() throws JsonSyntaxException {
        AppContextHolder.check(PrefCache.ValueType.LibraConfig == PrefKey.LIBRA_CONFIG.type);
        LibraConfig appConfig = this.configCache.getObject(PrefKey.LIBRA_CONFIG, LibraConfig.class);
        return appConfig == null ? new LibraConfig() : appConfig;
    }

    /**
     * putObject requires an EmptyMarker subtype, so LibraConfig must extend it for this call to
     * compile.
     */
    public synchronized void setLibraConfig(LibraConfig appConfig) {
        AppContextHolder.check(PrefCache.ValueType.LibraConfig == PrefKey.LIBRA_CONFIG.type);
        this.configCache.putObject(PrefKey.LIBRA_CONFIG, appConfig);
    }

    public synchronized String getResourceHost() {
        return this.configCache.getString(PrefKey.RESOURCE_HOST);
    }

    public synchronized void setResourceHost(String resourceHost) {
        this.configCache.putString(PrefKey.RESOURCE_HOST, resourceHost);
    }

    public synchronized String getDeviceId() {
        return this.configCache.getString(PrefKey.DEVICE_ID);
    }

    public synchronized void setDeviceId(String deviceId) {
        this.configCache.putString(PrefKey.DEVICE_ID, deviceId);
    }

    public synchronized boolean isDebugMode() {
        return this.configCache.getBoolean(PrefKey.DEBUG_MODE);
    }

    public boolean isDebugMuteVeMv() {
        return this.configCache.getBoolean(PrefKey.DEBUG_MUTE_VE_MV);
    }

    public synchronized void setDebugMode(boolean enable) {
        this.configCache.putBoolean(PrefKey.DEBUG_MODE, enable);
    }

    public synchronized String getBackupApiHost() {
        return this.configCache.getString(PrefKey.BACKUP_API_HOST);
    }

    public synchronized void setBackupApiHost(String backupApiHost) {
        this.configCache.putString(PrefKey.BACKUP_API_HOST, backupApiHost);
    }

    /**
     * Same as clearApiHost, but for the backup host key.
     */
    public synchronized void clearBackupApiHost() {
        this.configCache.remove(PrefKey.BACKUP_API_HOST);
    }

    public synchronized boolean isBoeEnable() {
        return this.configCache.getBoolean(PrefKey.BOE_ENABLE);
    }

    public synchronized void setBoeEnable(boolean boeEnable) {
        this.configCache.putBoolean(PrefKey.BOE_ENABLE, boeEnable);
    }

    public synchronized boolean isPpeEnable() {
        return this.configCache.getBoolean(PrefKey.PPE_ENABLE);
    }

    public synchronized void setPpeEnable(boolean ppeEnable) {
        this.configCache.putBoolean(PrefKey.PPE_ENABLE, ppeEnable);
    }

    public synchronized String getInstallId() {
        return this.configCache.getString(PrefKey.INSTALL_ID);
    }

    public synchronized void setInstallId(String installId) {
        this.configCache.putString(PrefKey.INSTALL_ID, installId);
    }

    public synchronized boolean isEventMonitorEnable() {
        return this.configCache.getBoolean(PrefKey.EVENT_MONITOR_ENABLE);
    }

    public synchronized void setEventMonitorEnable(boolean eventMonitorEnable) {
        this.configCache.putBoolean(PrefKey.EVENT_MONITOR_ENABLE, eventMonitorEnable);
    }

    public synchronized boolean isDownloadEnable() {
        return this.sessionCache.getBoolean(PrefKey.DOWNLOAD_ENABLE);
    }

    public synchronized void setDownloadEnable(boolean downloadEnable) {
        this.sessionCache.putBoolean(PrefKey.DOWNLOAD_ENABLE, downloadEnable);
    }

    public synchronized boolean isBackupEnable() {
        return this.sessionCache.getBoolean(PrefKey.BACKUP_ENABLE);
    }

    public synchronized void setBackupEnable(boolean backupEnable) {
        this.sessionCache.putBoolean(PrefKey.BACKUP_ENABLE, backupEnable);
    }

    public synchronized boolean isCvDynamicSoMode() {
        return this.configCache.getBoolean(PrefKey.CV_DYNAMIC_SO_MODE);
    }

    public synchronized void setCvDynamicSoMode(boolean cvDynamicSoMode) {
        this.configCache.putBoolean(PrefKey.CV_DYNAMIC_SO_MODE, cvDynamicSoMode);
    }

    public synchronized boolean isEtMode() {
        return this.configCache.getBoolean(PrefKey.ET_MODE);
    }

    public synchronized void setEtMode(boolean etMode) {
        this.configCache.putBoolean(PrefKey.ET_MODE, etMode);
    }

    public synchronized boolean isMovieTemplateChannelTest() {
        return this.configCache.getBoolean(PrefKey.IS_MOVIE_TEMPLATE_CHANNEL_TEST);
    }

    public synchronized void setMovieTemplateChannelTest(boolean enable) {
        this.configCache.putBoolean(PrefKey.IS_MOVIE_TEMPLATE_CHANNEL_TEST, enable);
    }

    /**
     * The uuid sits in the profile file, and its value decides which session file initSessionPrefs
     * opens.
     */
    public synchronized long getUuid() {
        return this.profileCache.getLong(PrefKey.UUID);
    }

    public final synchronized void setUuid(long uuid) {
        this.profileCache.putLong(PrefKey.UUID, uuid);
    }

    public synchronized String getSessionToken() {
        return this.profileCache.getString(PrefKey.SESSION_TOKEN);
    }

    public synchronized void setSessionToken(String sessionToken) {
        // A null or empty token is ignored and the stored token stays in place, so this method
        // cannot clear it.
        if (!TextUtils.isEmpty(sessionToken)) {
            this.profileCache.putString(PrefKey.SESSION_TOKEN, sessionToken);
        }
    }

    public synchronized void clearValues() {
        // Empties only the config cache's in-memory map; the config file is left as it is. The
        // next config reads reload from the file, and the other caches keep their memoized values.
        this.configCache.values.clear();
    }

    /**
     * getObject may return null when nothing is stored, and unlike getLibraConfig no default is
     * put in its place.
     */
    public synchronized <T> T getProfile(Class<T> type) throws JsonSyntaxException {
        AppContextHolder.check(PrefCache.ValueType.Profile == PrefKey.PROFILE.type);
        return this.profileCache.getObject(PrefKey.PROFILE, type);
    }

    public synchronized void setProfile(EmptyMarker profile, long uuid) {
        AppContextHolder.check(PrefCache.ValueType.Profile == PrefKey.PROFILE.type);
        // A null profile is ignored completely: the stored profile, the uuid and the session file
        // are all left as they are.
        if (profile != null) {
            this.profileCache.putObject(PrefKey.PROFILE, profile);
            // setUuid has to run before initSessionPrefs, because the session file name is built
            // from getUuid(). For example, moving from uuid 7 to 9 switches the session cache from
            // ep_sp_session_7 to ep_sp_session_9. If the uuid is unchanged, the current session
            // cache is kept.
            if (getUuid() != uuid) {
                setUuid(uuid);
                initSessionPrefs(AppContextHolder.context);
            }
        }
    }

    // Session prefs live in a separate file for each user uuid
    public final void initSessionPrefs(Context context) {
        // A new PrefCache starts with an empty map, so no cached session value from the previous
        // uuid carries over.
        this.sessionCache = new PrefCache(new SharedPrefStore(context, "ep_sp_session_" + getUuid()));
    }

    public synchronized void clearProfile() {
        AppContextHolder.check(PrefCache.ValueType.Profile == PrefKey.PROFILE.type);
        // A null object removes the in-memory profile. If the key persists, whatever
        // JsonUtils.toJson produces for null is written to the file.
        this.profileCache.putObject(PrefKey.PROFILE, (EmptyMarker) null);
        // Resets the uuid to the key's declared default. The following initSessionPrefs then opens
        // the session file for that default uuid.
        setUuid(((Long) PrefKey.UUID.defaultValue).longValue());
        initSessionPrefs(AppContextHolder.context);
        Logger2.debug("Auth", "clearProfile done");
    }

    @Deprecated
    public synchronized String getAccessToken() {
        return this.profileCache.getString(PrefKey.ACCESS_TOKEN);
    }

    public synchronized void clearAccessToken() {
        // Stores an empty string instead of removing the key. Because this goes through putString,
        // the empty value is encrypted first when the key is flagged for encryption.
        this.profileCache.putString(PrefKey.ACCESS_TOKEN, "");
    }

    public synchronized PlaceholderTemplate getTemplateAvatarUri() {
        AppContextHolder.check(PrefKey.TEMPLATE_AVATAR_URI.type == PrefCache.ValueType.UriTemplate);
        // getTyped wraps the stored string in a PlaceholderTemplate; STRING_TYPE only fixes the
        // generic return type.
        return this.configCache.getTyped(PrefKey.TEMPLATE_AVATAR_URI, PrefCache.STRING_TYPE);
    }

    public void setNewPhotoToRecognize(String path) {
        this.configCache.putString(PrefKey.NEW_PHOTO_TO_RECOGNIZE, path);
    }

    public boolean isPrivacyDataProtectGuideShowed() {
        return this.configCache.getBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED);
    }
}
