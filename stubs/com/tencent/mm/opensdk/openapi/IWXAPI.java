// Stands in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi), which can't be had
// here.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    /** Hands the request to the WeChat app; false when it was not sent. */
    boolean sendReq(PayReq req);
}
