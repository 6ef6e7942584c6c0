package cn.lorriren.lite.ui.space

import cn.lorriren.user.domain.entity.ProfileStore
import kotlinx.coroutines.CoroutineScope

// Allowed when the permission checker grants it to the current user, or when the current user wrote the comment.
internal suspend fun CoroutineScope.checkDeletePermission(model:FeedsViewModel,comment:FeedComment):Boolean{
    // Both ids come from the same current profile.
    val userId = ProfileStore.current().id
    val currentUserId = ProfileStore.current().id
    // The permission check runs first, so a grant allows deletion even when someone else wrote the
    // comment.
    return model.permissionChecker.forUser(userId).isGranted() || currentUserId == comment.creatorId
}
