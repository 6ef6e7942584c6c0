/*
 * Gson-mapped person record: id, name, type, cover, status, the linked user id and a relation
 * string, plus a nested meta object and a list of cluster centers.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NPeople extends NData {
    @SerializedName("people_id")
    public long people_id;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public int type;

    @SerializedName("cover_url")
    public String cover_url;

    @SerializedName("status")
    public int status;

    @SerializedName("people_user_id")
    public long people_user_id;

    @SerializedName("relation")
    public String relation;

    @SerializedName("meta")
    public NPeopleMeta meta;

    @SerializedName("clusters")
    public List<NClusterCenter> clusters;

    /**
     * Leaves out meta and clusters, and prints status before cover_url rather than in field order.
     */
    @Override
    public String toString() {
        return "NPeople{" +
                "people_id=" + people_id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", cover_url='" + cover_url + '\'' +
                ", people_user_id=" + people_user_id +
                ", relation='" + relation + '\'' +
                '}';
    }
}
