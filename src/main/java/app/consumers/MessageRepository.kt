package app.consumers

import app.di.SpaceComponents
import app.home.card.MessageCard
import app.home.card.MessageType
import app.home.card.WrapMessageCard
import app.util.Logger2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.runBlocking

/**
 * The space-message source the pages ask to subscribe again after a change (a join request agreed,
 * rejected, messages read or ignored), so message lists and cards are fetched anew.
 */
object MessageRepository {
    /**
     * The unread messages of all the user's spaces, as home cards, with the newest message id seen.
     * Each fetch emits a new wrapper; a new subscriber gets the last one.
     */
    val cardSubject: BehaviorSubject<WrapMessageCard> = BehaviorSubject.create()
    private val triggers: PublishSubject<String> = PublishSubject.create()
    private val disposables = CompositeDisposable()
    private var subscribed = false

    /**
     * Starts the fetching once: a first fetch now, then one for every triggerSubscribe.
     */
    @Synchronized
    fun ensureSubscribed() {
        if (subscribed) return
        subscribed = true
        disposables.add(triggers.startWith("subscribe").observeOn(Schedulers.io()).subscribe { reason ->
            // A failed fetch is logged and keeps the last cards; the next trigger fetches again.
            try {
                cardSubject.onNext(fetchCards())
            } catch (e: Exception) {
                Logger2.error("MessageRepository", "fetch messages failed ($reason): ${e.message}")
            }
        })
    }

    fun triggerSubscribe(reason: String) {
        Logger2.debug("MessageRepository", "trigger subscribe: $reason")
        triggers.onNext(reason)
    }

    private fun fetchCards(): WrapMessageCard {
        val component = SpaceComponents.getDefaultSpaceComponent()
        val spaces = runBlocking { component.spaces.getSpaces() }.orEmpty()
        val remote = component.spaceRemoteUseCase.spaceRemoteRepository
        val cards = ArrayList<MessageCard>()
        var latestMessageId = 0L
        for (space in spaces) {
            for (message in remote.getSpaceMessages(space.spaceId)) {
                latestMessageId = maxOf(latestMessageId, message.messageId)
                // Message types are numbered in MessageType's order (0 join request, 1 like,
                // 2 comment, 3 post); read messages and other types make no card.
                val type = MessageType.values().getOrNull(message.messageType)
                if (message.isRead || type == null) continue
                cards.add(MessageCard(space.spaceId, space.name, message.messageId, message.activityId,
                    message.userId, message.userName, type, message.activityCover, message.content, false))
            }
        }
        return WrapMessageCard(latestMessageId, cards)
    }
}
