package cn.lorriren.repository;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Room refuses queries on the main thread, which is the Robolectric test thread. */
final class RoomTestSupport {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    static <T> T io(Callable<T> work) throws Exception {
        return IO.submit(work).get();
    }

    static void io(Runnable work) throws Exception {
        IO.submit(work).get();
    }
}
