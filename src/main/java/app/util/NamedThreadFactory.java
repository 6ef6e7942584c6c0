/*
 * Creates threads named from a prefix and a running number, and calls
 * StackTraceFormatter.format("run") on each new thread before its task runs.
 */
package app.util;

import app.util.trace.StackTraceFormatter;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public boolean daemon;
    public String prefix;
    public AtomicInteger counter = new AtomicInteger();

    public NamedThreadFactory(String prefix, boolean daemon) {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet starts at 1, so prefix "io" gives "io-1", then "io-2"; the count is kept
        // per factory.
        String str = this.prefix + "-" + this.counter.incrementAndGet();
        Thread thread = new Thread(r, str) {
            @Override
            public void run() {
                StackTraceFormatter.format("run");
                super.run();
            }
        };
        // With daemon false, the thread is forced to be non-daemon and to normal priority 5. With
        // daemon true, the daemon status and priority inherited from the creating thread are kept.
        if (!this.daemon) {
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
        }
        return thread;
    }
}
