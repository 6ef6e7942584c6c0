package app.space.feed

import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.space.usecase.PostTaskCoroutine
import cn.lorriren.domain.core.entity.AssetEntry
import n.b.z.coroutine.CoroutineHelper

/**
 * Queues a feed post into this view model's space: the picked assets (in their order) and the
 * caption become a post task of the space's PosterManager, which publishes it in the background.
 */
class PostFeedViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    /** [useMobile] is the user's consent to upload over mobile data; it rides on the task. */
    fun shareAssets(from: SpaceContext, assets: List<AssetEntry>, caption: String, useMobile: Boolean) {
        val posterManager = getSpaceComponent().posterManager
        val target = spaceContext
        CoroutineHelper.launchTask(block = {
            PostTaskCoroutine(from, target, assets, caption, assets.size.toLong(), useMobile, posterManager)()
        })
    }
}
