/*
 * Checks rules the local server enforces, reached through the app's API. A Weixin pay order
 * reports status 0 until the test server marks it paid and 1 after, and VipUpgrade fails before
 * payment and succeeds after. A like sent as a sync command in a new space must then show in that
 * space's feed as the signed-in user's id.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.api.PayApiHolder;
import app.network.api.LorrirenApi;
import cn.lorriren.network.data.NCommand;
import cn.lorriren.network.entity.NActivityLikeParam;
import cn.lorriren.network.entity.NCreateSpaceRequest;
import cn.lorriren.network.entity.NCreateWeixinPayOrderRequest;
import cn.lorriren.network.entity.NCreateWeixinPayOrderResponse;
import cn.lorriren.network.entity.NGetUpdatesRequest;
import cn.lorriren.network.entity.NGetUpdatesResponse;
import cn.lorriren.network.entity.NGetVipOrderStatusRequest;
import cn.lorriren.network.entity.NGetVipOrderStatusResponse;
import cn.lorriren.network.entity.NPostSpaceActivityRequest;
import cn.lorriren.network.entity.NPostSpaceActivityResponse;
import cn.lorriren.network.entity.NPostSyncCommandRequest;
import cn.lorriren.network.entity.NPostSyncCommandResponse;
import cn.lorriren.network.entity.NVipUpgradeRequest;
import cn.lorriren.network.entity.NVipUpgradeResponse;
import core.ext.ApiCallsKt;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerRulesTest extends NetworkTestBase {

    @Test
    public void weixinOrderStaysUnpaidUntilMarkedPaid() {
        NCreateWeixinPayOrderResponse order = ApiCallsKt.execute(new PayApiHolder().getApi().createWeixinPayOrder(new NCreateWeixinPayOrderRequest("vip_month")));
        // The order id arrives as a string and is parsed, because the status request takes a long.
        long orderId = Long.parseLong(order.getData().getOrderId());
        NGetVipOrderStatusRequest status = new NGetVipOrderStatusRequest(orderId);
        // A new order reads back as 0 until it is paid.
        assertEquals(Long.valueOf(0), ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/GetVipOrderStatus", status, NGetVipOrderStatusResponse.class)).getData().getStatus());
        NVipUpgradeRequest upgrade = new NVipUpgradeRequest(1L);
        // Upgrading against an unpaid order must give a nonzero code.
        assertNotEquals(0, ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/VipUpgrade", upgrade, NVipUpgradeResponse.class)).code);
        // The test server's own hook stands in for the payment step, and it takes the id as a
        // string.
        ApiServer.get().markOrderPaid(Long.toString(orderId));
        assertEquals(Long.valueOf(1), ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/GetVipOrderStatus", status, NGetVipOrderStatusResponse.class)).getData().getStatus());
        // The same upgrade request that failed before now returns 0.
        assertEquals(0, ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/VipUpgrade", upgrade, NVipUpgradeResponse.class)).code);
    }

    @Test
    public void likeCommandShowsInTheSpaceFeed() {
        LorrirenApi api = LorrirenApi.getInstance();
        long spaceId = ApiCallsKt.execute(api.createSpace(new NCreateSpaceRequest("Trip", null, null))).getData().getId();
        // The activity has no media, only the text "day one".
        NPostSpaceActivityResponse posted = ApiCallsKt.execute(api.postSpaceActivity(new NPostSpaceActivityRequest(null, spaceId, Collections.emptyList(), "day one", null)));
        long activityId = posted.getData().getActivity().getId();
        // The command names the activity it likes through its parameter.
        NCommand like = new NCommand("activity_like", 7L, 0L, new NActivityLikeParam(activityId));
        NPostSyncCommandResponse result = ApiCallsKt.execute(api.postSyncCommand(new NPostSyncCommandRequest(spaceId, Collections.singletonList(like))));
        // Each command in the batch gets its own result; the only one must have code 0.
        assertEquals(Long.valueOf(0), result.getData().getResults().get(0).getCode());
        NGetUpdatesResponse feed = ApiCallsKt.execute(api.getUpdates(new NGetUpdatesRequest(spaceId, null)));
        Long liker = ApiCallsKt.execute(api.getProfile()).getData().getId();
        // The new space holds one activity, and its like list holds just the signed-in user.
        assertEquals(Collections.singletonList(liker), feed.getData().getSpaceData().getActivityList().get(0).getLikeList());
    }
}
