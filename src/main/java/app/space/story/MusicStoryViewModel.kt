package app.space.story

import app.space.router.CoroutineViewModel
import cn.lorriren.network.entity.NStory
import i.o.o_2

class MusicStoryViewModel : CoroutineViewModel() {
    val stories = o_2<List<NStory>>();
    val baseUrl = "https://web.gallery.example"

    /**
     * The %d placeholder takes the numeric story id.
     */
    val storyUrlFormat = baseUrl + "/stories/%d"

}
