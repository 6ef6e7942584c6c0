/*
 * Implements the space repository against a remote API, turning each call into one request on a
 * single shared SpaceApi client and converting the unwrapped reply. Space-editing calls send an
 * NUpdateSpaceRequest built by an extension factory and map the returned data to Space2 through a
 * new SpaceEntityMapper, throwing a client empty-response exception when data is absent. Like,
 * unlike, comment, activity-deletion and asset-deletion calls instead serialize one NCommand with
 * a JSON payload and the current time into a sync-command request, and succeed only when the first
 * result has code 0. postSpaceActivity also matches the server's asset ids against locally stored
 * assets from AssetStore to attach md5 tokens.
 */
package app.di.modules.factories

import cn.lorriren.network.data.NCommand
import cn.lorriren.network.data.deleteMembers
import cn.lorriren.network.data.mute
import cn.lorriren.network.data.name
import cn.lorriren.network.data.nickName
import cn.lorriren.network.data.permissionAddFeed
import cn.lorriren.network.data.pin
import cn.lorriren.network.data.transferOwner
import cn.lorriren.network.data.updateJoinSpacePermission
import cn.lorriren.network.data.updateManagers
import cn.lorriren.network.data.updateSpaceCover
import cn.lorriren.network.entity.NCreateSpaceRequest
import cn.lorriren.network.entity.NCreateSpaceResponse
import cn.lorriren.network.entity.NDeleteSpaceRequest
import cn.lorriren.network.entity.NGetSpaceMessageRequest
import cn.lorriren.network.entity.NPostSpaceActivityRequest
import cn.lorriren.network.entity.NPostSyncCommandRequest
import cn.lorriren.network.entity.NShareAssetsRequest
import cn.lorriren.network.entity.NUpdateSpaceRequest
import cn.lorriren.network.entity.NUpdateSpaceResponse
import cn.lorriren.network.entity.NVerifyApplicationForSpaceRequest

import app.asset.entry.AssetStore
import app.network.api.LorrirenApi
import app.network.api.SpaceApi
import app.network.command.toItemsString
import app.di.providers.ShareDraft
import app.di.providers.Space2
import app.di.providers.SpaceKey
import app.di.providers.SpaceMemberInfo
import app.space.convert.SpaceEntityMapper
import app.space.repository.SpaceRemoteRepository
import app.util.unboxBoolean
import app.util.unboxInt
import app.util.unboxLong
import app.ext.unwrap
import n.b.z.monitor.ClientException
import network.error.ServerError
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Methods return results directly rather than through callbacks or suspension, so each one waits
 * on its network call; the asset store is read only by postSpaceActivity.
 */
class SpaceRemoteDataSource(private val assetStore: AssetStore) : SpaceRemoteRepository {

    /**
     * One client is taken from the default LorrirenApi at construction and reused for every call
     * on this instance.
     */
    private val apiClient: SpaceApi = LorrirenApi.getDefault()

    override fun createSpace(name: String): Space2 {
        // The name is sent with both other request fields set to null.
        val nCreateSpaceResponse = apiClient.createSpace(NCreateSpaceRequest(name,null,null)).unwrap<NCreateSpaceResponse>()
        // A null data field becomes a CLIENT_EMPTY_RESPONSE exception, so the caller always
        // receives a mapped Space2 or an exception, never null.
        return SpaceEntityMapper().toSpace(nCreateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("create space empty data"))
    }

    override fun muteSpace(spaceId: Long, mute: Boolean): Space2 {
        // The mute request and the other space updates share the same response shape, so every
        // update method maps its data with the same null check.
        val nUpdateSpaceResponse = apiClient.muteSpace(NUpdateSpaceRequest.mute(spaceId, mute)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space mute"))
    }

    override fun updateSpaceName(spaceId: Long, name: String): Space2 {
        val nUpdateSpaceResponse = apiClient.renameSpace(NUpdateSpaceRequest.name(spaceId, name)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space update name"))
    }

    /**
     * Sends an "activity_like" command with sequence 0 and the current time in milliseconds; only
     * the first result of the sync response decides the outcome.
     */
    override fun likeActivity(spaceId: Long, activityId: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val jsonObject = JsonObject()
        jsonObject.add("activity_id", JsonPrimitive(activityId))
        // toItemsString serializes this single command into the items field expected by the
        // sync-command request.
        val itemsString = NCommand("activity_like", 0, currentTimeMillis, jsonObject).toItemsString()
        val postSyncCommandResponse = apiClient.postSyncCommand(NPostSyncCommandRequest(spaceId, itemsString)).unwrap()
        // The result is null when data, results or the list itself is missing or empty, and every
        // such case falls through to the throw below.
        val firstOrNull = postSyncCommandResponse.data?.results?.firstOrNull()
        if (firstOrNull != null) {
            val succeeded = firstOrNull.takeIf { it.code == 0L }
            if (succeeded != null) {
                return true
            }
        }
        // For example, results [code 0] return true, [code 5 with msg "x"] throw ServerError with
        // 5 and "x", and an empty list throws with a null code and the fallback
        // "SERVER_COMMAND_ERROR: like".
        throw ServerError.ofMessage(firstOrNull?.code.unboxInt(), firstOrNull?.msg ?: "SERVER_COMMAND_ERROR: like")
    }

    /**
     * The returned Space2 reflects the server's view after the transfer, so callers should replace
     * any cached copy with it.
     */
    override fun transferSpaceOwner(spaceId: Long, newOwnerId: Long): Space2 {
        val nUpdateSpaceResponse = apiClient.transferSpaceOwner(NUpdateSpaceRequest.transferOwner(spaceId, newOwnerId)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space transfer owner empty data"))
    }

    override fun pinSpace(spaceId: Long, pin: Boolean): Space2 {
        val nUpdateSpaceResponse = apiClient.pinSpace(NUpdateSpaceRequest.pin(spaceId, pin)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space pin"))
    }

    /**
     * All listed user ids go in one request; an empty list is still sent as is.
     */
    override fun deleteSpaceMembers(spaceId: Long, userIds: List<Long>): Space2 {
        val nUpdateSpaceResponse = apiClient.deleteSpaceMembers(NUpdateSpaceRequest.deleteMembers(spaceId, userIds)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space delete members empty data"))
    }

    /**
     * The list is passed whole to the updateManagers factory, so its meaning as a full set or a
     * delta depends on that factory and the server.
     */
    override fun updateSpaceManagers(spaceId: Long, userIds: List<Long>): Space2 {
        val nUpdateSpaceResponse = apiClient.updateSpaceManagers(NUpdateSpaceRequest.updateManagers(spaceId, userIds)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space update member empty data"))
    }

    override fun updateSpaceNickname(spaceId: Long, nickname: String): Space2 {
        val nUpdateSpaceResponse = apiClient.updateSpaceNickname(NUpdateSpaceRequest.nickName(spaceId, nickname)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space nickname"))
    }

    /**
     * previewBase64 is passed unchanged into the cover request.
     */
    override fun updateSpaceCoverImage(spaceId: Long, previewBase64: String): Space2 {
        val nUpdateSpaceResponse = apiClient.updateSpaceCover(NUpdateSpaceRequest.updateSpaceCover(spaceId, previewBase64)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space update cover empty data"))
    }

    /**
     * Same flow as likeActivity with the command type "activity_de_like"; the 0L sequence equals
     * the Int 0 used elsewhere.
     */
    override fun unlikeActivity(spaceId: Long, activityId: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val jsonObject = JsonObject()
        jsonObject.add("activity_id", JsonPrimitive(activityId))
        val itemsString = NCommand("activity_de_like", 0L, currentTimeMillis, jsonObject).toItemsString()
        val postSyncCommandResponse = apiClient.postSyncCommand(NPostSyncCommandRequest(spaceId, itemsString)).unwrap()
        val firstOrNull = postSyncCommandResponse.data?.results?.firstOrNull()
        if (firstOrNull != null) {
            val succeeded = firstOrNull.takeIf { it.code == 0L }
            if (succeeded != null) {
                return true
            }
        }
        throw ServerError.ofMessage(firstOrNull?.code.unboxInt(), firstOrNull?.msg ?: "SERVER_COMMAND_ERROR: unlike")
    }

    /**
     * Returns the asset ids the server reports as shared, in the server's order.
     */
    override fun shareAssets(spaceId: Long, assetIds: List<Long>, fromId: Long): List<Long> {
        val entity = apiClient.shareAssets(
            NShareAssetsRequest(
                toId = spaceId,
                assetIds = assetIds,
                fromId = fromId
            )
        ).unwrap().data
            ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space share asset data")
        // A null successItems yields an empty list, but any success item without an asset id
        // throws, so a partly readable list is never returned; for example, three items with one
        // missing asset fail the whole call.
        return entity.successItems?.map {
            it.asset?.id
                ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space share asset success assets has empty item")
        }
            ?: emptyList()
    }

    /**
     * Success is judged only by the response code being 0; no data field is read.
     */
    override fun verifyJoinApplication(spaceId: Long, userId: Long, isApproved: Boolean): Boolean {
        return apiClient.verifyApplicationForSpace(
            NVerifyApplicationForSpaceRequest(
                spaceId,
                userId,
                isApproved
            )
        ).unwrap().code == 0
    }

    /**
     * Uses the general updateSpace endpoint rather than a dedicated one, with the permission value
     * passed unchanged.
     */
    override fun updateJoinPermission(spaceId: Long, permission: Int): Space2 {
        val nUpdateSpaceResponse = apiClient.updateSpace(NUpdateSpaceRequest.updateJoinSpacePermission(spaceId, permission)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space permission add feed empty data"))
    }

    override fun getSpaceMessages(spaceId: Long): List<SpaceMemberInfo> {
        // This makes a single request capped at 200 messages with an empty cursor, so anything
        // beyond the first 200 is not fetched here.
        return apiClient.getSpaceMessage(NGetSpaceMessageRequest(id = spaceId,cursor = "",limit = 200)).
        unwrap().data?.messages?.map {
            // Missing activity or space ids become -1L and a missing sender name becomes ""; the
            // other numeric and boolean fields go through the unbox helpers, while cover and
            // content may stay null.
            SpaceMemberInfo(
                activityId = it.activity?.activityId ?: -1L,
                atomSpaceId = it.spaceId ?: -1L,
                messageId = it.messageId.unboxLong(),
                messageType = it.messageType.unboxInt(),
                sentAt = it.sentAt.unboxLong(),
                userId = it.fromUser?.id.unboxLong(),
                userName = it.fromUser?.name ?: "",
                activityCover = it.activity?.activityImageUrl,
                content = it.content,
                isRead = it.isRead.unboxBoolean()
            )
        }
            ?: emptyList()
    }

    /**
     * Shares the updateSpaceCover factory name with the base64 variant, the overload being chosen
     * by the Long argument.
     */
    override fun updateSpaceCover(spaceId: Long, coverId: Long): Space2 {
        // This overload sends a cover id rather than the base64 preview used by updateSpaceCoverImage,
        // but the response handling is identical.
        val nUpdateSpaceResponse = apiClient.updateSpaceCover(NUpdateSpaceRequest.updateSpaceCover(spaceId,coverId)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space update cover empty data"))
    }

    /**
     * The permission Int is forwarded as is, so its range is whatever the server accepts.
     */
    override fun updateAddFeedPermission(spaceId: Long, permission: Int): Space2 {
        val nUpdateSpaceResponse = apiClient.updatePermissionAddFeed(NUpdateSpaceRequest.permissionAddFeed( spaceId,permission)).unwrap<NUpdateSpaceResponse>()
        return SpaceEntityMapper().toSpace(nUpdateSpaceResponse.data ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space permission add feed empty data"))
    }

    /**
     * Returns true when data or succeeded is absent, so only an explicit false from the server
     * reports failure.
     */
    override fun deleteSpace(spaceId: Long): Boolean {
        return apiClient.deleteSpace(NDeleteSpaceRequest(spaceId)).unwrap().data?.succeeded ?: true
    }

    override fun postSpaceActivity(
        spaceId: Long,
        assetIds: List<Long>,
        caption: String,
        fromId: Long,
        type: Int
    ): Pair<ShareDraft, List<SpaceKey>> {
        // type is widened to Long for the request; caption and asset ids are sent as given.
        val nPostSpaceActivityResponse = apiClient.postSpaceActivity(NPostSpaceActivityRequest(fromId,spaceId,assetIds,caption,type.toLong())).unwrap()
        val data = nPostSpaceActivityResponse.data
        // Unlike the other methods, a missing activity raises NullPointerException instead of a
        // client empty-response exception.
        val activity = data?.activity ?: throw NullPointerException("data.activity is null!")
        // Local assets are loaded once per call and searched linearly for each returned id, so the
        // cost grows with both list sizes.
        val assets = assetStore.getAssets(false)
        // createdAt is multiplied by 1000 before it is stored, so 1700 becomes 1700000.
        val shareDraft = ShareDraft(activity.id.unboxLong(),activity.creatorId.unboxLong(),activity.createdAt.unboxLong() * 1000,activity.type.unboxInt())
        val spaceKeys = arrayListOf<SpaceKey>()
        // Each key records the activity id, the server asset id and its position, keeping the
        // server's order.
        activity.assetList?.forEachIndexed { index, id ->
            val findId = id
            // Assets are matched by cloudId; when several local assets share an id, find takes the
            // first.
            val items = assets.find { it.cloudId == findId }
            val spaceKey = SpaceKey(activity.id.unboxLong(),findId,index)
            // Without a local match the key keeps whatever token SpaceKey starts with.
            if (items != null) {
                spaceKey.token = items.md5
            }
            spaceKeys.add(spaceKey)
        }
        // The caption is stored in the draft's cursor field only when the server returns one.
        activity.caption?.let {
            shareDraft.cursor = it
        }
        return Pair(shareDraft,spaceKeys)
    }

    /**
     * Sends every id in one "asset_delete" command; an empty list still posts an empty asset_ids
     * array.
     */
    override fun deleteAssets(spaceId: Long, assetIds: List<Long>): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        assetIds.forEach { jsonArray.add(JsonPrimitive(it)) }
        jsonObject.add("asset_ids", jsonArray)
        val itemsString = NCommand("asset_delete", 0, currentTimeMillis, jsonObject).toItemsString()
        val postSyncCommandResponse = apiClient.postSyncCommand(NPostSyncCommandRequest(spaceId, itemsString)).unwrap()
        // As in the other commands, extra results after the first are ignored.
        val firstOrNull = postSyncCommandResponse.data?.results?.firstOrNull()
        if (firstOrNull != null) {
            val succeeded = firstOrNull.takeIf { it.code == 0L }
            if (succeeded != null) {
                return true
            }
        }
        throw ServerError.ofMessage(firstOrNull?.code.unboxInt(), firstOrNull?.msg
                ?: "SERVER_COMMAND_ERROR: delete asset")
    }

    /**
     * Builds an "activity_comment" command carrying the activity id and content along with the
     * reply target.
     */
    override fun addComment(spaceId: Long, activityId: Long, content: String, replyTo: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val jsonObject = JsonObject()
        jsonObject.add("activity_id", JsonPrimitive(activityId))
        jsonObject.add("content", JsonPrimitive(content))
        // replyTo is sent as the reply_to field of the comment.
        jsonObject.add("reply_to", JsonPrimitive(replyTo))
        val itemsString = NCommand("activity_comment", 0, currentTimeMillis, jsonObject).toItemsString()
        val postSyncCommandResponse = apiClient.postSyncCommand(NPostSyncCommandRequest(spaceId, itemsString)).unwrap()
        val firstOrNull = postSyncCommandResponse.data?.results?.firstOrNull()
        if (firstOrNull != null) {
            val succeeded = firstOrNull.takeIf { it.code == 0L }
            if (succeeded != null) {
                return true
            }
        }
        throw ServerError.ofMessage(firstOrNull?.code.unboxInt(), firstOrNull?.msg
                ?: "SERVER_COMMAND_ERROR: add comment")
    }

    /**
     * The comment is identified by the "id" key alongside its activity id.
     */
    override fun deleteComment(spaceId: Long, activityId: Long, commentId: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val jsonObject = JsonObject()
        jsonObject.add("activity_id", JsonPrimitive(activityId))
        jsonObject.add("id", JsonPrimitive(commentId))
        val itemsString = NCommand("activity_delete_comment", 0, currentTimeMillis, jsonObject).toItemsString()
        val postSyncCommandResponse = apiClient.postSyncCommand(NPostSyncCommandRequest(spaceId, itemsString)).unwrap()
        val firstOrNull = postSyncCommandResponse.data?.results?.firstOrNull()
        if (firstOrNull != null) {
            val succeeded = firstOrNull.takeIf { it.code == 0L }
            if (succeeded != null) {
                return true
            }
        }
        throw ServerError.ofMessage(firstOrNull?.code.unboxInt(), firstOrNull?.msg
                ?: "SERVER_COMMAND_ERROR: delete comment")
    }

    /**
     * Here "id" carries the activity id itself, unlike deleteComment where it holds the comment
     * id.
     */
    override fun deleteActivity(spaceId: Long, activityId: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val jsonObject = JsonObject()
        jsonObject.add("id", JsonPrimitive(activityId))
        val itemsString = NCommand("activity_delete", 0, currentTimeMillis, jsonObject).toItemsString()
        val postSyncCommandResponse = apiClient.postSyncCommand(NPostSyncCommandRequest(spaceId, itemsString)).unwrap()
        val firstOrNull = postSyncCommandResponse.data?.results?.firstOrNull()
        if (firstOrNull != null) {
            val succeeded = firstOrNull.takeIf { it.code == 0L }
            if (succeeded != null) {
                return true
            }
        }
        // An empty or missing result list throws with the fallback "SERVER_COMMAND_ERROR: delete
        // activity".
        throw ServerError.ofMessage(firstOrNull?.code.unboxInt(), firstOrNull?.msg
                ?: "SERVER_COMMAND_ERROR: delete activity")
    }
}
