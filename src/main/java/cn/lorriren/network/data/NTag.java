/*
 * Gson-mapped NData for one tag. It holds an id, a display name, a cover url, a numeric type,
 * count and source, a created_at string, modified_time and tag_id_type integers, a deleted flag
 * and a creator_id.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NTag extends NData {
    @SerializedName("id")
    public long id;
    @SerializedName("display_name")
    public String display_name;
    @SerializedName("cover_url")
    public String cover_url;
    @SerializedName("type")
    public int type;
    @SerializedName("count")
    public int count;
    @SerializedName("source")
    public int source;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("modified_time")
    public int modified_time;
    @SerializedName("tag_id_type")
    public int tag_id_type;
    @SerializedName("deleted")
    public boolean deleted;
    @SerializedName("creator_id")
    public long creator_id;


    @Override
    public String toString() {
        // Prints only id, display_name, cover_url, type, count, source, created_at and deleted;
        // modified_time, tag_id_type and creator_id are left out of the text.
        final StringBuffer sb = new StringBuffer("NTag{");
        sb.append("id=").append(id);
        sb.append(", display_name='").append(display_name).append('\'');
        sb.append(", cover_url='").append(cover_url).append('\'');
        sb.append(", type=").append(type);
        sb.append(", count=").append(count);
        sb.append(", source=").append(source);
        sb.append(", created_at='").append(created_at).append('\'');
        sb.append(", deleted=").append(deleted);
        sb.append('}');
        return sb.toString();
    }
}
