/*
 * Gson wrapper that binds the JSON "commands" array to a list of NChange.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public
class NCommands {
    @SerializedName("commands")
    public List<NChange> commands;
}
