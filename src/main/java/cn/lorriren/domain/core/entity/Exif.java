/*
 * Holds camera details in public mutable fields with getters. The constructor fills every field
 * but flash, which stays 0.0 unless the field is assigned directly, and isEmpty decides whether
 * any detail is known.
 */
package cn.lorriren.domain.core.entity;

import android.text.TextUtils;

/**
 * Camera details of a photo as read from its EXIF tags or sent by the server.
 */
public class Exif {
    public String manufacturer;
    public String model;
    public double fNumber;
    public String exposureTime;
    public long iso;
    public double focalLength;
    public double flash;

    public Exif(String manufacturer, String model, double fNumber, String exposureTime, long iso,
            double focalLength) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.fNumber = fNumber;
        this.exposureTime = exposureTime;
        this.iso = iso;
        this.focalLength = focalLength;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public double getFNumber() {
        return fNumber;
    }

    public String getExposureTime() {
        return exposureTime;
    }

    public long getIso() {
        return iso;
    }

    public double getFocalLength() {
        return focalLength;
    }

    public double getFlash() {
        return flash;
    }

    /**
     * True when no camera detail is known, so there is nothing to show.
     */
    public boolean isEmpty() {
        // Text counts as unknown when null or of length 0, and numbers when zero or negative;
        // flash is not checked. Example: Exif(null, "", 0, null, 0, 0) is empty, but the same call
        // with iso 100 is not.
        return TextUtils.isEmpty(manufacturer) && TextUtils.isEmpty(model) && fNumber <= 0
                && TextUtils.isEmpty(exposureTime) && iso <= 0 && focalLength <= 0;
    }

    @Override
    public String toString() {
        // Values print as stored, so a null model shows as 'null'.
        return "Exif{manufacturer='" + manufacturer + "', model='" + model + "', fNumber=" + fNumber
                + ", exposureTime='" + exposureTime + "', iso=" + iso + ", focalLength=" + focalLength + '}';
    }
}
