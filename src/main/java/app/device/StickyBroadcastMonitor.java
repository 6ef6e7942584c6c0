/*
 * Lazily created singleton that fetches the current sticky Intent by registering a null receiver,
 * then reads integer extras from it. Filter actions and extra names come from MSProxy.a. getValue
 * returns one extra and getPercent turns two others into a whole percentage. getCode and
 * getPercentText call these under the instance's monitor and return fallback numbers when they
 * throw. getRecentValues copies the tail of valueHistory.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util2.StringHelper;

import com.bytedance.JProtect;
import com.bytedance.mobsec.matrix.MSProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads integer extras from a sticky broadcast.
 */
@JProtect
public class StickyBroadcastMonitor {
    /**
     * Shared instance, assigned once by getInstance.
     */
    public static StickyBroadcastMonitor instance = null;
    public Context appContext = null;
    /**
     * ArrayList is not thread-safe; getRecentValues reads it while holding this instance's
     * monitor.
     */
    public List<Integer> valueHistory = new ArrayList<Integer>();

    public StickyBroadcastMonitor(Context context) {
        appContext = context;
    }


    /**
     * Double-checked creation: the first context passed is kept, and later calls return that
     * instance whatever context they pass.
     */
    public static StickyBroadcastMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (StickyBroadcastMonitor.class) {
                if (instance == null) {
                    instance = new StickyBroadcastMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * Ratio of two extras as a percentage, or -1 without a broadcast.
     */
    public int getPercent() {
        // Registering a null receiver returns the current sticky Intent for the filter without
        // subscribing, or null when there is none.
        Intent stickyIntent = appContext.registerReceiver(null, new IntentFilter((String) MSProxy.a(16777217, 0, 0L, "", new byte[0])));
        if (stickyIntent == null) {
            return -1;
        }

        int numerator = stickyIntent.getIntExtra((String) MSProxy.a(16777217, 0, 0L, "", new byte[0]), -1);
        int denominator = stickyIntent.getIntExtra((String) MSProxy.a(16777217, 0, 0L, "", new byte[0]), -1);

        // The ratio is scaled by 1000 and rounded, then integer division by 10 truncates. For 2
        // and 3: 666.6667 rounds to 667, which gives 66. If both extras are missing, -1 / -1 gives
        // 100. A zero denominator makes Infinity, which rounds to Integer.MAX_VALUE, or NaN, which
        // rounds to 0.
        int ratioInt = Math.round((float) numerator / denominator * 100 * 10);
        return ratioInt /= 10;
    }

    /**
     * Raw extra value, or -1 without a broadcast.
     */
    public int getValue() {
        // Same null-receiver query as in getPercent; a missing extra reads as -1.
        Intent stickyIntent = appContext.registerReceiver(null, new IntentFilter((String) MSProxy.a(16777217, 0, 0L, "", new byte[0])));
        if (stickyIntent == null) {
            return -1;
        }
        int value = stickyIntent.getIntExtra((String) MSProxy.a(16777217, 0, 0L, "", new byte[0]), -1);

        return value;
    }

    /**
     * Returns up to the last 10 recorded values.
     */
    public synchronized int[] getRecentValues() {
        int nTotal = valueHistory.size();
        // An empty history gives an empty array, and a single entry is returned without slicing.
        if (nTotal <= 0) {
            return new int[0];
        } else if (nTotal == 1) {
            return new int[] {
                    valueHistory.get(0).intValue()
            };
        } else {

            try {
                // Keeps at most the last 10 entries: with 25 recorded values nStart is 15, and the
                // copy holds indices 15 to 24.
                int nStart = nTotal - 10;
                if (nStart <= 0)
                    nStart = 0;
                // subList is a view over valueHistory, so its entries are copied into a new array
                // before returning.
                List recent = valueHistory.subList(nStart, nTotal);
                int values[] = new int[recent.size()];
                for (int j = 0; j < recent.size(); j++) {
                    values[j] = ((Integer) recent.get(j)).intValue();
                }
                return values;
            } catch (Throwable t) {
            }
        }
        // Reached only when the copy throws; the Throwable is swallowed.
        return new int[0];
    }

    /**
     * getValue() * 10000 + getPercent(), or -10001 on failure.
     */

    @SuppressLint("DefaultLocale")
    public Integer getCode() {
        // Stays -10001 if getValue or getPercent throws an Exception.
        int nCode = -10001;
        try {
            synchronized (this) {
                // Packs both numbers into one int: value 3 and percent 74 give 30074, while -1
                // from both gives -10001, the same as the failure code.
                nCode = getValue() * 10000 +
                        getPercent();
            }
        } catch (Exception e) {
        }
        return nCode;
    }

    public String getPercentText() {
        // Stays -1 if getPercent throws; the number is then passed to StringHelper.concatStringInt
        // with an empty prefix.
        int nPercent = -1;
        try {
            synchronized (this) {
                nPercent = getPercent();
            }
        } catch (Exception e) {
        }
        return StringHelper.concatStringInt("", nPercent);
    }

}
