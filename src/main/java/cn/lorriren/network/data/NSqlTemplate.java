/*
 * Gson-mapped NData describing one query template: a priority, several count limits, a
 * brief_title, SQL strings for filtering, grouping, querying, creating meta data and cleanup, and
 * an integer asset_order_by code. The class only stores these strings; nothing here runs them.
 * toString prints every field and wraps the text fields in single quotes.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NSqlTemplate extends NData {
    @SerializedName("priority")
    public int priority;
    @SerializedName("max_count")
    public int max_count;
    @SerializedName("brief_title")
    public String brief_title;
    @SerializedName("sql_filter_assets")
    public String sql_filter_assets;
    @SerializedName("sql_group")
    public String sql_group;

    @SerializedName("sql_query_assets")
    public String sql_query_assets;
    @SerializedName("sql_create_meta")
    public String sql_create_meta;
    @SerializedName("sql_cleanup")
    public String sql_cleanup;
    /**
     * The count limits are plain ints and default to 0 when the JSON omits them.
     */
    @SerializedName("max_asset_count")
    public int max_asset_count;
    @SerializedName("max_group_asset_count")
    public int max_group_asset_count;
    @SerializedName("min_group_count")
    public int min_group_count;
    @SerializedName("asset_order_by")
    public int asset_order_by;

    @Override
    public String toString() {
        // Uses a StringBuffer; a null SQL string prints as 'null'.
        final StringBuffer sb = new StringBuffer("NSqlTemplate{");
        sb.append("priority=").append(priority);
        sb.append(", max_count=").append(max_count);
        sb.append(", brief_title='").append(brief_title).append('\'');
        sb.append(", sql_filter_assets='").append(sql_filter_assets).append('\'');
        sb.append(", sql_group='").append(sql_group).append('\'');
        sb.append(", sql_query_assets='").append(sql_query_assets).append('\'');
        sb.append(", sql_create_meta='").append(sql_create_meta).append('\'');
        sb.append(", sql_cleanup='").append(sql_cleanup).append('\'');
        sb.append(", max_asset_count=").append(max_asset_count);
        sb.append(", max_group_asset_count=").append(max_group_asset_count);
        sb.append(", min_group_count=").append(min_group_count);
        sb.append(", asset_order_by=").append(asset_order_by);
        sb.append('}');
        return sb.toString();
    }
}
