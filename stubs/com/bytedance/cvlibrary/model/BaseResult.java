// Stand-in for the on-device CV model SDK's call result (outside code that can't be had): a code
// (0 for success) and the call's data.
package com.bytedance.cvlibrary.model;

public class BaseResult {
    public int code;
    public Object data;

    public BaseResult(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
