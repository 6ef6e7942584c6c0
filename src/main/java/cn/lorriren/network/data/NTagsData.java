/*
 * Gson-mapped NData wrapping the "tags" array as a list of NTag; its toString prints each tag
 * through NTag.toString.
 */
package cn.lorriren.network.data;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NTagsData extends NData {
    @SerializedName("tags")
    public List<NTag> tags;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NTagsData{");
        sb.append("tags=").append(tags);
        sb.append('}');
        return sb.toString();
    }
}
