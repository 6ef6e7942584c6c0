/*
 * Gson-mapped wrapper for a list of change responses under the "results" key. toString prints that
 * list.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NChangeResult extends NData {
    @SerializedName("results")
    public List<NChangeResp> results;

    @Override
    public String toString() {
        return "NChangeResult{" +
                "results=" + results +
                '}';
    }
}
