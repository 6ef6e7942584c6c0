/*
 * NResponse subtype whose data field holds one NFeedback, exposed through a plain getter and
 * setter.
 */
package cn.lorriren.network.data;

import cn.lorriren.network.response.NResponse;

public class NFeedbackData extends NResponse {

    public NFeedback data;

    public NFeedback getData() {
        return data;
    }

    public void setData(NFeedback data) {
        this.data = data;
    }
}
