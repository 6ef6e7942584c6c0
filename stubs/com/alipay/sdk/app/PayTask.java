// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app), the payment SDK that can't be had
// here. No payment is made: every pay request answers as the user cancelling it (resultStatus
// "6001"), so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The outcome of paying the signed order string: always cancelled, unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
