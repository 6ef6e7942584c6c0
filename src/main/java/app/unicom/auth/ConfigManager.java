/*
 * Reads per-operator settings from the ConfigSource registered in ModuleRegistry and turns them
 * into typed values with defaults. getOperatorConfig maps an operator code to ct_config, cm_config
 * or cu_config and returns that sub-object. Each getter falls back to its default when that lookup
 * returns null or anything throws. The ConfigSource is looked up once, when the singleton is first
 * built.
 */
package app.unicom.auth;

import android.text.TextUtils;

import app.auth.api.ConfigSource;
import app.auth.core.ModuleRegistry;

import org.json.JSONObject;

/**
 * 配置管理器
 * 提供从 ConfigSource 读取运营商配置的便捷方法
 */
public class ConfigManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see only
     * a fully constructed instance.
     */
    public volatile static ConfigManager instance;
    public ConfigSource configSource;

    public ConfigManager() {
        // If no ConfigSource is registered at this point, the field stays null for the singleton's
        // lifetime and every getter returns its default.
        this.configSource = ModuleRegistry.get(ConfigSource.class);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取默认超时时间（毫秒）
     */
    public long getTimeoutMillis() {
        try {
            JSONObject config = getOperatorConfig("2"); // 联通
            if (config != null) {
                // timeout_sec is in seconds: a value of 5 gives 5000 ms, and a missing key gives 3
                // * 1000 = 3000, the same as the fallback below.
                return config.optLong("timeout_sec", 3) * 1000;
            }
        } catch (Exception e) {
            // 忽略异常，使用默认值
        }
        return 3000; // 默认3秒
    }

    /**
     * 获取移动配置是否启用
     */
    public boolean isCmEnabled() {
        try {
            JSONObject config = getOperatorConfig("1"); // 移动
            if (config != null) {
                // Any value other than 1, such as 0 or 2, disables the operator; a missing key
                // counts as enabled.
                return config.optInt("is_enable", 1) == 1;
            }
        } catch (Exception e) {
            // 忽略异常，使用默认值
        }
        return true; // 默认启用
    }

    /**
     * 获取电信配置是否启用
     */
    public boolean isCtEnabled() {
        try {
            JSONObject config = getOperatorConfig("3"); // 电信
            if (config != null) {
                return config.optInt("is_enable", 1) == 1;
            }
        } catch (Exception e) {
            // 忽略异常，使用默认值
        }
        return true; // 默认启用
    }

    /**
     * 获取联通配置是否启用
     */
    public boolean isCuEnabled() {
        try {
            JSONObject config = getOperatorConfig("2"); // 联通
            if (config != null) {
                return config.optInt("is_enable", 1) == 1;
            }
        } catch (Exception e) {
            // 忽略异常，使用默认值
        }
        return true; // 默认启用
    }

    /**
     * 获取移动是否需要读取电话权限
     */
    public boolean needsPhonePermission() {
        try {
            JSONObject config = getOperatorConfig("1"); // 移动
            if (config != null) {
                // Only an explicit 1 requires the permission; a missing key or any other value
                // means it is not needed.
                return config.optInt("need_read_phone_permission", 0) == 1;
            }
        } catch (Exception e) {
            // 忽略异常，使用默认值
        }
        return false; // 默认不需要
    }

    /**
     * 获取特定运营商的配置
     * @param operator 运营商代码 ("3"=电信, "1"=移动, "2"=联通)
     * @return 配置对应的 JSONObject，如果获取失败则返回 null
     */
    public JSONObject getOperatorConfig(String operator) {
        try {
            // 映射 operator 代码到配置键名
            String configKey = "";
            // An unrecognised code leaves configKey empty, which makes the method return null.
            switch (operator) {
                case "3": // 电信
                    configKey = "ct_config";
                    break;
                case "1": // 移动
                    configKey = "cm_config";
                    break;
                case "2": // 联通
                    configKey = "cu_config";
                    break;
            }

            if (configSource != null && !TextUtils.isEmpty(configKey)) {
                JSONObject config = configSource.getConfig();
                if (config != null && config.has(configKey)) {
                    // optJSONObject returns null when the key holds a non-object value, so callers
                    // then fall back to their defaults.
                    return config.optJSONObject(configKey);
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
