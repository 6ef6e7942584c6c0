/*
 * Implements IFdCheck by returning whatever string list NativeTools produces, without filtering or
 * caching.
 */
package com.bytedance.crash;

import com.bytedance.crash.util.NativeTools;
import com.bytedance.services.apm.api.IFdCheck;

import java.util.List;

public final class NpthOther$1 implements IFdCheck {
  @Override
  public List<String> getFdList() {
    return NativeTools.c().a();
  }
}
