/*
 * Gson-mapped region with an id, an unconfirmed flag and a region URL, plus a toString for
 * logging.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NRegion extends NData {
    @SerializedName("id")
    public long id;

    @SerializedName("unconfirmed")
    public boolean unconfirmed;

    @SerializedName("region_url")
    public String region_url;

    /**
     * Prints all three fields, with only region_url quoted.
     */
    @Override
    public String toString() {
        return "NRegion{" +
                "id=" + id +
                ", unconfirmed=" + unconfirmed +
                ", region_url='" + region_url + '\'' +
                '}';
    }
}
