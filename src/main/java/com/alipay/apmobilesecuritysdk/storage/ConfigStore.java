/*
 * Stores string values encrypted with the key from CryptoHelper.getKey(), either as
 * SharedPreferences entries or as fields of a JSON object written to a file under external
 * storage. Each read decrypts with the same key source its matching write used, so a value
 * round-trips only between readPreference/writePreference or between
 * readConfigValue/writeConfigValue. Reads return null on blank arguments, a missing value or any
 * thrown error. Writes drop failures silently. The two file methods are static synchronized, so
 * they lock the class and never interleave with each other.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import common.util.ToastUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.json.JSONObject;

public class ConfigStore {

    /**
     * 读取保存的key-value
     *
     * @param context 应用上下文
     * @param key key
     * @return 数据
     */
    public static String readPreference(Context context, String fileName, String key) {
        String result = null;
        try {
            if (context == null || ToastUtils.isBlank(fileName) || ToastUtils.isBlank(key)) {
                return result;
            }

            SharedPreferences sharedPreference = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // A missing key comes back as "", which the blank check below turns into null, so
            // absent and blank entries look the same to callers.
            String v = sharedPreference.getString(key, "");

            if (ToastUtils.isBlank(v)) return null;

            String s = thirdparty.security.mobile.module.crypto.core.impl.CryptoHelper.getKey();
            result = thirdparty.security.mobile.module.crypto.core.impl.CryptoHelper.decrypt(s, v);
        } catch (Throwable e) {

        }

        // Any Throwable from lookup or decryption is swallowed, leaving result null.
        return result;
    }

    /**
     * 读取保存的数据
     *
     * @param path 文件路径
     * @param key key
     * @return 数据
     */
    public static synchronized String readConfigValue(String path, String key) {
        String result = null;
        try {
            if (ToastUtils.isBlank(path) || ToastUtils.isBlank(key)) return result;

            // readConfig gets the path unchanged, while writeConfigValue stores the file at
            // .SystemConfig/<path> under external storage.
            String config = ToastUtils.readConfig(path);
            if (ToastUtils.isBlank(config)) return null;

            JSONObject jsonObject = new JSONObject(config);
            // getString throws when the key is absent, and the catch below turns that into a null
            // result.
            String v = jsonObject.getString(key);
            if (ToastUtils.isBlank(v)) return null;
            result = thirdparty.security.mobile.module.crypto.core.impl.CryptoHelper.decrypt(thirdparty.security.mobile.module.crypto.core.impl.CryptoHelper.getKey(), v);
        } catch (Throwable e) {
        }


        return result;
    }

    /**
     * 写入数据
     *
     * @param context 应用上下文 主要用来获取sharedPreference
     * @param key key
     * @param value 待存储value
     */
    public static void writePreference(Context context, String fileName, String key, String value) {
        try {
            // Only the file name, key and context are checked; the value goes to encrypt as given.
            if (ToastUtils.isBlank(fileName) || ToastUtils.isBlank(key) || context == null) return;

            String s = thirdparty.security.mobile.module.crypto.core.impl.CryptoHelper.getKey();

            String rsa = thirdparty.security.mobile.module.crypto.core.impl.CryptoHelper.encrypt(s, value);

            HashMap<String, String> nameValueMap = new HashMap<>();
            nameValueMap.put(key, rsa);

            ToastUtils.writeSharedPreferences(context, fileName, nameValueMap);
        } catch (Throwable e) {
        }

    }

    /**
     * @param path 文件路径
     * @param key key
     * @param value 数据
     */
    public static synchronized void writeConfigValue(String path, String key, String value) {
        // Synchronized so the read, update and rewrite of the JSON object cannot interleave with
        // another call to readConfigValue or writeConfigValue.
        try {
            if (ToastUtils.isBlank(path) || ToastUtils.isBlank(key)) return;

            String config = ToastUtils.readConfig(path);
            // Starting from an empty object means a missing or unparsable config is replaced by
            // one holding only the new key; corrupt contents such as "abc" end up as
            // {"key":"<ciphertext>"}.
            JSONObject jsonObject = new JSONObject();

            if (ToastUtils.isNotBlank(config)) {
                try {
                    jsonObject = new JSONObject(config);
                } catch (Exception e) {
                    jsonObject = new JSONObject();
                }
            }

            String rsa = thirdparty.security.mobile.module.crypto.core.impl.CryptoHelper.encrypt(thirdparty.security.mobile.module.crypto.core.impl.CryptoHelper.getKey(), value);
            // put replaces any earlier entry for this key, and other keys keep their existing
            // ciphertext.
            jsonObject.put(key, rsa);
            String s = jsonObject.toString();

            try {
                System.clearProperty(path);
            } catch (Throwable e) {

            }
            // When external storage is unavailable the update is dropped without any error.
            if (ToastUtils.isExternalStorageAvailable()) {
                // For example, path "cfg" is written to <external storage>/.SystemConfig/cfg.
                String filePath = ".SystemConfig" + File.separator + path;

                try {

                    if (ToastUtils.isExternalStorageAvailable()) {
                        File sdcard = Environment.getExternalStorageDirectory();
                        File file = new File(sdcard, filePath);

                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }

                        // mkdirs creates every missing directory, including .SystemConfig itself
                        // on first use.
                        File parent = file.getParentFile();
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }
                        FileWriter writer = new FileWriter(file, false);
                        try {
                            writer.write(s);
                        } finally {
                            writer.close();
                        }
                    }

                } catch (Exception e) {

                }
            }


        } catch (Throwable e) {

        }
    }
}
