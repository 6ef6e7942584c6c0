/*
 * Each call sends one request through the space API client, passes the answer through unwrap, and
 * then requires its data before mapping it into the app's own types. Missing scalar fields become
 * 0, empty strings or false rather than null, while URLs and covers stay nullable. Both preview
 * paths fill the same SpacePreview from differently shaped answers, and both join paths map the
 * joined space through SpaceEntityMapper.
 */
package app.core.space.data.remote

import app.di.providers.InviteSpace
import app.di.providers.Space2
import app.di.providers.SpacePreview
import app.di.providers.SpaceToken
import app.network.api.LorrirenApi
import app.network.api.SpaceApi
import app.space.convert.SpaceEntityMapper
import app.space.repository.InviteRemoteRepository
import app.ext.unwrap
import app.share.dialog.DateFormats
import cn.lorriren.network.entity.NApplyInviteForSpaceRequest
import cn.lorriren.network.entity.NApplyTokenForSpaceRequest
import cn.lorriren.network.entity.NGetInviteForSpaceRequest
import cn.lorriren.network.entity.NGetSpacePreviewRequest
import cn.lorriren.network.entity.NGetSpaceTokenPreviewRequest
import cn.lorriren.network.entity.NGetSpaceTokenRequest
import n.b.z.monitor.ClientException
import java.util.Date

/**
 * Invites over the space API: previews, invite tokens and codes, and joining by them. A non-zero
 * answer is thrown as the server's error; an answer without data as CLIENT_EMPTY_RESPONSE.
 */
class SpaceInviteApi : InviteRemoteRepository {

    /**
     * Taken once when the instance is built and shared by every call.
     */
    private val apiClient: SpaceApi = LorrirenApi.getDefault()

    override fun requestSpacePreview(inviteCode: String): SpacePreview {
        val data = apiClient.getSpacePreview(NGetSpacePreviewRequest(inviteCode)).unwrap().data
            ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space preview")
        // A preview whose data has no space record counts as empty as well; the owner's name is
        // optional and falls back to an empty string.
        val space = data.space ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space preview space")
        return SpacePreview(
            space.id ?: 0L, space.name ?: "", data.owner?.name ?: "", createdDay(space.createdAt ?: 0L),
            space.memberNum ?: 0L, space.assetNum ?: 0L, space.avatarUrl,
            // the space carries the caller's member level only when the caller is in it
            (space.level ?: 0L) > 0L
        )
    }

    override fun requestSpaceTokenPreview(token: String): SpacePreview {
        val data = apiClient.getSpaceTokenPreview(NGetSpaceTokenPreviewRequest(token)).unwrap().data
            ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space token preview")
        // Here the creation time arrives as text: "86400" becomes 86400 seconds and then
        // Date(86400000) in createdDay, while a missing or non-numeric value falls back to 0. A
        // missing joined flag reads as not joined.
        return SpacePreview(
            data.id ?: 0L, data.name ?: "", data.owner ?: "", createdDay(data.createAt?.toLongOrNull() ?: 0L),
            data.membersCount ?: 0L, data.mediasCount ?: 0L, data.coverUrl, data.joined ?: false
        )
    }

    /** The server sends seconds; the preview shows the day ("创建于 %s"). */
    private fun createdDay(seconds: Long): String = DateFormats.fullDateFormat.get()!!.format(Date(seconds * 1000))

    override fun requestSpaceToken(spaceId: Long): SpaceToken {
        val data = apiClient.getSpaceToken(NGetSpaceTokenRequest(spaceId)).unwrap().data
            ?: throw ClientException.CLIENT_EMPTY_RESPONSE("space token")
        // A missing token becomes an empty string and a missing end time becomes 0.
        return SpaceToken(data.token ?: "", data.endTime ?: 0L)
    }

    override fun getInviteSpace(spaceId: Long): InviteSpace {
        val data = apiClient.getInviteForSpace(NGetInviteForSpaceRequest(spaceId)).unwrap().data
            ?: throw ClientException.CLIENT_EMPTY_RESPONSE("invite for space")
        // When the answer omits the space id, the requested id is used; a missing code TTL reads
        // as 0.
        return InviteSpace(
            data.inviteCode ?: "", data.spaceId ?: spaceId, data.token, data.longUrl, data.tinyUrl,
            data.thumbUrl, data.h5ShareUrl, data.codeTtl ?: 0L
        )
    }

    override fun applyTokenSpace(token: String, spaceId: Long): Space2 {
        val data = apiClient.applyTokenForSpace(NApplyTokenForSpaceRequest(token, spaceId)).unwrap().data
            ?: throw ClientException.CLIENT_EMPTY_RESPONSE("apply token for space")
        return SpaceEntityMapper().toSpace(data)
    }

    override fun applyInviteSpace(inviteCode: String): Space2 {
        // Joining by code sends null in the request's first field and the code in its second.
        val data = apiClient.applyInviteForSpace(NApplyInviteForSpaceRequest(null, inviteCode)).unwrap().data
            ?: throw ClientException.CLIENT_EMPTY_RESPONSE("apply invite for space")
        return SpaceEntityMapper().toSpace(data)
    }
}
