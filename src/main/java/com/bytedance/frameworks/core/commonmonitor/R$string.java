/*
 * Android resource ID constants for the strings app_name, hours_ago, just_now and minutes_ago,
 * with values matching the apm package's copy.
 */
package com.bytedance.frameworks.core.commonmonitor;

public final class R$string {
  public static final int app_name = 0x7f110020;

  public static final int hours_ago = 0x7f110120;

  public static final int just_now = 0x7f110128;

  public static final int minutes_ago = 0x7f110187;
}
