/*
 * Gson-mapped paging state: page size, a page token, a has_more flag and a next cursor.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NPagination {
    /**
     * The JSON keys mix camelCase (pageSize, pageToken) with snake_case (has_more), and each
     * annotation has to match the server's spelling exactly.
     */
    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("pageToken")
    public String pageToken;

    @SerializedName("has_more")
    public boolean has_more;

    @SerializedName("next")
    public String next;

    @Override
    public String toString() {
        return "NPagination{" +
                "pageSize=" + pageSize +
                ", pageToken='" + pageToken + '\'' +
                ", has_more=" + has_more +
                ", next='" + next + '\'' +
                '}';
    }
}
