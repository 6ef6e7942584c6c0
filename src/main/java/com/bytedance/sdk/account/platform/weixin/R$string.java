/*
 * Exposes app_name's resource identifier, the same integer as reader_apk's R$string.app_name.
 */
package com.bytedance.sdk.account.platform.weixin;

public final class R$string {
    public static final int app_name = 2131820576;
}
