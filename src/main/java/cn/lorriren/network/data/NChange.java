/*
 * Gson-mapped command record holding an id, a name, an untyped parameter map and a creation time
 * kept as a raw string.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public
class NChange {
    @SerializedName("command_id")
    public long command_id;
    @SerializedName("command")
    public String command;
    @SerializedName("param")
    public Map<String, Object> param;
    @SerializedName("created_at")
    public String created_at;
}
