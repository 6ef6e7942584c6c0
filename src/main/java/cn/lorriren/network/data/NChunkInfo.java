/*
 * Gson-mapped NData holding a single long offset, with toString printing it as
 * NChunkInfo{offset=...}.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NChunkInfo extends NData {

    @SerializedName("offset")
    public long offset;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NChunkInfo{");
        sb.append("offset=").append(offset);
        sb.append('}');
        return sb.toString();
    }
}
