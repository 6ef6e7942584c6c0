/*
 * Gson-mapped NData wrapping the "tasks" array as a list of NSpiralTask.
 */
package cn.lorriren.network.data;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NSpiralTasks extends NData {
    @SerializedName("tasks")
    public List<NSpiralTask> tasks;
}
