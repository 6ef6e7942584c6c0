/*
 * Opens the result detail for the query text with index 2, the number SearchAdapter gives tags.
 */
package app.search.result

import android.view.View
import app.space.router.SpaceRouter

internal class AllTagsClickListener(val host: SearchResultFragment, val params: SearchCondition) : (View) -> Unit {
    override fun invoke(it: View) {
        SpaceRouter.delegate?.openSearchResultDetail(host, params.textToSearch, 2)
    }
}
