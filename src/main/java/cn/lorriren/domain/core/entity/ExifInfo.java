package cn.lorriren.domain.core.entity;

/**
 * What one read of a file's EXIF gives: the camera details, the original shooting time (0 when
 * unknown), the stored size and orientation, and the GPS position when it was read.
 */
public class ExifInfo {
    public Exif exif;
    public long dateTimeOriginal;
    public int width;
    public int height;
    public int orientation;
    public double latitude;
    public double longitude;
}
