/*
 * Gson-mapped achievement entry with an id, title, help link, status code and reward amount. It is
 * package-private and used as NProfile's achievements array.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

class NAchievement extends NData {
    @SerializedName("id")
    public long id;

    @SerializedName("title")
    public String title;

    @SerializedName("help_url")
    public String help_url;

    @SerializedName("status")
    public int status;

    @SerializedName("reward")
    public long reward;
}
