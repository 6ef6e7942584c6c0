/*
 * Converts lists, sets and arrays to JSON text and back through one shared Gson instance, and
 * packs int, char and float arrays to and from byte arrays. Each save method has a restore
 * counterpart with the same element type; cluster-center saving goes through JsonUtils instead.
 * The byte helpers use ByteBuffer's default big-endian order, so data packed by one helper must be
 * unpacked by its matching reverse helper.
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.domain.core.entity.Change;
import cn.lorriren.domain.people.entity.ClusterCenter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.List;

import app.util.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DataConverter implements Serializable {
    /**
     * Bytes per element in the packed arrays: 2 for a char and 4 for a float.
     */
    public static final int CHAR_TO_BYTE = 2;
    public static final int FLOAT_TO_BYTE = 4;
    /**
     * Captures the long[] type once so restoreLongArray can reuse it.
     */
    public static final Type typeLongArray = new TypeToken<long[]>() {
    }.getType();
    /**
     * A single Gson instance is shared by all the static methods; Gson instances are thread-safe.
     */
    public static final Gson gson = new Gson();

    public static String saveList(List<String> list) {
        return gson.toJson(list);
    }

    public static List<String> restoreList(String json) {
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson builds String elements. A null or empty input gives null.
        return (List) gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static String saveLongList(List<Long> list) {
        return gson.toJson(list);
    }

    public static List<Long> restoreLongList(String json) {
        return (List) gson.fromJson(json, new TypeToken<List<Long>>() {
        }.getType());
    }

    public static String saveIntList(List<Integer> list) {
        return gson.toJson(list);
    }

    public static List<Integer> restoreIntList(String json) {
        return (List) gson.fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }

    public static String saveLongArrayList(long[] values) {
        return gson.toJson(values);
    }

    public static long[] restoreLongArray(String json) {
        // For example, "[1,2]" becomes long[]{1, 2}.
        return (long[]) gson.fromJson(json, typeLongArray);
    }

    public static String toString(HashSet<String> hashSet) {
        return gson.toJson(hashSet);
    }

    public static HashSet<String> toStringsHashSet(String json) {
        return (HashSet) gson.fromJson(json, new TypeToken<HashSet<String>>() {
        }.getType());
    }

    public static String saveClusterCenterList(List<ClusterCenter> list) {
        return JsonUtils.toJson(list);
    }

    public static List<ClusterCenter> restoreClusterCenterList(String json) {
        return (List) gson.fromJson(json, new TypeToken<List<ClusterCenter>>() {
        }.getType());
    }

    public static String saveFloatArrayList(List<float[]> list) {
        return gson.toJson(list);
    }

    public static List<float[]> restoreFloatArrayList(String json) {
        // Each float[] is stored as a nested JSON array, for example [[0.5,1.0],[2.0]].
        return (List) gson.fromJson(json, new TypeToken<List<float[]>>() {
        }.getType());
    }

    public static String toString(List<Change> list) {
        return gson.toJson(list);
    }

    public byte[] intArrayToByteArray(int[] ints) {
        // Each int takes 4 bytes, most significant first. For example, {1} becomes 00 00 00 01,
        // and 3 ints fill 12 bytes.
        byte[] bytes = new byte[ints.length * 4];
        ByteBuffer.wrap(bytes).asIntBuffer().put(ints);
        return bytes;
    }

    public byte[] charArrayToByteArray(char[] chars) {
        // Each char is written as a 2-byte big-endian UTF-16 unit.
        byte[] bytes = new byte[chars.length * 2];
        ByteBuffer.wrap(bytes).asCharBuffer().put(chars);
        return bytes;
    }

    public byte[] floatArrayToByteArray(float[] floats) {
        byte[] bytes = new byte[floats.length * 4];
        ByteBuffer.wrap(bytes).asFloatBuffer().put(floats);
        return bytes;
    }

    public int[] byteArrayToIntArray(byte[] bytes) {
        IntBuffer asIntBuffer = ByteBuffer.wrap(bytes).asIntBuffer();
        // The int view's limit is bytes.length / 4, rounded down. A 10-byte input gives 2 ints and
        // the last 2 bytes are ignored.
        int[] ints = new int[asIntBuffer.limit()];
        asIntBuffer.get(ints);
        return ints;
    }

    public char[] byteArrayToCharArray(byte[] bytes) {
        CharBuffer asCharBuffer = ByteBuffer.wrap(bytes).asCharBuffer();
        // Gives bytes.length / 2 chars, reading the layout that charArrayToByteArray writes.
        char[] chars = new char[asCharBuffer.limit()];
        asCharBuffer.get(chars);
        return chars;
    }

    public float[] byteArrayToFloatArray(byte[] bytes) {
        FloatBuffer asFloatBuffer = ByteBuffer.wrap(bytes).asFloatBuffer();
        // Gives bytes.length / 4 floats, the reverse of floatArrayToByteArray.
        float[] floats = new float[asFloatBuffer.limit()];
        asFloatBuffer.get(floats);
        return floats;
    }
}
