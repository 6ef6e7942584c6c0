/*
 * Gson-mapped page of assets: the "assets" list as NAsset objects plus an integer count, with
 * toString printing both.
 */
package cn.lorriren.network.data;

import cn.lorriren.network.entity.NAsset;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NAssetsData extends NData {

    @SerializedName("assets")
    public List<NAsset> assets;
    @SerializedName("count")
    public int count;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NAssetsData{");
        sb.append("assets=").append(assets);
        sb.append(", count=").append(count);
        sb.append('}');
        return sb.toString();
    }
}
