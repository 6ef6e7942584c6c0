/*
 * Shows one kind of search result in full. It reads the search text and kind from the intent, sets
 * the title and layout manager for that kind, and binds a SearchAdapter with the matching item
 * class and click handler. show links the view model's resultData to that adapter by picking one
 * collection out of each SearchCondition. The search starts once the adapter and observer are in
 * place.
 */
package cn.lorriren.lite.ui.search

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.result.Result
import app.people.People
import app.search.result.AlbumClickHandler
import app.search.result.AlbumItem
import app.search.result.KeywordClickHandler
import app.search.result.LocationClickHandler
import app.search.result.LocationItem
import app.search.result.MomentItem
import app.search.result.PersonClickAction
import app.search.result.SearchAdapter
import app.search.result.SearchCondition
import app.search.result.SearchViewModel
import app.search.result.TagClickHandler
import app.search.result.WrappedTag
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

/**
 * All results of one kind for a searched text ("text_to_search"): "search_detail_type" 0 albums,
 * 1 moments, 2 categories, 3 places, 4 people, each row opening its own page.
 */
class SearchResultDetailActivity : AbsToolbarActivity() {
    /**
     * Scoped to this activity through spaceFactory, so the search and its results belong to this
     * page.
     */
    private lateinit var viewModel: SearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result_detail)
        // A missing text becomes an empty string, which is still passed to the search.
        val textToSearch = intent.getStringExtra("text_to_search") ?: ""
        // A missing type defaults to 0, albums.
        val type = intent.getIntExtra("search_detail_type", 0)
        // Any type outside 0 to 3 is treated as people. For example, 7 gets the people title here
        // and the people adapter below.
        title = when (type) {
            0 -> "相册"
            1 -> "时刻"
            2 -> "事物"
            3 -> "地点"
            else -> "人物"
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // Moments are shown as a single-column list. Every other kind uses a three-column grid.
        recyclerView.layoutManager = if (type == 1) LinearLayoutManager(this) else GridLayoutManager(this, 3)
        viewModel = ViewModelProvider(this, spaceFactory).get(SearchViewModel::class.java)
        // This when has the same branches as the title's, so the title, adapter and click handler
        // always agree for a given type.
        when (type) {
            0 -> show(recyclerView, SearchAdapter(AlbumItem::class.java, AlbumClickHandler(this))) { it.albums }
            1 -> show(recyclerView, SearchAdapter(MomentItem::class.java, KeywordClickHandler(this))) { it.moments }
            2 -> show(recyclerView, SearchAdapter(WrappedTag::class.java, TagClickHandler(this))) { it.categories }
            3 -> show(recyclerView, SearchAdapter(LocationItem::class.java, LocationClickHandler(this))) { it.locations }
            else -> show(recyclerView, SearchAdapter(People::class.java, PersonClickAction(this))) { it.peoples }
        }
        // The search runs after the observer is attached, so its result reaches the adapter chosen
        // above.
        viewModel.search(textToSearch)
    }

    /**
     * The type parameter ties the adapter's item class to the collection the selector returns, so
     * each kind's list can only feed a matching adapter.
     */
    private fun <T : Any> show(recyclerView: RecyclerView, adapter: SearchAdapter<T>, items: (SearchCondition) -> Collection<T>) {
        recyclerView.adapter = adapter
        // A result whose value is null leaves the adapter's items as they were.
        viewModel.resultData.observe(this) { result: Result<SearchCondition> ->
            result.value?.let { adapter.setItems(items(it)) }
        }
    }
}
