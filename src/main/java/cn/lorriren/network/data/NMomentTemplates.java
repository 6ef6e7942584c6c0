/*
 * Gson-mapped NData that bundles pre_sqls strings, a list of NSqlTemplate entries, a max_count
 * limit and an order_by string.
 */
package cn.lorriren.network.data;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NMomentTemplates extends NData {
    /**
     * 前置SQL。
     */
    @SerializedName("pre_sqls")
    public List<String> pre_sqls;
    @SerializedName("templates")
    public List<NSqlTemplate> templates;
    @SerializedName("max_count")
    public int max_count;
    @SerializedName("order_by")
    public String order_by;
}
