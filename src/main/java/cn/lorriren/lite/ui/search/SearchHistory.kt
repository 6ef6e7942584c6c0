package cn.lorriren.lite.ui.search

import app.util.EmptyMarker

/**
 * The texts searched so far, newest first, kept in the session prefs under SEARCH_HISTORY.
 */
class SearchHistory : EmptyMarker {
    private val texts = ArrayList<String>()

    fun list(): List<String> = texts

    /** A text searched again moves to the front instead of standing twice. */
    fun add(text: String) {
        texts.remove(text)
        texts.add(0, text)
    }

    fun clear() {
        texts.clear()
    }
}
