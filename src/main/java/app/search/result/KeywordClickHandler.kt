/*
 * Handles a tapped moment result by opening that moment through the router delegate; nothing
 * happens when no delegate is set.
 */
package app.search.result

import cn.lorriren.lite.ui.search.SearchResultDetailActivity

import app.space.router.SpaceRouter

class KeywordClickHandler(private val activity: SearchResultDetailActivity) : (MomentItem) -> Unit {
    override fun invoke(it: MomentItem) {
        val keywordId = it.id
        SpaceRouter.delegate?.openMoment(activity, keywordId)
    }
}
