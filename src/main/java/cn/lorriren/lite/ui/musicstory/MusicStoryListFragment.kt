/*
 * Shows the music stories in a vertical RecyclerView and reloads them every time the fragment
 * resumes. The view model is created in onActivityCreated, which is after the view exists and
 * before onResume, so every later callback can use the lateinit fields. The adapter only takes
 * data from the stories LiveData between subscribeWhenVisible and unsubscribeWhenInvisible.
 */
package cn.lorriren.lite.ui.musicstory

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.space.story.StoryListAdapter as MusicStoryAdapter
import app.space.story.StoryClickHandler as MusicStoryItemListener
import app.space.story.MusicStoryViewModel
import app.space.story.getAllMusicStory
import app.space.router.AbsFragment
import app.gallery.ui.backup.GridSpacingDecoration
import app.util.AppContextHolder
import app.util.Logger2
import cn.lorriren.lite.R
import app.util.CommonHelpers
import kotlinx.coroutines.launch

class MusicStoryListFragment : AbsFragment() {
    /**
     * Both lateinit fields are set in onActivityCreated; reading them any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MusicStoryViewModel
    lateinit var adapter: MusicStoryAdapter

    override fun getLayoutId(): Int = R.layout.fragment_music_story_list

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Passing this scopes the view model to the fragment, so it outlives configuration changes
        // and is cleared with the fragment.
        viewModel = ViewModelProvider(this)[MusicStoryViewModel::class.java]
        Logger2.d(TAG, "initViewModel")

        adapter = MusicStoryAdapter(MusicStoryItemListener(this))
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val v = view
        // A null view or a missing templates_view id fails at this cast instead of yielding null.
        val recyclerView = v?.findViewById<RecyclerView>(R.id.templates_view) as RecyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        // The 16 dp spacing is converted to pixels for this screen's density before the decoration
        // gets it.
        recyclerView.addItemDecoration(GridSpacingDecoration(
                CommonHelpers.dpToPx(recyclerView.context, 16F),
                0
        ))
        recyclerView.isNestedScrollingEnabled = true
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first one, so returning to the screen reloads the
        // stories.
        viewModel.scope.launch {
            getAllMusicStory(viewModel)
        }
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        // Each call registers a new Observer, so skipping the removal in unsubscribeWhenInvisible
        // would stack observers and update the adapter once per observer.
        viewModel.stories.observe(this, Observer { templates ->
            templates ?: return@Observer
            // Replaces the adapter's data with the latest templates
            AppContextHolder.assertMainThread()
            Logger2.d("MusicStoryAdapter", "set data $templates")
            adapter.stories = templates
            adapter.notifyDataSetChanged()
        })
    }

    override fun unsubscribeWhenInvisible() {
        super.unsubscribeWhenInvisible()
        // Drops every observer this fragment owns, so a hidden fragment stops touching the
        // adapter.
        viewModel.stories.removeObservers(this)
    }

    /** Called before a story opens in its player page. */
    fun prepareOpenStory() {
        Logger2.d(TAG, "open story")
    }

    companion object {
        const val TAG = "MusicStoryListFragment"
    }
}
