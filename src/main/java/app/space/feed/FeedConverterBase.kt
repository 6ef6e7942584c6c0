package app.space.feed

/**
 * Base type parameterised by the source record each converter turns into feed items.
 */
abstract class FeedConverterBase<T> {
}
