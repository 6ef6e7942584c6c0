/*
 * Gson-mapped NData for one task: numeric counts and ranges, lists of included and excluded tag
 * ids, a list of NEvaluatePage questions, and the task id and type.
 */
package cn.lorriren.network.data;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NSpiralTask extends NData {

    @SerializedName("evaluate_num")
    public int evaluate_num;

    @SerializedName("tag_ids")
    public List<Integer> tag_ids = new ArrayList<>();

    @SerializedName("exclude_tag_ids")
    public List<Integer> exclude_tag_ids = new ArrayList<>();

    @SerializedName("evaluate_range")
    public int evaluate_range;

    @SerializedName("evaluate_page")
    public List<NEvaluatePage> evaluate_page;

    @SerializedName("top_range")
    public float top_range;

    @SerializedName("task_id")
    public int task_id;

    @SerializedName("task_type")
    public int task_type;
}
