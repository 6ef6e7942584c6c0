/*
 * Gson-mapped NData holding the "assets" array as a list of NAssetFaces entries.
 */
package cn.lorriren.network.data;

import cn.lorriren.network.entity.NAssetFaces;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NAssetFaceResult extends NData {

    @SerializedName("assets")
    public List<NAssetFaces> assets;

}
