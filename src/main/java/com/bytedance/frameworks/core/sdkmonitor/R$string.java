/*
 * Android resource ID constant for the string app_name, the same value as the other packages'
 * copies.
 */
package com.bytedance.frameworks.core.sdkmonitor;

public final class R$string {
  public static final int app_name = 0x7f110020;
}
