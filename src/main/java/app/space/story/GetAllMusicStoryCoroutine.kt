/*
 * Loads the story list and publishes it to the view model on the main thread. Any exception is
 * printed and swallowed, leaving stories unchanged.
 */
package app.space.story

import app.repository.StoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAllMusicStory(viewModel: MusicStoryViewModel) {
    try {
        val list = StoryRepository().getStoryList()
        withContext(Dispatchers.Main){
            viewModel.stories.value = list
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
