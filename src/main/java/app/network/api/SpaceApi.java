/*
 * Declares the space-related calls as factories of request descriptions. Each method returns an
 * ApiBean, or a SimpleHttpApiBean for getLocations, whose type argument names the model class the
 * response is read into. Most methods take one request object and pair each NXxxRequest with its
 * matching NXxxResponse. getUser and getProfile take no arguments, and the chunk, self-profile and
 * location calls take plain values instead of a request object. The returned bean carries URL,
 * method and body, and whoever receives it runs the call.
 */
package app.network.api;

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

import java.util.Map;

import app.network2.FileBody;

public interface SpaceApi {
    /**
     * One of the two calls here with no arguments; getProfile is the other.
     */
    ApiBean<NGetUserResponse> getUser();

    ApiBean<NApplyInviteForSpaceResponse> applyInviteForSpace(final NApplyInviteForSpaceRequest request);

    ApiBean<NApplyTokenForSpaceResponse> applyTokenForSpace(final NApplyTokenForSpaceRequest request);

    ApiBean<NAssetUploadResponse> uploadAsset(final NAssetUploadRequest request);

    ApiBean<NCreateSpaceResponse> createSpace(final NCreateSpaceRequest request);

    ApiBean<NDeleteSpaceResponse> deleteSpace(final NDeleteSpaceRequest request);

    ApiBean<NGetAssetCvInfoResponse> getAssetCvInfo(final NGetAssetCvInfoRequest request);

    ApiBean<NGetAssetFaceFeatureResponse> getAssetFaceFeature(final NGetAssetFaceFeatureRequest request);

    ApiBean<NGetInviteForSpaceResponse> getInviteForSpace(final NGetInviteForSpaceRequest request);

    ApiBean<NGetSpaceMessageResponse> getSpaceMessage(final NGetSpaceMessageRequest request);

    ApiBean<NGetSpacePreviewResponse> getSpacePreview(final NGetSpacePreviewRequest request);

    ApiBean<NGetSpaceTokenPreviewResponse> getSpaceTokenPreview(final NGetSpaceTokenPreviewRequest request);

    ApiBean<NGetSpaceTokenResponse> getSpaceToken(final NGetSpaceTokenRequest request);

    ApiBean<NGetUpdatesResponse> getUpdates(final NGetUpdatesRequest request);

    /**
     * Pairs by name like the others, but with the NM prefix on both request and response types.
     */
    ApiBean<NMGetAssetEncResponse> getAssetEnc(final NMGetAssetEncRequest request);

    ApiBean<NPostSpaceActivityResponse> postSpaceActivity(final NPostSpaceActivityRequest request);

    ApiBean<NPostSyncCommandResponse> postSyncCommand(final NPostSyncCommandRequest request);

    ApiBean<NShareAssetsResponse> shareAssets(final NShareAssetsRequest request);

    /**
     * Base update call; the variants declared further down reuse its request and response types.
     */
    ApiBean<NUpdateSpaceResponse> updateSpace(final NUpdateSpaceRequest request);

    ApiBean<NVerifyApplicationForSpaceResponse> verifyApplicationForSpace(final NVerifyApplicationForSpaceRequest request);

    /**
     * Takes a space id and three long offsets rather than a request object, so positions beyond
     * the int range can be expressed.
     */
    ApiBean<NChunkInfoResponse> getChunkInfo(String spaceId, long offset, long afterOffset, long headOffset);

    /**
     * Carries the chunk data as a FileBody rather than as a request entity, and its response is
     * the generic NResponse rather than a dedicated type.
     */
    ApiBean<NResponse> uploadChunk(String spaceId, long toOffset, long headOffset, FileBody fileBody);

    /**
     * Needs both a space id and a user id; getProfile returns the same response type without
     * either.
     */
    ApiBean<NGetUserSelfProfileResponse> getUserSelfProfile(String spaceId, String userId);

    /**
     * The only call that returns a SimpleHttpApiBean, the type TypedRequestBuilder.build produces,
     * and it takes a map of keys to LatLong rather than a request entity.
     */
    SimpleHttpApiBean<NLocationsResponse> getLocations(Map<String, LatLong> latLongs);

    // Further update-space variants sharing the same request and response types
    ApiBean<NUpdateSpaceResponse> muteSpace(final NUpdateSpaceRequest request);

    /**
     * As with muteSpace, the signature does not say which request fields must be filled; the same
     * request class serves every variant, so only the method called tells them apart.
     */
    ApiBean<NUpdateSpaceResponse> renameSpace(final NUpdateSpaceRequest request);

    ApiBean<NUpdateSpaceResponse> transferSpaceOwner(final NUpdateSpaceRequest request);

    ApiBean<NUpdateSpaceResponse> pinSpace(final NUpdateSpaceRequest request);

    ApiBean<NUpdateSpaceResponse> deleteSpaceMembers(final NUpdateSpaceRequest request);

    ApiBean<NUpdateSpaceResponse> updateSpaceManagers(final NUpdateSpaceRequest request);

    /**
     * Returns the same response type as getUserSelfProfile but takes no space or user id.
     */
    ApiBean<NGetUserSelfProfileResponse> getProfile();

    ApiBean<NUpdateSpaceResponse> updateSpaceNickname(final NUpdateSpaceRequest request);

    ApiBean<NUpdateSpaceResponse> updateSpaceCover(final NUpdateSpaceRequest request);

    /**
     * Last of the update variants; it shares both types with updateSpace like the rest.
     */
    ApiBean<NUpdateSpaceResponse> updatePermissionAddFeed(final NUpdateSpaceRequest request);
}
