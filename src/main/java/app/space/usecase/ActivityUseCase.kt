package app.space.usecase

import app.di.providers.ShareDraft
import app.space.repository.SpaceRemoteRepository
import app.space.repository.SpaceRepository

class ActivityUseCase(
        private val spaceRepository: SpaceRepository,
        private val spaceRemoteRepository: SpaceRemoteRepository
) {
    fun removeLike(spaceId: Long, shareDraft: ShareDraft, userId: Long): Boolean {
        // A failed remote unlike counts as not unliked, so no local change is saved and false is
        // returned.
        val unliked = try {
            spaceRemoteRepository.unlikeActivity(spaceId, shareDraft.spaceId)
        } catch (e: Exception) {
            false
        }
        if (unliked) {
            // Copies the list so the removal never mutates the list the draft held before; only
            // the first occurrence of userId is removed.
            val memberIds = ArrayList(shareDraft.memberIds)
            memberIds.remove(userId)
            shareDraft.memberIds = memberIds
            val activities = listOf(shareDraft)
            spaceRepository.saveActivities(activities)
        }
        return unliked
    }

    fun addLike(spaceId: Long, shareDraft: ShareDraft, userId: Long): Boolean {
        val liked = try {
            spaceRemoteRepository.likeActivity(spaceId, shareDraft.spaceId)
        } catch (e: Exception) {
            false
        }
        if (liked) {
            val memberIds = ArrayList(shareDraft.memberIds)
            // Prepends the user, so the newest liker is first; a user already present is added
            // again.
            memberIds.add(0, userId)
            shareDraft.memberIds = memberIds
            val activities = listOf(shareDraft)
            spaceRepository.saveActivities(activities)
        }
        return liked
    }

    fun deleteComment(spaceId: Long, activityId: Long, commentId: Long): Boolean {
        // Any failure in the remote delete or the local delete returns false, even if the local
        // delete already ran.
        return try {
            val deleted = spaceRemoteRepository.deleteComment(spaceId, activityId, commentId)
            if (deleted) spaceRepository.deleteComment(commentId)
            deleted
        } catch (e: Exception) {
            false
        }
    }

    /** Sends a comment on the activity [feedId]; [parentId] is the comment it answers, 0 for none. */
    fun postComment(spaceId: Long, feedId: Long, text: String, parentId: Long): Boolean =
            spaceRemoteRepository.addComment(spaceId, feedId, text, parentId)
}
