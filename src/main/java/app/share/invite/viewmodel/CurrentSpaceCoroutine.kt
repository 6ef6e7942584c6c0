/*
 * Looks up the context's space id and publishes the space to joinedSpace, leaving it unchanged
 * when the lookup returns null.
 */
package app.share.invite.viewmodel

// 获取当前 Space 信息
suspend fun InviteSpaceViewModel.currentSpace() {
    spaces.getSpace(spaceContext.spaceId)?.let { space -> joinedSpace.value = space }
}
