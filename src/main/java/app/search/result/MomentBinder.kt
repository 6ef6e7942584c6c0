/*
 * Builds one moment row in the host's moment container, with a date label built from the moment's
 * extra range, and on click asks SpaceRouter to open that moment by id.
 */
package app.search.result

import android.view.View
import app.moment.list.MomentItemsHelper
import app.space.router.SpaceRouter

private fun onMomentClick(host: SearchResultFragment, moment: MomentItem, view: View) {
    SpaceRouter.delegate?.openMoment(host, moment.id)
}

internal class MomentBinder(val host: SearchResultFragment) : (Int, MomentItem) -> View {
    override fun invoke(index: Int, moment: MomentItem): View {
        val extra = moment.momentEntry.extra
        // With no extra the row gets a null date.
        val date = if (extra == null) {
            null
        } else {
            var date = MomentItemsHelper.formatYearMonthDay(extra.first)
            // An end date is appended only when it is present and differs from the start, so a
            // one-day moment shows just its year-month-day start and a longer one shows start plus
            // "-" and the end's month-day.
            if (!extra.second.isNullOrEmpty() && extra.second != extra.first) {
                date += "-" + MomentItemsHelper.formatMonthDay(extra.second)
            }
            date
        }
        val view = with(host) { momentContainer!!.createSectionItemView(
                CoverParams(null, iconResId, moment.cover),
                moment.momentEntry.moment.briefTitle ?: moment.title,
                moment.photoCount,
                date
        ) }
        view.setOnClickListener { v -> onMomentClick(host, moment, v) }
        return view
    }
}
