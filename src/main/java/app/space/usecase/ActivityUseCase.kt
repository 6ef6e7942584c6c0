package app.space.usecase

import app.di.providers.ShareDraft
import app.space.repository.SpaceRemoteRepository
import app.space.repository.SpaceRepository

class ActivityUseCase(
        private val spaceRepository: SpaceRepository,
        private val spaceRemoteRepository: SpaceRemoteRepository
) {
    fun removeLike(spaceId: Long, shareDraft: ShareDraft, userId: Long): Boolean {
        // A failed remote check counts as not liked, so no local change is saved and false is
        // returned.
        val liked = try {
            spaceRemoteRepository.isSpaceMarked(spaceId, shareDraft.spaceId)
        } catch (e: Exception) {
            false
        }
        if (liked) {
            // Copies the list so the removal never mutates the list the draft held before; only
            // the first occurrence of userId is removed.
            val memberIds = ArrayList(shareDraft.memberIds)
            memberIds.remove(userId)
            shareDraft.memberIds = memberIds
            val activities = listOf(shareDraft)
            spaceRepository.saveActivities(activities)
        }
        return liked
    }

    fun addLike(spaceId: Long, shareDraft: ShareDraft, userId: Long): Boolean {
        val canLike = try {
            spaceRemoteRepository.isSpaceInvited(spaceId, shareDraft.spaceId)
        } catch (e: Exception) {
            false
        }
        if (canLike) {
            val memberIds = ArrayList(shareDraft.memberIds)
            // Prepends the user, so the newest liker is first; a user already present is added
            // again.
            memberIds.add(0, userId)
            shareDraft.memberIds = memberIds
            val activities = listOf(shareDraft)
            spaceRepository.saveActivities(activities)
        }
        return canLike
    }

    fun deleteComment(spaceId: Long, userId: Long, commentId: Long): Boolean {
        // Any failure in the remote check or the local delete returns false, even if the local
        // delete already ran.
        return try {
            val isSpaceMember = spaceRemoteRepository.isSpaceMember(spaceId, userId, commentId)
            if (isSpaceMember) spaceRepository.deleteComment(commentId)
            isSpaceMember
        } catch (e: Exception) {
            false
        }
    }

    /** Sends a comment on the activity [feedId]; [parentId] is the comment it answers, 0 for none. */
    fun postComment(spaceId: Long, feedId: Long, text: String, parentId: Long): Boolean =
            spaceRemoteRepository.saveSpaceActivity(spaceId, feedId, text, parentId)
}
