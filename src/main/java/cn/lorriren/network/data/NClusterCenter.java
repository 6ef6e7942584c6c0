/*
 * Gson-mapped cluster center, read from the "center" float array.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NClusterCenter {
    @SerializedName("center")
    public float[] center;
}
