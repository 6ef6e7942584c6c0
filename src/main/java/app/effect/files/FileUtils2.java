/*
 * Reads the device hardware name and parses integers out of line-based text such as that found
 * under /proc. getHardware starts from Build.HARDWARE and replaces it with the value of the first
 * "Hardware" line in /proc/cpuinfo, if one exists. parseIntAfterLine finds a line by its prefix
 * and hands off to parseLeadingInt for the number. The static cache map is shared and concurrent,
 * but none of the methods here use it.
 */
package app.effect.files;

import android.os.Build;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileUtils2 {

  public static Map<String, Object> cache = new ConcurrentHashMap<>();

  /**
   * The returned value is the text after the first colon, untrimmed, so "Hardware : foo" yields "
   * foo". A "Hardware" line with nothing after its colon splits into one element, and the
   * resulting exception is caught, so the Build value is kept.
   */
  public static synchronized String getHardware() {
    String result = Build.HARDWARE;

    BufferedReader reader = null;
    try {
      File file = new File("/proc/cpuinfo");
      if (file.exists()) {
        reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
        String line = null;
        while ((line = reader.readLine()) != null) {
          if (line.contains(":")) {
            String[] array = line.split(":");
            if (array[0].contains("Hardware")) {
              result = array[1];
              break;
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeQuietly(reader);
    }

    return result;
  }

  /**
   * Accepts null. Close errors are printed and never rethrown, so this can be used safely in
   * finally blocks.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads up to 1024 bytes from the stream, looks for a line starting with {@code target}
   * and returns the first number that follows it on that line, or -1.
   */
  public static int parseIntAfterLine(String target, FileInputStream stream) {
    byte[] buffer = new byte[1024];
    try {
      // Only a single read is done, so a target line that starts beyond the first 1024 bytes, or
      // beyond whatever this read returns, is not found.
      int read = stream.read(buffer);

      for (int i = 0; i < read; i++) {
        // A match may start at the beginning of the buffer or just after a newline. Worked
        // example: with target "MemTotal", the line "MemTotal: 2048 kB" yields 2048.
        if (buffer[i] == '\n' || i == 0) {
          if (buffer[i] == '\n') {
            i++;
          }

          for (int j = i; j < read; j++) {
            int k = j - i;
            if (buffer[j] != target.charAt(k)) {
              break;
            }

            if (k == target.length() - 1) {
              return parseLeadingInt(buffer, j);
            }
          }
        }
      }
    } catch (IOException | NumberFormatException e) {
    }

    return -1;
  }

  /** Parses the first run of digits from index {@code i} up to the end of the line, or returns -1. */
  public static int parseLeadingInt(byte[] array, int i) {
    // The scan stops at the end of the line, so digits on the next line are never used. A digit
    // run too long for an int throws NumberFormatException, which parseIntAfterLine turns into -1.
    while (i < array.length && array[i] != '\n') {
      if (Character.isDigit(array[i])) {
        int j = i + 1;
        while (j < array.length && Character.isDigit(array[j])) j++;
        // The byte-based String constructor with a high byte of 0 maps each ASCII digit byte
        // directly to a char.
        return Integer.parseInt(new String(array, 0, i, j - i));
      }
      i++;
    }

    return -1;
  }

  public static class FileStat {
    public long length;
  }
}
