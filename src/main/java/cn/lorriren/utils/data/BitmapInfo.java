package cn.lorriren.utils.data;

/**
 * A decoded image as RGBA bytes; buffer is null when the image could not be decoded.
 */
public class BitmapInfo {
    public int width;
    public int height;
    public int stride;
    public byte[] buffer;
}
