/*
 * NResponse subtype whose data field is an array of NVipType entries.
 */
package cn.lorriren.network.data;

import cn.lorriren.network.response.NResponse;

import com.google.gson.annotations.SerializedName;

public class NPricesResponse extends NResponse {

    @SerializedName("data")
    public NVipType[] data;
}
