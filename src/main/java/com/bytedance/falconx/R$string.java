/*
 * Android resource ID constant for the string named app_name in this package.
 */
package com.bytedance.falconx;

public final class R$string {
  public static final int app_name = 0x7f110020;
}
