/*
 * Drives the first-run consent dialog on a Robolectric main looper. setUp builds a fresh
 * InitScheduler holding one stage, "after_authority", a continuation that completes that stage
 * when it is resumed, and a real activity. It then runs AuthorityRunnable and idles the looper, so
 * the dialog is already showing when each test starts. Each test presses one dialog button through
 * click and then checks four things: the stored consent flag, whether the continuation was
 * resumed, the scheduler stage and whether the activity is finishing. All three fields are rebuilt
 * before every test.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.init.InitScheduler;
import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The first-run consent dialog the start sequence shows (AuthorityRunnable) on an activity.
 */
@RunWith(RobolectricTestRunner.class)
// App (the manifest's application) is not in the build yet: a plain Application hosts these tests.
@Config(application = android.app.Application.class)
public class ConsentTest {

    /** The start sequence's wait: once resumed it completes "after_authority", as initSequence does. */
    static final class SequenceContinuation implements Continuation<kotlin.Unit> {
        /**
         * The scheduler this continuation completes; it is the same instance the accept test later
         * waits on.
         */
        final InitScheduler scheduler;
        /**
         * Set only by resumeWith; the tests read it to tell whether the dialog let the start
         * sequence go on.
         */
        boolean resumed;

        SequenceContinuation(InitScheduler scheduler) {
            this.scheduler = scheduler;
        }

        /**
         * An empty context has no dispatcher, so resumeWith runs directly on whichever thread
         * calls it.
         */
        @Override public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        /**
         * The result is ignored: any resumption, success or failure, marks resumed and completes
         * the stage.
         */
        @Override public void resumeWith(Object result) {
            resumed = true;
            scheduler.completeStage("after_authority");
        }
    }

    private InitScheduler scheduler;
    private SequenceContinuation continuation;
    private Activity activity;

    @Before
    public void setUp() {
        // Set before anything below runs, so code under test that reads the held context gets this
        // test's application.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Drops any instance kept by an earlier test, so the consent flag asserted below starts
        // from this test's state.
        AppPrefs.instance = null;
        scheduler = new InitScheduler();
        // The only stage this test needs: the one the continuation completes on resumption.
        scheduler.addStage("after_authority", 0L, true);
        scheduler.start();
        continuation = new SequenceContinuation(scheduler);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The runnable is run directly, and the idle after it runs the main-looper work it posted,
        // so the dialog is up before any test begins.
        new AuthorityRunnable(activity, continuation).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * which is a DialogInterface button constant. The showing check makes a missing dialog fail
     * here. The idle after the click lets posted work, such as the toast or finish, run before the
     * caller asserts.
     */
    private void click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptingRecordsConsentAndCompletesAfterAuthority() throws Exception {
        // False before the click shows that the consent comes from pressing the button, not from
        // setUp.
        assertFalse(AppPrefs.getInstance().isPrivacyDataProtectGuideShowed());
        click(DialogInterface.BUTTON_POSITIVE);

        assertTrue(continuation.resumed);
        assertTrue(AppPrefs.getInstance().isPrivacyDataProtectGuideShowed());
        // awaitStage runs on another thread and is bounded by the latch's 5-second timeout, so a
        // stage that never completes fails the test instead of hanging it.
        CountDownLatch reached = new CountDownLatch(1);
        new Thread(() -> {
            scheduler.awaitStage("after_authority");
            reached.countDown();
        }).start();
        assertTrue(reached.await(5, TimeUnit.SECONDS));
        // Accepting leaves the activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void decliningShowsTheConsentMessageAndClosesTheActivity() {
        click(DialogInterface.BUTTON_NEGATIVE);

        // Declining must show a toast with exactly this text and finish the activity, without
        // resuming the sequence and without storing consent.
        assertEquals("需要获得您的同意，示例应用才能继续提供服务", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(continuation.resumed);
        assertFalse(AppPrefs.getInstance().isPrivacyDataProtectGuideShowed());
    }
}
