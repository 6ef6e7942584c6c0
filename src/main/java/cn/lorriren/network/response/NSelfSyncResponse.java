/*
 * Response envelope with an NSelfSyncData payload. Its pagination field uses NPagination, not the
 * Pagination class that NAssetsResponse uses.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NPagination;
import cn.lorriren.network.data.NSelfSyncData;

import com.google.gson.annotations.SerializedName;

public
class NSelfSyncResponse extends NGenericResponse<NSelfSyncData> {
    @SerializedName("pagination")
    public NPagination pagination;
}
