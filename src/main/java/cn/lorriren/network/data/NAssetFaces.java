/*
 * Gson-mapped faces detected in one asset, keyed by asset_id.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NAssetFaces extends NData {
    @SerializedName("asset_id")
    public long asset_id;

    @SerializedName("faces")
    public List<NFace> faces;
}
