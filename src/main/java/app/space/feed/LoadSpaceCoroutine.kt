/*
 * Fetches the space for the context's id and posts it to spaceState.
 */
package app.space.feed

suspend fun SpaceSettingViewModel.realGet() {
    val space = realGetSpace(spaceContext.spaceId)
    spaceState.postValue(space)
}
