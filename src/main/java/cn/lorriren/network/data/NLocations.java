/*
 * Gson-mapped NData with two string-keyed maps: id_to_hash, whose values are strings, and
 * locations, whose values are NLocation objects.
 */
package cn.lorriren.network.data;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class NLocations extends NData {
    @SerializedName("id_to_hash")
    public Map<String, String> id_to_hash;
    @SerializedName("locations")
    public Map<String, NLocation> locations;
}
