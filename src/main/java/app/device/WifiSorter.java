/*
 * Holds a comparator that orders Wi-Fi ScanResult objects by the absolute value of their signal
 * level.
 */
package app.device;

import android.net.wifi.ScanResult;

import com.bytedance.JProtect;

import java.util.Comparator;

/**
 *
 * @brief wifi 信号强度排序
 */
@JProtect
public class WifiSorter {

    public static class SignalLevelComparator implements Comparator<Object> {
        @Override
        public final int compare(Object obj, Object obj2) {
            // Levels are negative dBm, so a smaller absolute value means a stronger signal and
            // sorts first: -40 comes before -70. Objects that are not ScanResult instances throw
            // ClassCastException.
            int abs = Math.abs(((ScanResult) obj).level);
            int abs2 = Math.abs(((ScanResult) obj2).level);
            return abs > abs2 ? 1 : abs == abs2 ? 0 : -1;
        }

    }

}
