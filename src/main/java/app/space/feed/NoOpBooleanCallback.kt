package app.space.feed

/**
 * 不做任何处理的 Boolean 回调。
 */
internal val NoOpBooleanCallback: (Boolean) -> Unit = {}
