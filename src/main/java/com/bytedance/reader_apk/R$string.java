/*
 * Exposes the integer resource identifier of the app_name string resource.
 */
package com.bytedance.reader_apk;

public final class R$string {
    public static final int app_name = 2131820576;
}
