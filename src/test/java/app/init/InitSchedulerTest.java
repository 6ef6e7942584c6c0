/*
 * Drives InitScheduler directly: stages are registered with addStage, and each addTask call
 * attaches to the stage added most recently. Tasks record their names in a shared synchronized
 * list so the order they ran in can be compared. awaitIn waits for a stage on a separate thread
 * with a time limit, which turns the blocking awaitStage into a yes/no answer. The cases cover run
 * order and stage delays, waiting for a stage, stages that need completeStage from outside, and a
 * task that throws.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitSchedulerTest {

    /**
     * Synchronized because tasks run on the scheduler's thread while the test thread reads the
     * list.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<>());

    /**
     * Adapts a Runnable to the Kotlin function addTask takes, which has to return Unit.
     */
    private void task(InitScheduler scheduler, String name, Runnable body) {
        scheduler.addTask(name, () -> {
            body.run();
            return Unit.INSTANCE;
        });
    }

    private void record(InitScheduler scheduler, String name) {
        task(scheduler, name, () -> ran.add(name));
    }

    /**
     * awaitStage has no timeout, so it blocks on its own thread and the latch bounds the caller's
     * wait; after a false result that thread stays blocked.
     */
    private static boolean awaitIn(InitScheduler scheduler, String stage, long millis) throws InterruptedException {
        CountDownLatch reached = new CountDownLatch(1);
        new Thread(() -> {
            scheduler.awaitStage(stage);
            reached.countDown();
        }).start();
        return reached.await(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void startRunsStagesAndTheirTasksInOrderAfterEachDelay() {
        InitScheduler scheduler = new InitScheduler();
        // times[0] is taken at the end of b and times[1] at the start of c, so their gap covers
        // only the delayed stage's wait.
        long[] times = new long[2];
        scheduler.addStage("first", 0L);
        record(scheduler, "a");
        task(scheduler, "b", () -> {
            ran.add("b");
            times[0] = System.nanoTime();
        });
        scheduler.addStage("delayed", 300L);
        task(scheduler, "c", () -> {
            times[1] = System.nanoTime();
            ran.add("c");
        });
        scheduler.addStage("last", 0L);
        record(scheduler, "d");
        scheduler.start();

        // A stage counts as reached only after its tasks have run, so d is already in the list
        // when this returns.
        scheduler.awaitStage("last");

        assertEquals(Arrays.asList("a", "b", "c", "d"), ran);
        // For example, with a 300 ms delay on "delayed", c must start at least 300 ms after b
        // ended.
        assertTrue(TimeUnit.NANOSECONDS.toMillis(times[1] - times[0]) >= 300L);
    }

    @Test
    public void awaitStageReturnsOnlyOnceTheStageIsReached() throws InterruptedException {
        InitScheduler scheduler = new InitScheduler();
        CountDownLatch release = new CountDownLatch(1);
        scheduler.addStage("before_authority", 0L);
        task(scheduler, "slow", () -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        scheduler.start();

        // The slow task is still blocked on release, so the stage cannot be reached within this
        // 200 ms window.
        assertFalse(awaitIn(scheduler, "before_authority", 200L));
        release.countDown();
        assertTrue(awaitIn(scheduler, "before_authority", 20000L));
    }

    @Test
    public void aStageCompletedFromOutsideWaitsForCompleteStage() throws InterruptedException {
        InitScheduler scheduler = new InitScheduler();
        scheduler.addStage("before_authority", 0L);
        // The third argument makes the stage wait for completeStage before it is passed.
        scheduler.addStage("after_authority", 0L, true);
        record(scheduler, "setupAppLog");
        scheduler.addStage("after_device_id", 0L, true);
        record(scheduler, "setupSdk");
        // completed before it is reached, as continue_splash_if_need does for after_device_id
        scheduler.completeStage("after_device_id");
        scheduler.start();

        scheduler.awaitStage("before_authority");
        // before_authority is reached but after_authority is held, and setupAppLog, a task of the
        // held stage, has not run: tasks wait behind the completion.
        assertFalse(awaitIn(scheduler, "after_authority", 200L));
        assertTrue(ran.isEmpty());

        scheduler.completeStage("after_authority");
        // after_device_id was already completed, so once after_authority is released nothing holds
        // it, and both held tasks run in order.
        assertTrue(awaitIn(scheduler, "after_device_id", 20000L));
        assertEquals(Arrays.asList("setupAppLog", "setupSdk"), ran);
    }

    @Test
    public void aFailingTaskIsLoggedAndTheStartGoesOn() throws InterruptedException {
        InitScheduler scheduler = new InitScheduler();
        scheduler.addStage("before_authority", 0L);
        // The throw must not stop the scheduler: setupNetwork, added after it in the same stage,
        // still runs, and the stage is still reached.
        task(scheduler, "setupChannel", () -> {
            throw new IllegalStateException("no channel");
        });
        record(scheduler, "setupNetwork");
        scheduler.start();

        assertTrue(awaitIn(scheduler, "before_authority", 20000L));
        assertEquals(Collections.singletonList("setupNetwork"), ran);
    }
}
