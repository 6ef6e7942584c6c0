/*
 * Opens the result detail for the query text with index 0, the number SearchAdapter gives albums.
 */
package app.search.result

import android.view.View
import app.space.router.SpaceRouter

internal class AllAlbumsClickListener(val host: SearchResultFragment, val params: SearchCondition) : (View) -> Unit {
    override fun invoke(it: View) {
        SpaceRouter.delegate?.openSearchResultDetail(host, params.textToSearch, 0)
    }
}
