/*
 * Gson-mapped result of one change command: a success flag, a message, a numeric code and the
 * command_id it answers; toString quotes the message for logs.
 */
package cn.lorriren.network.data;

import com.google.gson.annotations.SerializedName;

public class NChangeResp extends NData {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("code")
    public int code;
    @SerializedName("command_id")
    public long command_id;


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NChangeResp{");
        sb.append("success=").append(success);
        // A null message prints as 'null' inside the quotes.
        sb.append(", message='").append(message).append('\'');
        sb.append(", code=").append(code);
        sb.append(", command_id=").append(command_id);
        sb.append('}');
        return sb.toString();
    }
}
