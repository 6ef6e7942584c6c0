/*
 * Checks two repositories against the test server that NetworkTestBase provides. Feedback posted
 * through one repository is read back through another, and a VIP upgrade run after creating a
 * payment order that is never paid ends in a failure result.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.common.result.Result;
import app.config.FeedbackList;
import app.config.WxPayResult;
import app.network.NetworkTestBase;
import app.repository.FeedbackRepository;
import app.repository.PostFeedbackRepository;
import app.repository.WeixinPayRepository;
import app.vip.UpgradeVipCoroutineKt;
import app.vip.VipViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileRepositoriesTest extends NetworkTestBase {

    @Test
    public void postedFeedbackIsReadBackFromTheServer() {
        new PostFeedbackRepository().postUserFeedback("photos vanish", "me@example.com", "", "settings");
        FeedbackList list = new FeedbackRepository().getUserFeedbacks("");
        // Exactly one message is expected, so the list read back must hold only the feedback
        // posted just above.
        assertEquals(1, list.getFeedbackMsg().size());
        assertEquals("photos vanish", list.getFeedbackMsg().get(0).getContent());
    }

    @Test
    public void vipUpgradeIsRefusedWhileTheOrderIsUnpaid() throws Exception {
        WxPayResult order = new WeixinPayRepository().createWeixinPayOrder("vip_month");
        VipViewModel vm = new VipViewModel();
        // The suspend function is called from Java by passing it the continuation that runBlocking
        // supplies, and runBlocking blocks this thread until the coroutine finishes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> UpgradeVipCoroutineKt.upgradeVipCoroutine(1, vm, cont));
        // Runs the tasks posted to the main looper, so the upgrade result the view model publishes
        // is there to read.
        ShadowLooper.idleMainLooper();
        Result<Boolean> result = vm.getUpgradeResult().getValue();
        assertTrue(result.isFailure());
        assertFalse(order.getOrderId().isEmpty());
    }
}
