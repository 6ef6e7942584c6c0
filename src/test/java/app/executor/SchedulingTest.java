/*
 * Checks the app's task executors against the threads they use. AsyncExecutor and the io scheduler
 * of EpSchedulers must run work on a thread other than the caller's. The background scheduler must
 * run it on a thread whose name starts with "ep-background-".
 */
package app.executor;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import n.b.z.u.EpSchedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchedulingTest {

    @Test
    public void asyncExecutorRunsOffTheCallingThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        new AsyncExecutor().execute(() -> {
            ranOn.set(Thread.currentThread());
            done.countDown();
        });
        // If the task has not run within 5 seconds, await returns false and the test fails.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The worker thread captured by the task must differ from the test thread that called
        // execute.
        assertNotSame(Thread.currentThread(), ranOn.get());
    }

    @Test
    public void backgroundSchedulerUsesTheAppPool() {
        String name = Observable.fromCallable(() -> Thread.currentThread().getName())
                .subscribeOn(EpSchedulers.background())
                .blockingFirst();
        // The thread name is also the failure message, so a mismatch shows which pool ran the
        // task.
        assertTrue(name, name.startsWith("ep-background-"));
    }

    @Test
    public void ioSchedulerRunsOffTheCallingThread() {
        Thread caller = Thread.currentThread();
        // blockingFirst waits on the caller for the value emitted on the scheduler's thread.
        Thread worker = Observable.fromCallable(Thread::currentThread)
                .subscribeOn(EpSchedulers.io())
                .blockingFirst();
        assertNotSame(caller, worker);
    }
}
