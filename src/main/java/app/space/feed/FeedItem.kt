/*
 * Pairs a shared draft with a payload, view type and span size; stableId and layoutIndex start at
 * 0.
 */
package app.space.feed

import app.di.providers.ShareDraft

class FeedItem<T>(val feed: ShareDraft, val data: T?, val type: Int, val spanSize: Int) {
    var stableId: Int = 0
    var layoutIndex: Int = 0

    override fun toString(): String {
        return "FeedItem(data=$data, type=$type, spanSize=$spanSize)"
    }
}
