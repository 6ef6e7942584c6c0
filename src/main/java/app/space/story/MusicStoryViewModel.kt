/*
 * Holds the story list that screens observe and the URL format that StoryClickHandler fills with a
 * story id.
 */
package app.space.story

import app.space.router.CoroutineViewModel
import cn.lorriren.network.entity.NStory
import androidx.lifecycle.MutableLiveData

class MusicStoryViewModel : CoroutineViewModel() {
    val stories = MutableLiveData<List<NStory>>();
    val baseUrl = "https://web.gallery.example"

    /**
     * The %d slot requires an integer story id.
     */
    val storyUrlFormat = baseUrl + "/stories/%d"

}
