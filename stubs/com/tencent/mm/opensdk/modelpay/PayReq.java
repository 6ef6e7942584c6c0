// Stands in for the WeChat open SDK's PayReq (com.tencent.mm.opensdk.modelpay), which can't be had
// here: the payment request's fields.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
