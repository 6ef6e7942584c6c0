/*
 * Adds a typed "data" payload to the shared message, code and timestamp fields, so each response
 * subclass only fixes T.
 */
package cn.lorriren.network.response;

import com.google.gson.annotations.SerializedName;

public
class NGenericResponse<T> extends NResponse {
    @SerializedName("data")
    public T data;


    @Override
    public String toString() {
        // Prints message under the label detailMessage, as NResponse does. data prints through its
        // own toString, or as null when absent.
        final StringBuffer sb = new StringBuffer("NGenericResponse{");
        sb.append("data=").append(data);
        sb.append(", detailMessage='").append(message).append('\'');
        sb.append(", code=").append(code);
        sb.append(", timestamp=").append(timestamp);
        sb.append('}');
        return sb.toString();
    }
}
