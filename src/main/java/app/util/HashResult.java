/*
 * Immutable pair of a string key and a nullable Long; EMPTY holds an empty key and a null value.
 */
package app.util;

public class HashResult {
    public static final HashResult EMPTY = new HashResult("", (Long) null);
    public final String key;
    public final Long value;

    public HashResult(String key, Long value) {
        this.key = key;
        this.value = value;
    }
}
