/*
 * Loads the story list and, when it has entries, builds a music-album tool panel whose subtitle
 * counts them, then stores it on the view model and refreshes the panels. An empty list stores
 * null, which removes the panel. An exception from loading or building is printed, and the earlier
 * panel stays as it was.
 */
package app.home.card

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.analytics.Analytics
import app.repository.StoryRepository
import app.space.router.SpaceContextHolder
import app.space.router.SpaceRouter
import app.ui.toolpanel.ToolPanel
import cn.lorriren.network.entity.NStory
import cn.lorriren.lite.R

internal suspend fun buildMusicStoryData(viewModel: HomePageViewModel, spaceContextWrapper: SpaceContextHolder) {
    try {
        val stories: List<NStory> = StoryRepository().getStoryList()
        try {
            val newCreationPanel = if (stories.isNotEmpty()) {
                val size = stories.size.toString()
                val format = "已有" + size + "个相册"
                val spannableString = SpannableString(format)
                // The span skips the two-character prefix and colors only the digits: for 12
                // stories the text is "已有12个相册" and indices 2 to 4 are colored.
                spannableString.setSpan(
                    ForegroundColorSpan(
                        Color.argb(
                            255,
                            0x3f,
                            0x75,
                            0xDE
                        )
                    ),
                    2,
                    size.length + 2,
                    34
                )
                ToolPanel(
                    R.drawable.ic_music_story,
                    "音乐相册",
                    spannableString
                ) {
                    // A tap logs the event and opens the stories through the router delegate; if
                    // no delegate is set, nothing opens.
                    Analytics.logEvent("musicAlbum")
                    SpaceRouter.delegate?.openMusicStories(spaceContextWrapper)
                }
            } else {
                null
            }
            viewModel.creationPanel = newCreationPanel
            viewModel.refreshPanels()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
