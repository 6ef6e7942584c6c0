/*
 * Holds constant integer resource IDs for four string resources.
 */
package com.bytedance.apm.db;

public final class R$string {
    public static final int app_name = 2131820576;
    public static final int just_now = 2131820840;
    public static final int minutes_ago = 2131820935;
    public static final int hours_ago = 2131820832;
}
