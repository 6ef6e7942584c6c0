package app.consumers

import app.util.Logger2

/**
 * The space-message source the pages ask to subscribe again after a change (a join request agreed,
 * rejected, messages read or ignored), so message lists and cards are fetched anew.
 */
object MessageRepository {
    fun triggerSubscribe(reason: String) {
        Logger2.debug("MessageRepository", "trigger subscribe: $reason")
    }
}
