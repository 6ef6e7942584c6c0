/*
 * Computes a file digest as lowercase hex and logs each step to the given EffectLogger. computeMd5
 * reads the file in 1024-byte blocks and passes the digest bytes to toHex. Both a path that is not
 * a regular file and any failure while digesting produce an empty string.
 */
package app.effect.files;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import app.effect.events.EffectLogUtils;
import app.effect.events.EffectLogger;

public class Md5Utils {
  public static String computeMd5(File file, EffectLogger eventLog) {

    // Both missing paths and directories end here, and nothing is opened for them.
    if (!file.isFile()) {

      EffectLogUtils.log(eventLog, "" + file.getAbsolutePath() + "");
      return "";
    }
    EffectLogUtils.log(eventLog, "");
    MessageDigest digester;

    BufferedInputStream bs = null;
    try {
      digester = MessageDigest.getInstance("");
      bs = new BufferedInputStream(new FileInputStream(file));
      byte[] buffer = new byte[1024];
      int length;
      while ((length = bs.read(buffer, 0, 1024)) != -1) {
        digester.update(buffer, 0, length);
      }
      EffectLogUtils.log(eventLog, "");
      String md5Result = toHex(digester.digest());
      EffectLogUtils.log(eventLog, "" + md5Result);
      return md5Result;
    } catch (Exception e) {
      EffectLogUtils.log(eventLog, "" + e.getMessage());
    } finally {
      if (bs != null) {
        try {
          bs.close();
        } catch (IOException e1) {
        }
      }
    }
    return "";
  }

  /**
   * Returns an empty string for a null or empty array. Otherwise the output has two characters per
   * byte.
   */
  public static String toHex(byte[] bytes) {
    if (bytes == null || bytes.length <= 0) {
      return "";
    } else {
      char[] hexDigits =
          new char[] {
                  '0', '1', '2', '3', '4', '5', '6', '7',
                  '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
          };
      char[] hex = new char[bytes.length * 2];

      char hiBits;
      char loBits;
      int cnt = 0;

      for (int curNib = 0; curNib < bytes.length; curNib++) {
        byte curByteMinSign = bytes[curNib];

        // Shifting a byte first promotes it to a sign-extended int, so the mask of 0xF is what
        // keeps negative bytes correct. For example, the byte 0xAB (-85) gives 'a' then 'b'.
        hiBits = hexDigits[(curByteMinSign >>> 4) & 0xF];
        loBits = hexDigits[(curByteMinSign >>> 0) & 0xF];

        hex[cnt++] = hiBits;
        hex[cnt++] = loBits;
      }

      return new String(hex);
    }
  }
}
