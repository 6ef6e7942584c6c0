// Stand-in for a common part of the vendor SDKs, which can't be had here.
package sdk.process;

import android.content.Context;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** The program runs in one process here. */
    public static boolean isMainProcess(Context context) {
        return true;
    }
}
