/*
 * Exposes integer resource identifiers for five string resources; app_name carries the same value
 * as in the other R$string classes.
 */
package com.bytedance.sdk.account.wrap;

public final class R$string {
    public static final int app_name = 2131820576;
    public static final int config_api_error = 2131820650;
    public static final int invoke_api_error = 2131820838;
    public static final int sdk_version_params_error = 2131821011;
    public static final int token_host_list_is_not_added = 2131821122;
}
