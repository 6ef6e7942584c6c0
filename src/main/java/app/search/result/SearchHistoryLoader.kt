/*
 * Loads the saved search history into the activity, then renders it on the main thread. The
 * history is read from the session cache on the caller's dispatcher, and only the view work
 * switches to Dispatchers.Main. HistoryRenderer rebuilds historyLayout as a title, two spacers and
 * a clear button, followed by the history entries. Each entry reruns its search when tapped.
 */
package app.search.result

import cn.lorriren.lite.ui.search.SearchActivity
import cn.lorriren.lite.ui.search.SearchHistory
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.util.ui.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

suspend fun SearchActivity.loadSearchHistory() {
    // The result is stored on the activity before rendering, because render reads it back from
    // activity.searchHistory.
    searchHistory = AppPrefs.getInstance().sessionCache.getObject(PrefKey.SEARCH_HISTORY, SearchHistory::class.java)
    withContext(Dispatchers.Main) {
        HistoryRenderer.render(this@loadSearchHistory)
    }
}

object HistoryRenderer {

    fun render(activity: SearchActivity) {
        // Without a history layout there is nothing to draw, so the method returns.
        val historyContainer = activity.historyLayout ?: return
        // Clearing first keeps repeated renders from stacking old rows, and it leaves the layout
        // empty when there is no history.
        historyContainer.removeAllViews()
        val searchHistory = activity.searchHistory
        var views: MutableList<View>? = null
        // An empty list counts as no history, so neither the header nor the clear button is shown.
        var searchHistoryList = searchHistory?.list()?.takeIf { it.isNotEmpty() }
        if (searchHistoryList != null) {
            views = ArrayList()
            val title = TextView(activity, null, R.style.text_history_title_left)
            title.setText(R.string.search_tips_history_title)
            title.textAlignment = View.TEXT_ALIGNMENT_CENTER
            title.gravity = Gravity.CENTER
            views.add(title)
            views.add(Space(activity))
            views.add(Space(activity))
            val clear = TextView(activity, null, R.style.text_history_title_right)
            clear.setText(R.string.search_common_clear)
            clear.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The clear button gets 12dp side margins and 6dp top and bottom margins, converted to
            // pixels for this activity.
            params.setMargins(ScreenUtils.dpToPx(activity, 12.0f), ScreenUtils.dpToPx(activity, 6.0f), ScreenUtils.dpToPx(activity, 12.0f), ScreenUtils.dpToPx(activity, 6.0f))
            clear.layoutParams = params
            clear.gravity = Gravity.RIGHT
            // The handler receives the history object captured at render time.
            clear.setOnClickListener { v -> SearchActivity.clearHistory(searchHistory, activity, v) }
            views.add(clear)
            // at most eight history entries are shown
            for (i in 0..7) {
                // getOrNull ends the loop at the list's end, so three saved entries give three
                // rows.
                val searchContext = searchHistoryList.getOrNull(i) ?: break
                // Inflating against historyLayout without attaching yields fitting layout params,
                // and the view is added later by addItemView.
                val v = activity.getLayoutInflater().inflate(R.layout.view_search_history_item, activity.historyLayout, false) as TextView
                v.text = searchContext
                v.setOnClickListener { view -> SearchActivity.showHistorySearchResult(activity, searchContext, view) }
                views.add(v)
            }
        }

        if (views != null) {
            for (view in views!!) {
                historyContainer.addItemView(view)
            }
        }
    }
}
