package cn.lorriren.lite.ui.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.di.SpaceComponents
import app.search.result.HistoryRenderer
import app.search.result.SearchResultFragment
import app.search.result.loadSearchHistory
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity
import cn.lorriren.standard.ui.widget.SimpleGridLayout
import n.b.z.coroutine.CoroutineHelper

/**
 * The search page: a text box over the texts searched before (SearchHistoryLoader renders them);
 * a search or a tap on an earlier text records it at the front of the history and shows its
 * results (SearchResultFragment) in place of the history.
 */
class SearchActivity : AppToolbarActivity() {
    var searchHistory: SearchHistory? = null
    var historyLayout: SimpleGridLayout? = null
    private lateinit var searchInput: EditText
    private var resultFragment: SearchResultFragment? = null
    private var pendingSearch: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        historyLayout = findViewById(R.id.search_history)
        resultFragment = supportFragmentManager.findFragmentById(R.id.search_result_container) as? SearchResultFragment
        if (resultFragment != null) {
            historyLayout?.visibility = View.GONE
        }
        searchInput = findViewById(R.id.search_input)
        searchInput.setOnEditorActionListener { v, actionId, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text.toString())
                true
            } else {
                false
            }
        }
        CoroutineHelper.launchTask(this) { loadSearchHistory() }
        // What was added since the last visit (photos, albums, places, moments) goes into the index
        CoroutineHelper.launchTask(this) { SpaceComponents.getSpaceComponent(getSpaceContext()).indexBuilder.buildIndex() }
    }

    /** Blank text is not searched. */
    fun search(text: String) {
        val query = text.trim()
        if (query.isEmpty()) {
            return
        }
        val history = searchHistory ?: SearchHistory()
        history.add(query)
        searchHistory = history
        AppPrefs.getInstance().sessionCache.putObject(PrefKey.SEARCH_HISTORY, history)
        HistoryRenderer.render(this)
        showResult(query)
    }

    /** The first search adds the result page and runs once the page is ready (onContentReady). */
    private fun showResult(text: String) {
        val fragment = resultFragment
        if (fragment == null) {
            pendingSearch = text
            historyLayout?.visibility = View.GONE
            val created = SearchResultFragment()
            resultFragment = created
            supportFragmentManager.beginTransaction().add(R.id.search_result_container, created).commit()
        } else {
            fragment.searchFor(text)
        }
    }

    /** Called by SearchResultFragment once its views and result observer are set. */
    fun onContentReady() {
        pendingSearch?.let { resultFragment?.searchFor(it) }
        pendingSearch = null
    }

    companion object {
        @JvmStatic
        fun clearHistory(searchHistory: SearchHistory?, activity: SearchActivity, view: View) {
            searchHistory?.clear()
            AppPrefs.getInstance().sessionCache.putObject(PrefKey.SEARCH_HISTORY, searchHistory)
            HistoryRenderer.render(activity)
        }

        @JvmStatic
        fun showHistorySearchResult(activity: SearchActivity, text: String, view: View) {
            activity.searchInput.setText(text)
            activity.search(text)
        }
    }
}
