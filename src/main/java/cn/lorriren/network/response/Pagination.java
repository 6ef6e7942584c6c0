/*
 * Paging state read from JSON: a has_more flag and a next string.
 */
package cn.lorriren.network.response;

import com.google.gson.annotations.SerializedName;

public
class Pagination {
    @SerializedName("has_more")
    public boolean has_more;
    @SerializedName("next")
    public String next;
}
