/*
 * Gson-mapped NData that bundles several lists in one payload: marked people, tags, per-media tag
 * links as NAssetTags, spaces, assets and NChangeResp results.
 */
package cn.lorriren.network.data;

import cn.lorriren.network.entity.NAsset;
import cn.lorriren.network.entity.NPackedUserMarkedPeople;
import cn.lorriren.network.entity.NPackSpace;
import cn.lorriren.network.entity.NPackTag;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NSelfSyncData extends NData {

    @SerializedName("people_list")
    public List<NPackedUserMarkedPeople> people_list;
    @SerializedName("tag_list")
    public List<NPackTag> tag_list;
    @SerializedName("media_tags_list")
    public List<NAssetTags> media_tags_list;
    @SerializedName("spaces")
    public List<NPackSpace> spaces;
    @SerializedName("assets")
    public List<NAsset> assets;
    /**
     * Each list stays null when its key is missing from the JSON.
     */
    @SerializedName("results")
    public List<NChangeResp> results;
}
