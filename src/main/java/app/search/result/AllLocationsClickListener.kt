/*
 * Opens the result detail for the query text with index 3, the number SearchAdapter gives
 * locations.
 */
package app.search.result

import android.view.View
import app.space.router.SpaceRouter

internal class AllLocationsClickListener(val host: SearchResultFragment, val params: SearchCondition) : (View) -> Unit {
    override fun invoke(it: View) {
        SpaceRouter.delegate?.openSearchResultDetail(host, params.textToSearch, 3)
    }
}
