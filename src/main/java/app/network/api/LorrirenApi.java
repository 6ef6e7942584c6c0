/*
 * Implements SpaceApi by describing each remote call as a typed ApiBean. Every method asks the
 * shared httpClient for a fresh builder, sets the HTTP verb and appends an endpoint path. It then
 * attaches a request object, query parameters, a params map or a file body, and returns what build
 * produces for the expected response class. Two process-wide instances are created lazily under
 * the class lock: getInstance binds to the main API host from AppPrefs, and getDefault uses the
 * backup host when it is usable and otherwise reuses getInstance. Paths containing ${sourceFrom}
 * reach the builder as literal text, since nothing in this class replaces that placeholder.
 */
package app.network.api;

import android.text.TextUtils;

import app.network2.FileBody;
import app.util.JsonUtils;
import app.prefs.AppPrefs;
import cn.lorriren.domain.core.entity.LatLong;
import cn.lorriren.network.entity.NApplyInviteForSpaceRequest;
import cn.lorriren.network.entity.NApplyInviteForSpaceResponse;
import cn.lorriren.network.entity.NApplyTokenForSpaceRequest;
import cn.lorriren.network.entity.NApplyTokenForSpaceResponse;
import cn.lorriren.network.entity.NAssetUploadRequest;
import cn.lorriren.network.entity.NAssetUploadResponse;
import cn.lorriren.network.response.NChunkInfoResponse;
import cn.lorriren.network.entity.NCreateSpaceRequest;
import cn.lorriren.network.entity.NCreateSpaceResponse;
import cn.lorriren.network.entity.NDeleteSpaceRequest;
import cn.lorriren.network.entity.NDeleteSpaceResponse;
import cn.lorriren.network.entity.NGetAssetCvInfoRequest;
import cn.lorriren.network.entity.NGetAssetCvInfoResponse;
import cn.lorriren.network.entity.NGetAssetFaceFeatureRequest;
import cn.lorriren.network.entity.NGetAssetFaceFeatureResponse;
import cn.lorriren.network.entity.NGetInviteForSpaceRequest;
import cn.lorriren.network.entity.NGetInviteForSpaceResponse;
import cn.lorriren.network.entity.NGetSpaceMessageRequest;
import cn.lorriren.network.entity.NGetSpaceMessageResponse;
import cn.lorriren.network.entity.NGetSpacePreviewRequest;
import cn.lorriren.network.entity.NGetSpacePreviewResponse;
import cn.lorriren.network.entity.NGetSpaceTokenPreviewRequest;
import cn.lorriren.network.entity.NGetSpaceTokenPreviewResponse;
import cn.lorriren.network.entity.NGetSpaceTokenRequest;
import cn.lorriren.network.entity.NGetSpaceTokenResponse;
import cn.lorriren.network.entity.NGetUpdatesRequest;
import cn.lorriren.network.entity.NGetUpdatesResponse;
import cn.lorriren.network.entity.NGetUserResponse;
import cn.lorriren.network.entity.NGetUserSelfProfileResponse;
import cn.lorriren.network.response.NLocationsResponse;
import cn.lorriren.network.entity.NMGetAssetEncRequest;
import cn.lorriren.network.entity.NMGetAssetEncResponse;
import cn.lorriren.network.entity.NPostSpaceActivityRequest;
import cn.lorriren.network.entity.NPostSpaceActivityResponse;
import cn.lorriren.network.entity.NPostSyncCommandRequest;
import cn.lorriren.network.entity.NPostSyncCommandResponse;
import cn.lorriren.network.response.NResponse;
import cn.lorriren.network.entity.NShareAssetsRequest;
import cn.lorriren.network.entity.NShareAssetsResponse;
import cn.lorriren.network.entity.NUpdateSpaceRequest;
import cn.lorriren.network.entity.NUpdateSpaceResponse;
import cn.lorriren.network.entity.NVerifyApplicationForSpaceRequest;
import cn.lorriren.network.entity.NVerifyApplicationForSpaceResponse;

import java.util.HashMap;
import java.util.Map;

public final class LorrirenApi implements SpaceApi {
    /**
     * Filled on the first getInstance call and reused afterwards; because it is public and
     * non-final, other code can also assign it, and getInstance then returns whatever was stored.
     */
    public static LorrirenApi defaultInstance;
    /**
     * Filled on the first getDefault call; it can end up referring to the very same object as
     * defaultInstance when no distinct backup host is configured.
     */
    public static LorrirenApi customInstance;

    static {
        // Builds clients for the two built-in endpoints without keeping them.
        new LorrirenApi("https://main.photoservice.example");
        new LorrirenApi("https://backend.photoservice.example");
    }

    /**
     * Bound to a single base URL for the life of this object; every endpoint method takes a new
     * builder from it, so no request state leaks from one call into the next.
     */
    public ApiBuilderFactory httpClient;

    /**
     * The URL is handed to forBaseUrl without any check, so an empty or null host from preferences
     * reaches the factory unchanged.
     */
    public LorrirenApi(String apiUrl) {
        this.httpClient = ApiBuilderFactory.forBaseUrl(apiUrl);
    }

    // Uses the backup host when one is set and differs from the main host.
    public static LorrirenApi getDefault() {
        // Double-checked creation: the outer test avoids taking the lock once the instance exists,
        // and the inner test stops a second thread that waited on the lock from building another
        // client. Hosts are read only on that first call, so later preference changes are not
        // picked up. For example, apiHost "a" with backupHost "a", or with an empty backupHost,
        // falls to getInstance, making both fields share one client.
        if (customInstance == null) {
            synchronized (LorrirenApi.class) {
                if (customInstance == null) {
                    String apiHost = AppPrefs.getInstance().getApiHost();
                    String backupHost = AppPrefs.getInstance().getBackupApiHost();
                    if (!TextUtils.isEmpty(backupHost) && !TextUtils.equals(apiHost, backupHost)) {
                        customInstance = new LorrirenApi(backupHost);
                    } else {
                        // getInstance locks the same LorrirenApi.class monitor, which this thread
                        // already holds; Java monitors are reentrant, so the nested call does not
                        // block.
                        customInstance = getInstance();
                    }
                }
            }
        }
        return customInstance;
    }

    /**
     * The client for the app's own API calls (CV info, asset keys), on the main API host.
     */
    public static SpaceApi getOpenApiClient() {
        return getInstance();
    }

    /**
     * Lazy creation on the main host, using the same double-checked pattern as getDefault; the
     * host preference is read once, when the first caller arrives.
     */
    public static LorrirenApi getInstance() {
        if (defaultInstance == null) {
            synchronized (LorrirenApi.class) {
                if (defaultInstance == null) {
                    String apiHost = AppPrefs.getInstance().getApiHost();
                    defaultInstance = new LorrirenApi(apiHost);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public ApiBean<NGetUserResponse> getUser() {
        // POST with an empty Object as body, so the request still carries a body although GetUser
        // takes no arguments; getProfile builds its request the same way.
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.requestMethod = ApiBean.RequestMethod.POST;
        // Assigning requestMethod directly and calling setRequestMethod, as the other methods do,
        // are used interchangeably in this class.
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/GetUser");
        builderRequestBuilder.setBody(new Object());
        return builderRequestBuilder.build(NGetUserResponse.class);
    }

    @Override
    public SimpleHttpApiBean<NLocationsResponse> getLocations(Map<String, LatLong> params) {
        ApiBuilderFactory factory = this.httpClient;
        // Unlike the other methods, this one does not use newBuilder; it creates a
        // TypedRequestBuilder with inner-class syntax on the same factory, passing its baseUrl,
        // and that builder's build yields a SimpleHttpApiBean.
        ApiBuilderFactory.TypedRequestBuilder typedBuilder = factory.new TypedRequestBuilder(factory.baseUrl);
        typedBuilder.requestMethod = ApiBean.RequestMethod.POST;
        // appendPath returns the builder, and the tag is set on that returned object, which is the
        // one that is built.
        ApiBuilderFactory.TypedRequestBuilder pathBuilder = typedBuilder.appendPath("/v1/locations");
        // The location map travels as its JSON text in tag rather than through setBody; each map
        // key becomes a property name holding the serialized LatLong.
        pathBuilder.tag = JsonUtils.toJson(params);
        return pathBuilder.build(NLocationsResponse.class);
    }

    @Override
    public ApiBean<NApplyInviteForSpaceResponse> applyInviteForSpace(NApplyInviteForSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        // The v3 endpoints use a fixed path, while the v4 ones carry the ${sourceFrom} segment;
        // moving a call between versions means changing both the prefix and the placeholder.
        builderRequestBuilder.appendPath("/v3/ApplyInviteForSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NApplyInviteForSpaceResponse.class);
    }

    @Override
    public ApiBean<NApplyTokenForSpaceResponse> applyTokenForSpace(NApplyTokenForSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/ApplyTokenForSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NApplyTokenForSpaceResponse.class);
    }

    @Override
    public ApiBean<NAssetUploadResponse> uploadAsset(NAssetUploadRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/AssetUpload");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NAssetUploadResponse.class);
    }

    @Override
    public ApiBean<NChunkInfoResponse> getChunkInfo(String md5, long size, long spaceId, long crc) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        // GET with query parameters only and no body; it shares the /asset/upload path with
        // uploadChunk, which is told apart by the POST verb and its offset parameter.
        builderRequestBuilder.requestMethod = ApiBean.RequestMethod.GET;
        builderRequestBuilder.appendPath("/asset/upload");
        // The String parameter goes through addQueryParam, while the numeric ones use
        // addQueryParams with boxed values.
        builderRequestBuilder.addQueryParam("md5", md5);
        // Primitive longs are boxed for addQueryParams. Zero and negative values are sent
        // unchanged.
        builderRequestBuilder.addQueryParams("size", Long.valueOf(size));
        builderRequestBuilder.addQueryParams("space", Long.valueOf(spaceId));
        builderRequestBuilder.addQueryParams("crc", Long.valueOf(crc));
        return builderRequestBuilder.build(NChunkInfoResponse.class);
    }

    @Override
    public ApiBean<NGetAssetCvInfoResponse> getAssetCvInfo(NGetAssetCvInfoRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/GetAssetCvInfo");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NGetAssetCvInfoResponse.class);
    }

    @Override
    public ApiBean<NGetAssetFaceFeatureResponse> getAssetFaceFeature(NGetAssetFaceFeatureRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/GetAssetFaceFeature");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NGetAssetFaceFeatureResponse.class);
    }

    @Override
    public ApiBean<NGetInviteForSpaceResponse> getInviteForSpace(NGetInviteForSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/GetInviteForSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NGetInviteForSpaceResponse.class);
    }

    @Override
    public ApiBean<NGetSpaceMessageResponse> getSpaceMessage(NGetSpaceMessageRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/GetSpaceMessages");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NGetSpaceMessageResponse.class);
    }

    @Override
    public ApiBean<NGetSpacePreviewResponse> getSpacePreview(NGetSpacePreviewRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/GetSpacePreview");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NGetSpacePreviewResponse.class);
    }

    @Override
    public ApiBean<NGetSpaceTokenResponse> getSpaceToken(NGetSpaceTokenRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/GetSpaceToken");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NGetSpaceTokenResponse.class);
    }

    @Override
    public ApiBean<NGetSpaceTokenPreviewResponse> getSpaceTokenPreview(NGetSpaceTokenPreviewRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/GetSpaceTokenPreview");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NGetSpaceTokenPreviewResponse.class);
    }

    @Override
    public ApiBean<NGetUpdatesResponse> getUpdates(NGetUpdatesRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/GetUpdates");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NGetUpdatesResponse.class);
    }

    @Override
    public ApiBean<NGetUserSelfProfileResponse> getUserSelfProfile(String secretDigit, String secretDigitPrev) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        // PATCH to /users/self with form-style params, not a request object, although it returns
        // the same response type as getProfile, which POSTs to GetUserSelfProfile.
        builderRequestBuilder.requestMethod = ApiBean.RequestMethod.PATCH;
        builderRequestBuilder.appendPath("/users/self");
        // A fresh builder may have no params map yet, so one is created before the first put.
        if (builderRequestBuilder.params == null) {
            builderRequestBuilder.params = new HashMap<>();
        }
        // Both values are stored as given, and HashMap accepts null values, so a null digit is
        // kept as a null entry rather than rejected.
        builderRequestBuilder.params.put("secret_digit", secretDigit);
        if (builderRequestBuilder.params == null) {
            builderRequestBuilder.params = new HashMap<>();
        }
        builderRequestBuilder.params.put("secret_digit_prev", secretDigitPrev);
        return builderRequestBuilder.build(NGetUserSelfProfileResponse.class);
    }

    @Override
    public ApiBean<NShareAssetsResponse> shareAssets(NShareAssetsRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/ShareAssets");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NShareAssetsResponse.class);
    }

    @Override
    public ApiBean<NDeleteSpaceResponse> deleteSpace(NDeleteSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/DeleteSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NDeleteSpaceResponse.class);
    }

    @Override
    public ApiBean<NUpdateSpaceResponse> updateSpace(NUpdateSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/UpdateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiBean<NCreateSpaceResponse> createSpace(NCreateSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/CreateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NCreateSpaceResponse.class);
    }

    @Override
    public ApiBean<NResponse> uploadChunk(String md5, long fileOffset, long fileSize, FileBody body) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        // Sends one slice of a file: md5 names the file, and offset and size locate the slice,
        // sent as given. The same md5 with offsets 0 and 1048576 addresses two different slices of
        // that file.
        builderRequestBuilder.requestMethod = ApiBean.RequestMethod.POST;
        builderRequestBuilder.appendPath("/asset/upload");
        builderRequestBuilder.addQueryParam("md5", md5);
        builderRequestBuilder.addQueryParams("offset", Long.valueOf(fileOffset));
        builderRequestBuilder.addQueryParams("size", Long.valueOf(fileSize));
        // The FileBody is wrapped in ApiBean.ApiBody only when the builder holds no body yet; with
        // a builder fresh from newBuilder this is the path taken.
        if (builderRequestBuilder.body == null) {
            builderRequestBuilder.body = new ApiBean.ApiBody<>(body);
        }
        return builderRequestBuilder.build(NResponse.class);
    }

    @Override
    public ApiBean<NPostSpaceActivityResponse> postSpaceActivity(NPostSpaceActivityRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/PostSpaceActivity");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NPostSpaceActivityResponse.class);
    }

    @Override
    public ApiBean<NMGetAssetEncResponse> getAssetEnc(NMGetAssetEncRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/MGetAssetEnc");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NMGetAssetEncResponse.class);
    }

    @Override
    public ApiBean<NPostSyncCommandResponse> postSyncCommand(NPostSyncCommandRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/PostSyncCommand");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NPostSyncCommandResponse.class);
    }

    @Override
    public ApiBean<NVerifyApplicationForSpaceResponse> verifyApplicationForSpace(NVerifyApplicationForSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/VerifyApplicationForSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NVerifyApplicationForSpaceResponse.class);
    }

    @Override
    public ApiBean<NGetUserSelfProfileResponse> getProfile() {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        // Same empty-body POST pattern as getUser, on the v4 path with the ${sourceFrom} segment.
        builderRequestBuilder.requestMethod = ApiBean.RequestMethod.POST;
        builderRequestBuilder.appendPath("/sf/${sourceFrom}/v4/GetUserSelfProfile");
        builderRequestBuilder.setBody(new Object());
        return builderRequestBuilder.build(NGetUserSelfProfileResponse.class);
    }

    /**
     * The named UpdateSpace methods (muteSpace ... updatePermissionAddFeed) build the same POST to
     * /v3/UpdateSpace as updateSpace. Any change
     * to that endpoint has to be repeated in each of them.
     */
    @Override
    public ApiBean<NUpdateSpaceResponse> updatePermissionAddFeed(NUpdateSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/UpdateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiBean<NUpdateSpaceResponse> muteSpace(NUpdateSpaceRequest req) {
        // The built request is identical to updateSpace's, so the server can tell these calls
        // apart only by which fields the caller filled in req.
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/UpdateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiBean<NUpdateSpaceResponse> renameSpace(NUpdateSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/UpdateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiBean<NUpdateSpaceResponse> transferSpaceOwner(NUpdateSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/UpdateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiBean<NUpdateSpaceResponse> pinSpace(NUpdateSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/UpdateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiBean<NUpdateSpaceResponse> deleteSpaceMembers(NUpdateSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/UpdateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiBean<NUpdateSpaceResponse> updateSpaceManagers(NUpdateSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/UpdateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiBean<NUpdateSpaceResponse> updateSpaceNickname(NUpdateSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/UpdateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiBean<NUpdateSpaceResponse> updateSpaceCover(NUpdateSpaceRequest req) {
        ApiBuilderFactory.RequestBuilder builderRequestBuilder = this.httpClient.newBuilder();
        builderRequestBuilder.appendPath("/v3/UpdateSpace");
        builderRequestBuilder.setRequestMethod(ApiBean.RequestMethod.POST);
        builderRequestBuilder.setBody(req);
        return builderRequestBuilder.build(NUpdateSpaceResponse.class);
    }
}
