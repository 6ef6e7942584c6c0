package cn.lorriren.domain.core.entity;

/**
 * A GPS position in degrees, sent to the server to resolve it to a place.
 */
public class LatLong {
    public final double latitude;
    public final double longitude;

    public LatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
