/*
 * Gson-mapped relation with a numeric relation code and a display name.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NRelation extends NData {
    @SerializedName("relation")
    public int relation;

    @SerializedName("name")
    public String name;
}
