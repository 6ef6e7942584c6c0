/*
 * Gson-mapped display settings for a person: visibility, cover, name and a structured relation.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NPeopleMeta extends NData {
    @SerializedName("visible")
    public boolean visible;

    @SerializedName("cover")
    public String cover;

    @SerializedName("name")
    public String name;

    @SerializedName("relation")
    public NRelation relation;
}
