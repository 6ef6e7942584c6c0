/*
 * Response envelope with an NAssetsData payload plus a top-level pagination object holding
 * has_more and next.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NAssetsData;

import com.google.gson.annotations.SerializedName;

public
class NAssetsResponse extends NGenericResponse<NAssetsData> {
    @SerializedName("pagination")
    public Pagination pagination;
}
