/*
 * Wraps a face feature vector stored as packed bytes.
 */
package cn.lorriren.repository.persistent;

import java.nio.ByteBuffer;

public class DbFaceFeature {
    public byte[] data;

    public static byte[] convert(float[] floats) {
        // Each float takes 4 bytes, big-endian. This is the same layout as
        // DataConverter.floatArrayToByteArray, so byteArrayToFloatArray restores the values; a
        // 128-float vector needs 512 bytes.
        byte[] bytes = new byte[floats.length * 4];
        ByteBuffer.wrap(bytes).asFloatBuffer().put(floats);
        return bytes;
    }

    public static DbFaceFeature create(float[] floats) {
        DbFaceFeature dbFaceFeature = new DbFaceFeature();
        dbFaceFeature.data = convert(floats);
        return dbFaceFeature;
    }
}
