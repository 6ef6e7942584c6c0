/*
 * Exposes the integer resource identifier of the close_popup_textpage drawable.
 */
package com.bytedance.sdk.account.wrap;

public final class R$drawable {
    public static final int close_popup_textpage = 2131230908;
}
