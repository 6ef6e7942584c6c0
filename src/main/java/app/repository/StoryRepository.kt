/*
 * Collects every story by requesting pages of 100 in a loop. It follows the cursor the server
 * returns until the server reports no more pages or gives no next cursor.
 */
package app.repository

import app.api.StoryApiHolder
import app.util.Logger2
import cn.lorriren.network.entity.NGetStoriesRequest
import cn.lorriren.network.entity.NGetStoriesResponse
import cn.lorriren.network.entity.NStory
import core.ext.execute

class StoryRepository {

    private val storyApi = StoryApiHolder()

    fun getStoryList(): List<NStory> {
        val stories = mutableListOf<NStory>()
        var more = true
        var cursor: String? = null
        while (more) {
            val nRequest = NGetStoriesRequest(cursor, count = 100L)
            Logger2.debug("MusicStoryRepoImpl", "getStoryList,req:$nRequest")
            val nGetStoriesResponse: NGetStoriesResponse = execute(storyApi.api.getStories(nRequest))
            // Stopping on an empty cursor as well as on hasMore keeps the loop from sending a null
            // cursor again, which is how the first page was requested.
            more = nGetStoriesResponse.pagination?.hasMore == true
            cursor = nGetStoriesResponse.pagination?.next
            if (cursor.isNullOrEmpty()) {
                more = false
            }
            // Each page's data is added after the stop check, so the last page is still kept.
            nGetStoriesResponse.data?.let { stories.addAll(it) }
        }
        return stories
    }


}
