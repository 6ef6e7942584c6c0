/*
 * Base Gson envelope carrying the server's message, integer code and numeric timestamp, which
 * every generic response inherits.
 */
package cn.lorriren.network.response;

import com.google.gson.annotations.SerializedName;

public
class NResponse {
    @SerializedName("message")
    public String message;
    /**
     * Primitive fields keep 0 when the key is missing from the JSON, so a missing code reads as 0.
     */
    @SerializedName("code")
    public int code;
    @SerializedName("timestamp")
    public long timestamp;


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NResponse{");
        // Prints the message field under the label detailMessage, not message.
        sb.append("detailMessage='").append(message).append('\'');
        sb.append(", code=").append(code);
        sb.append(", timestamp=").append(timestamp);
        sb.append('}');
        return sb.toString();
    }
}
