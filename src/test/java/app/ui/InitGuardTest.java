package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.init.InitScheduler;
import app.util.AppContextHolder;
import cn.lorriren.lite.ui.RequestPermissionActivity;
import cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity;
import cn.lorriren.presentation.base.BaseActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InitGuardTest {

    @After
    public void unregister() {
        BaseActivity.Companion.setActivityListener(null);
        // The App of a later test starts on a scheduler of its own.
        InitScheduler.setInstance(new InitScheduler());
    }

    @Test
    public void anActivityIsCreatedOnlyOnceItsStageIsReached() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        InitScheduler scheduler = new InitScheduler();
        InitScheduler.setInstance(scheduler);
        scheduler.addStage("after_device_id", 0L);
        scheduler.addStage("after_login_before_main_page", 0L, true);
        scheduler.start();
        InitGuard.INSTANCE.register();

        // A page that opts out (the country list) waits only for the device-id stage.
        assertFalse(Robolectric.buildActivity(SolmeLioActivity.class).create().get().isFinishing());

        AtomicBoolean completed = new AtomicBoolean();
        new Thread(() -> {
            try {
                Thread.sleep(300L);
            } catch (InterruptedException ignored) {
            }
            completed.set(true);
            scheduler.completeStage("after_login_before_main_page");
        }).start();
        // Any other page waits for the stage after login, here completed from outside.
        Robolectric.buildActivity(RequestPermissionActivity.class).create();
        assertTrue(completed.get());
    }
}
