/*
 * Generated Android resource ID for the app name string.
 */
package com.bytedance.selririx.setting;

public final class R$string {
    public static final int app_name = 2131820576;
}
