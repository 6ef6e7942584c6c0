/*
 * Generated Android resource IDs for three relative-time strings.
 */
package com.bytedance.common.httpdns;

public final class R$string {
    public static final int hours_ago = 2131820832;
    public static final int just_now = 2131820840;
    public static final int minutes_ago = 2131820935;
}
