// Stand-in for a common part of the vendor SDKs, which can't be had here.
package sdk.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final ExecutorService normal = Executors.newCachedThreadPool();

    private ThreadPools() {
    }
}
