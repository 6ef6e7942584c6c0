package app.space.feed

/**
 * Base type parameterised by the source record each converter turns into feed items.
 */
abstract class FeedConverterBase<T> {
    abstract suspend fun convertOne(item: T): List<FeedItem<*>>

    /** Converts each record in order and joins their items. */
    suspend fun convert(items: List<T>): List<FeedItem<*>> = items.flatMap { convertOne(it) }
}
