/*
 * Gson-mapped record that links one media_id to a list of people ids and a list of tag ids; unlike
 * most classes here it does not extend NData.
 */
package cn.lorriren.network.data;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NAssetTags {
    @SerializedName("media_id")
    public long media_id;
    @SerializedName("peoples")
    public List<Long> peoples;
    @SerializedName("tags")
    public List<Long> tags;

    @Override
    public String toString() {
        // Builds the text with a StringBuilder; a null list prints as "null".
        final StringBuilder sb = new StringBuilder("NMediaTags{");
        sb.append("peoples=").append(peoples);
        sb.append("tags=").append(tags);
        sb.append("media_id=").append(media_id);
        sb.append("}");
        return sb.toString();
    }
}
