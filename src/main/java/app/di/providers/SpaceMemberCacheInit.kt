/*
 * Loads all space members remotely and adds them to the store's cache by user id.
 */
package app.di.providers

class SpaceMemberCacheInit(
    private val store: SpaceMemberStore
) {

    fun run() {
        val allMembers = store.remoteRepository.getSpaceMembers()
        // If user ids repeat, the last member wins.
        val map = allMembers.map { it.userId to it }.toMap()
        store.cache.putAll(map)
    }
}
