/*
 * Turns a tapped story into a playback URL and hands it, with the story, to the router delegate.
 */
package app.space.story

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import app.space.SpaceContext
import app.space.router.SpaceRouter
import n.b.z.appinfo.AppInfoHolder

import cn.lorriren.lite.ui.musicstory.MusicStoryListFragment
import cn.lorriren.network.entity.NStory

import java.util.Locale

class StoryClickHandler(private val fragment: MusicStoryListFragment) : StoryListAdapter.OnStoryClickListener {

    override fun onStoryClick(story: NStory) {
        val fragment = fragment
        val viewModel = fragment.viewModel
        // Called before the URL is built and before routing.
        fragment.prepareOpenStory()
        val spaceContext: SpaceContext = fragment.spaceContext
        // Both !! calls throw if the fragment has no activity or the story has no id.
        val activity: FragmentActivity = fragment.activity!!
        val longValue = story.storyId!!
        // With storyId 42 this yields the base URL followed by /stories/42.
        val s = String.format(Locale.getDefault(), viewModel.storyUrlFormat, longValue)
        val s2 =
            String.format(Locale.getDefault(), "&aid=%s", AppInfoHolder.info.appId.toInt().toString())
        // The result has the form <story url>?bgm_hide=true&aid=<appId>.
        val parse = Uri.parse("$s?bgm_hide=true$s2")
        // With no delegate registered the safe call does nothing, and the click opens nothing.
        SpaceRouter.delegate?.openMusicStoryPlay(activity, parse, story)
    }
}
