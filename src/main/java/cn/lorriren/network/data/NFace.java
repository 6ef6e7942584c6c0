/*
 * Gson-mapped single detected face: quality score, bounding rect, real-face probability, estimated
 * age and a float feature vector.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;
import cn.lorriren.network.entity.NRect;

public class NFace extends NData {
    @SerializedName("quality")
    public float quality;

    @SerializedName("rect")
    public NRect rect;

    @SerializedName("real_face_prob")
    public float real_face_prob;

    @SerializedName("age")
    public float age;

    @SerializedName("feature")
    public float[] feature;
}
