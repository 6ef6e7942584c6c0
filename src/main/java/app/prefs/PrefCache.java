/*
 * Caches the values of one preference file in memory, keyed by each PrefKey's key string. A read
 * checks the map first. On a miss it loads from SharedPreferences when the key persists, or takes
 * the key's default, and then caches the result. Writes update the map and, for persisting keys,
 * commit the new value to the file at once. Strings and objects for keys flagged encrypt are kept
 * encrypted both in the map and on disk, and reads decrypt them. Every method casts the key to
 * PrefKey and the store to SharedPrefStore.
 */
package app.prefs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.AppContextHolder;
import app.util.EmptyMarker;
import app.util.JsonUtils;
import app.util.PlaceholderTemplate;
import app.util.StringCipher;

import com.google.gson.JsonSyntaxException;

public class PrefCache {
    /**
     * Must be a SharedPrefStore, because every persisting read and write casts it to one.
     */
    public PrefStore store;
    /**
     * Holds the raw form of each value: encrypted text for encrypted strings, and parsed objects
     * for getObject keys. ConcurrentHashMap rejects null values, so every put needs a non-null
     * value. getObject and putObject check for null before they store anything.
     */
    public Map<String, Object> values = new ConcurrentHashMap<>();
    /**
     * Type token passed to getTyped for PlaceholderTemplate values.
     */
    public static TypeToken<PlaceholderTemplate> STRING_TYPE = new TypeToken<PlaceholderTemplate>() {
    };

    public PrefCache(PrefStore store) {
        this.store = store;
    }

    /**
     * After the first read, the cached Boolean is returned and the file is not read again. For
     * example, a persisting key with default false that was never stored yields false, which is
     * then cached. Changes made to the file outside this cache after that first read are not seen.
     */
    public synchronized boolean getBoolean(Key key) {
        AppContextHolder.check(((PrefKey)key).type == ValueType.Boolean);
        Boolean versionBox = (Boolean) this.values.get(((PrefKey)key).key);
        if (versionBox == null) {
            if (((PrefKey)key).persist) {
                versionBox = ((SharedPrefStore) this.store).prefs.getBoolean(((PrefKey)key).key, (Boolean) ((PrefKey)key).defaultValue);
            } else {
                versionBox = (Boolean) ((PrefKey)key).defaultValue;
            }
            this.values.put(((PrefKey)key).key, versionBox);
        }
        return versionBox.booleanValue();
    }

    /**
     * Same memoizing pattern as getBoolean, for Integer keys.
     */
    public synchronized int getInt(Key key) {
        AppContextHolder.check(((PrefKey)key).type == ValueType.Integer);
        Integer versionBox = (Integer) this.values.get(((PrefKey)key).key);
        if (versionBox == null) {
            if (((PrefKey)key).persist) {
                versionBox = ((SharedPrefStore) this.store).prefs.getInt(((PrefKey)key).key, (Integer) ((PrefKey)key).defaultValue);
            } else {
                versionBox = (Integer) ((PrefKey)key).defaultValue;
            }
            this.values.put(((PrefKey)key).key, versionBox);
        }
        return versionBox.intValue();
    }

    /**
     * Same memoizing pattern as getBoolean, for Long keys.
     */
    public synchronized long getLong(Key key) {
        AppContextHolder.check(((PrefKey)key).type == ValueType.Long);
        Long versionBox = (Long) this.values.get(((PrefKey)key).key);
        if (versionBox == null) {
            if (((PrefKey)key).persist) {
                versionBox = ((SharedPrefStore) this.store).prefs.getLong(((PrefKey)key).key, (Long) ((PrefKey)key).defaultValue);
            } else {
                versionBox = (Long) ((PrefKey)key).defaultValue;
            }
            this.values.put(((PrefKey)key).key, versionBox);
        }
        return versionBox.longValue();
    }

    public synchronized String getString(Key key) {
        AppContextHolder.check(((PrefKey)key).type == ValueType.String);
        String versionBox = (String) this.values.get(((PrefKey)key).key);
        if (versionBox == null) {
            if (((PrefKey)key).persist) {
                versionBox = ((SharedPrefStore) this.store).getString(((PrefKey)key).key, (String) ((PrefKey)key).defaultValue);
            } else {
                versionBox = (String) ((PrefKey)key).defaultValue;
            }
            this.values.put(((PrefKey)key).key, versionBox);
        }
        // The map holds the encrypted text, so decryption runs on every read. If decrypt returns
        // null, the stored text is returned unchanged.
        if (((PrefKey)key).encrypt) {
            String result = StringCipher.decrypt(versionBox, "CIPHER_KEY_PLACEHOLDER");
            if (result != null) {
                versionBox = result;
            }
        }
        return versionBox;
    }

    /**
     * Drops the memory entry first; for persisting keys it also removes the entry from the file,
     * so the next read falls back to the key's default.
     */
    public synchronized void remove(Key key) {
        this.values.remove(((PrefKey)key).key);
        if (((PrefKey)key).persist) {
            ((SharedPrefStore) this.store).getEditor().remove(((PrefKey)key).key).commit();
        }
    }

    public synchronized void putBoolean(Key key, boolean versionBox) {
        AppContextHolder.check(((PrefKey)key).type == ValueType.Boolean);
        this.values.put(((PrefKey)key).key, versionBox ? Boolean.TRUE : Boolean.FALSE);
        // commit writes to disk synchronously on the calling thread, and its boolean result is
        // ignored.
        if (((PrefKey)key).persist) {
            ((SharedPrefStore) this.store).getEditor().putBoolean(((PrefKey)key).key, versionBox).commit();
        }
    }

    public synchronized void putInt(Key key, int versionBox) {
        AppContextHolder.check(((PrefKey)key).type == ValueType.Integer);
        this.values.put(((PrefKey)key).key, Integer.valueOf(versionBox));
        if (((PrefKey)key).persist) {
            ((SharedPrefStore) this.store).getEditor().putInt(((PrefKey)key).key, versionBox).commit();
        }
    }

    public synchronized void putLong(Key key, long versionBox) {
        AppContextHolder.check(((PrefKey)key).type == ValueType.Long);
        this.values.put(((PrefKey)key).key, Long.valueOf(versionBox));
        if (((PrefKey)key).persist) {
            ((SharedPrefStore) this.store).getEditor().putLong(((PrefKey)key).key, versionBox).commit();
        }
    }

    public synchronized void putString(Key key, String versionBox) {
        AppContextHolder.check(((PrefKey)key).type == ValueType.String);
        // Encrypts before caching, so memory and file both hold the same ciphertext. If encrypt
        // returns null, the plain string is stored instead.
        if (((PrefKey)key).encrypt) {
            String encryptStr = StringCipher.encrypt(versionBox, "CIPHER_KEY_PLACEHOLDER");
            if (encryptStr != null) {
                versionBox = encryptStr;
            }
        }
        this.values.put(((PrefKey)key).key, versionBox);
        if (((PrefKey)key).persist) {
            ((SharedPrefStore) this.store).getEditor().putString(((PrefKey)key).key, versionBox).commit();
        }
    }

    /**
     * Decryption happens only on the persisting path; a non-persisting default is parsed as plain
     * JSON. JsonSyntaxException from parsing reaches the caller.
     */
    public synchronized <T> T getObject(Key key, Class<T> clazz) throws JsonSyntaxException {
        Object type = this.values.get(((PrefKey)key).key);
        if (type == null) {
            if (((PrefKey)key).persist) {
                String json = ((SharedPrefStore) this.store).getString(((PrefKey)key).key, (String) ((PrefKey)key).defaultValue);
                if (((PrefKey)key).encrypt) {
                    String value = StringCipher.decrypt(json, "CIPHER_KEY_PLACEHOLDER");
                    if (value != null) {
                        json = value;
                    }
                }
                type = JsonUtils.fromJson(json, clazz);
            } else {
                type = JsonUtils.fromJson((String) ((PrefKey)key).defaultValue, clazz);
            }
            // Only a non-null result is cached, so a missing value is read and parsed again on
            // every call.
            if (type != null) {
                this.values.put(((PrefKey)key).key, type);
            }
        }
        return (T) type;
    }

    /**
     * A null object removes the memory entry, but a persisting key is still written to the file
     * with whatever JsonUtils.toJson returns for null.
     */
    public synchronized <T extends EmptyMarker> void putObject(Key key, T type) {
        if (type == null) {
            this.values.remove(((PrefKey)key).key);
        } else {
            this.values.put(((PrefKey)key).key, type);
        }
        if (((PrefKey)key).persist) {
            // The object is serialized to JSON and then encrypted when flagged, which mirrors the
            // decrypt-then-parse order in getObject.
            String versionBox = JsonUtils.toJson((EmptyMarker) type);
            if (((PrefKey)key).encrypt) {
                String encryptStr = StringCipher.encrypt(versionBox, "CIPHER_KEY_PLACEHOLDER");
                if (encryptStr != null) {
                    versionBox = encryptStr;
                }
            }
            ((SharedPrefStore) this.store).getEditor().putString(((PrefKey)key).key, versionBox).commit();
        }
    }

    /**
     * Always wraps the stored or default string in a PlaceholderTemplate, caches it, and returns
     * it through an unchecked cast to T. The token only supplies T.
     */
    public synchronized <T> T getTyped(Key key, TypeToken<T> typeToken) {
        Object placeholderTemplate = this.values.get(((PrefKey)key).key);
        if (placeholderTemplate == null) {
            if (((PrefKey)key).persist) {
                placeholderTemplate = new PlaceholderTemplate(((SharedPrefStore) this.store).getString(((PrefKey)key).key, (String) ((PrefKey)key).defaultValue));
            } else {
                placeholderTemplate = new PlaceholderTemplate((String) ((PrefKey)key).defaultValue);
            }
            this.values.put(((PrefKey)key).key, placeholderTemplate);
        }
        return (T) placeholderTemplate;
    }

    /**
     * Marker type for keys. Every method here casts a Key to PrefKey, so any other implementation
     * fails with ClassCastException.
     */
    public interface Key {
    }

    public interface TypeToken<T> {
    }

    /**
     * The kinds of value a key can declare. Accessors compare the key's type against these before
     * reading or writing.
     */
    public enum ValueType {
        Boolean,
        Integer,
        Long,
        String,
        Float,
        AppUpdateInfo,
        LongMap,
        UriTemplate,
        Profile,
        LibraConfig,
        CHECK_IN_INFO,
        SearchHistory
    }
}
