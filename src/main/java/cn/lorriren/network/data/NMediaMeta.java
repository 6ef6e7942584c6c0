/*
 * Gson-mapped media metadata: width, height, orientation, location text and duration. Unlike most
 * classes here it is package-private and does not extend NData.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

class NMediaMeta {
    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("orientation")
    public int orientation;

    @SerializedName("location")
    public String location;

    @SerializedName("duration")
    public int duration;

    /**
     * Only location is quoted, so a null location prints as location='null' while the numeric
     * fields print bare.
     */
    @Override
    public String toString() {
        return "NMediaMeta{" +
                "width=" + width +
                ", height=" + height +
                ", orientation=" + orientation +
                ", location='" + location + '\'' +
                ", duration=" + duration +
                '}';
    }
}
