/*
 * Sends real requests from the app's network layer to the local ApiServer that NetworkTestBase
 * starts and signs a fresh user into before each test. Calls are built through LorrirenApi, the
 * post helper, the API holder classes and, in one case, the TTNet call factory. ApiCallsKt.execute
 * runs each call and returns its decoded response. The tests check codes and that data written by
 * one call comes back through another.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.SsCall;
import com.bytedance.ttnet.TTNetInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.api.CheckInApiHolder;
import app.api.FeedbackApiHolder;
import app.net.bootstrap.NetworkBootstrap;
import app.network.api.LorrirenApi;
import app.network2.FileBody;
import cn.lorriren.network.entity.NAssetUploadRequest;
import cn.lorriren.network.entity.NAssetUploadResponse;
import cn.lorriren.network.entity.NCreateSpaceRequest;
import cn.lorriren.network.entity.NCreateSpaceResponse;
import cn.lorriren.network.entity.NFeedback;
import cn.lorriren.network.entity.NGetCheckInResponse;
import cn.lorriren.network.entity.NGetSettingsRequest;
import cn.lorriren.network.entity.NGetSettingsResponse;
import cn.lorriren.network.entity.NGetUpdatesRequest;
import cn.lorriren.network.entity.NGetUpdatesResponse;
import cn.lorriren.network.entity.NGetUserFeedbackRequest;
import cn.lorriren.network.entity.NGetUserFeedbackResponse;
import cn.lorriren.network.entity.NGetUserResponse;
import cn.lorriren.network.entity.NGetUserSelfProfileResponse;
import cn.lorriren.network.entity.NPackSpace;
import cn.lorriren.network.entity.NPostUserFeedbackRequest;
import cn.lorriren.network.response.NChunkInfoResponse;
import cn.lorriren.network.response.NResponse;
import core.ext.ApiCallsKt;
import host.common.ttnet.depend.NetDepend;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiTransportTest extends NetworkTestBase {

    @Test
    public void settingsComeBackIntoTheSettingsResponse() {
        // In Java the ${sourceFrom} in this path is literal text, not interpolation; the TTNet
        // test below writes the source-from value 1, set by the base class, directly into its
        // path.
        NGetSettingsResponse response = ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/GetSettings", new NGetSettingsRequest(), NGetSettingsResponse.class));
        assertEquals(0, response.code);
        assertNotNull(response.getData());
    }

    @Test
    public void profileIsTheSignedInUser() {
        // A user is new on the first getUser after sign-in and no longer new on the next one, so
        // the order of these three calls matters.
        NGetUserResponse first = ApiCallsKt.execute(LorrirenApi.getInstance().getUser());
        NGetUserSelfProfileResponse profile = ApiCallsKt.execute(LorrirenApi.getInstance().getProfile());
        NGetUserResponse second = ApiCallsKt.execute(LorrirenApi.getInstance().getUser());
        // The uid from getUser and the id from the profile name the same signed-in user.
        assertEquals(first.getData().getLorrirenUid(), profile.getData().getId());
        assertTrue(first.getData().isNew());
        assertFalse(second.getData().isNew());
    }

    @Test
    public void createdSpaceIsInTheSpaceList() {
        NCreateSpaceResponse created = ApiCallsKt.execute(LorrirenApi.getInstance().createSpace(new NCreateSpaceRequest("Family", null, null)));
        NGetUpdatesResponse updates = ApiCallsKt.execute(LorrirenApi.getInstance().getUpdates(new NGetUpdatesRequest(null, null)));
        // The fresh user owns no other space, so the created one is first in the list.
        NPackSpace listed = updates.getData().getUserData().getSpaceList().get(0);
        assertEquals(created.getData().getId(), listed.getId());
        assertEquals("Family", listed.getName());
        // Only the creator is a member yet.
        assertEquals(Long.valueOf(1), listed.getMemberNum());
        assertNotNull(updates.getPagination().getNext());
    }

    @Test
    public void expiredTokenGives20104AndUnknownToken20101() {
        // The server expires the very token this test signed in with.
        ApiServer.get().expireToken(token);
        assertEquals(20104, ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).code);
        // Replaces the session with a token the server never issued.
        app.prefs.AppPrefs.getInstance().setSessionToken("never-given-out");
        assertEquals(20101, ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).code);
    }

    @Test
    public void uploadedChunksBecomeAnAssetServedAsMedia() throws Exception {
        // The bytes need not be a real JPEG; the server gives them back unchanged.
        byte[] bytes = "not really a jpeg".getBytes();
        // "m1" is the md5 key that ties the chunk info, the chunk upload and the asset together;
        // nothing is stored yet, so the offset is 0.
        NChunkInfoResponse before = ApiCallsKt.execute(LorrirenApi.getInstance().getChunkInfo("m1", bytes.length, 0, 0));
        assertEquals(0, before.data.offset);
        // One chunk covers the whole file, from offset 0 to its full length.
        NResponse chunk = ApiCallsKt.execute(LorrirenApi.getInstance().uploadChunk("m1", 0, bytes.length, new Bytes(bytes)));
        assertEquals(0, chunk.code);
        NAssetUploadResponse asset = ApiCallsKt.execute(LorrirenApi.getInstance().uploadAsset(
                new Gson().fromJson("{\"size\":" + bytes.length + ",\"md5\":\"m1\",\"format\":\"image/jpeg\"}", NAssetUploadRequest.class)));
        // The asset's bytes are served under /origin/ followed by its id.
        String media = client().getRaw(baseUrl + "/origin/" + asset.getData().getId(), new HashMap<>(), null);
        // Comparing through a String works here only because the content is plain ASCII.
        assertArrayEquals(bytes, media.getBytes());
    }

    @Test
    public void backendHoldersReachTheServer() {
        NGetCheckInResponse checkIn = ApiCallsKt.execute(new CheckInApiHolder().getApi().getCheckIn());
        assertTrue(checkIn.getData().getCanCheckin());
        FeedbackApiHolder feedback = new FeedbackApiHolder();
        // Feedback posted under "33" is read back through the same holder with "33" as well.
        ApiCallsKt.execute(feedback.getApi().postUserFeedback(new NPostUserFeedbackRequest("33", "photos vanish", null, null, null, null, null, null)));
        NGetUserFeedbackResponse list = ApiCallsKt.execute(feedback.getApi().getUserFeedbacks(new NGetUserFeedbackRequest(0L, "33", 2000L, null, null, null)));
        // The fresh user has sent only this feedback, so it comes first.
        NFeedback only = list.getData().getFeedbacks().get(0);
        assertEquals("photos vanish", only.getContent());
    }

    @Test
    public void ttnetCallFactoryCarriesRequestsToTheServer() throws Exception {
        // TTNet needs its dependency set before the call factory can create calls.
        TTNetInit.setTTNetDepend(new NetDepend(RuntimeEnvironment.getApplication()));
        // The session token goes in this header, because this call bypasses the app's own request
        // builder.
        List<Header> headers = Collections.singletonList(new Header("x-lorriren-token", token));
        SsCall call = NetworkBootstrap.safeCallFactoryProvider.createCallFactory()
                .newSsCall(new Request("POST", baseUrl + "/sf/1/v4/GetUserSelfProfile", headers, "{}".getBytes(), "application/json"));
        // The raw body is decoded by hand with Gson, as the TTNet call returns it unparsed.
        NGetUserSelfProfileResponse profile = new Gson().fromJson(call.execute().body(), NGetUserSelfProfileResponse.class);
        assertEquals(0, profile.code);
        assertNotNull(profile.getData().getId());
    }

    /**
     * An in-memory FileBody: length is the array size and writeTo sends the whole array at once.
     */
    static final class Bytes implements FileBody {
        final byte[] bytes;

        Bytes(byte[] bytes) {
            this.bytes = bytes;
        }

        public String fileName() {
            return "chunk";
        }

        public long length() {
            return bytes.length;
        }

        public String mimeType() {
            return "application/octet-stream";
        }

        public void writeTo(OutputStream out) throws IOException {
            out.write(bytes);
        }
    }
}
