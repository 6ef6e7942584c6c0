/*
 * Holds two shared executors: a one-thread scheduled executor and a general-purpose pool.
 */
package memory.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {


    /**
     * 定时任务 executor
     */
    public static final ScheduledExecutorService checkToDumpExecutor = Executors.newScheduledThreadPool(1,
            new NamedThreadFactory("CheckToDump"));

    /**
     * 常用的线程池
     */
    public static final ThreadPoolExecutor normalExecutor = new ThreadPoolExecutor(1, 5, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("Normal"));

    static {
        // With an unbounded queue the pool stays at one thread and extra tasks wait in the queue;
        // core timeout lets that thread exit after 30 idle seconds.
        normalExecutor.allowCoreThreadTimeOut(true);
    }
}
