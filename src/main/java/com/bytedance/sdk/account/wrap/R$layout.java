/*
 * Exposes the integer resource identifier of the activity_show_dialog layout.
 */
package com.bytedance.sdk.account.wrap;

public final class R$layout {
    public static final int activity_show_dialog = 2131558486;
}
