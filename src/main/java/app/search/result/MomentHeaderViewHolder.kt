/*
 * Renders a moment as a search result row. The base ResultViewHolder gets the count, cover and
 * title from the overrides, and bind adds a date line built from the moment's extra range. The
 * cover falls back to the default moment drawable.
 */
package app.search.result

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.moment.MomentExtra
import moment.query.MomentFormatter
import cn.lorriren.presentation.R

internal class MomentHeaderViewHolder(parent: ViewGroup)
    : ResultViewHolder<MomentItem>(parent) {
    val dateView: TextView = itemView.findViewById(R.id.moment_date)

    override fun getCount(bindData: MomentItem): Int {
        return bindData.photoCount
    }

    override fun bind(bindData: MomentItem) {
        super.bind(bindData)
        val extra: MomentExtra? = bindData.momentEntry.extra
        val date = if (extra == null) {
            null
        } else {
            // The start uses the pattern "yyyy年MM月dd日". A distinct, non-empty end is appended
            // after "-" using only "MM月dd日".
            var date = MomentFormatter.formatDate(extra.first, "yyyy年MM月dd日")
            if (!extra.second.isNullOrEmpty() && extra.second != extra.first) {
                date += "-" + MomentFormatter.formatDate(extra.second, "MM月dd日")
            }
            date
        }
        // Both branches set visibility because holders are reused, and a row without a date would
        // otherwise keep a previous row's VISIBLE state.
        if (date.isNullOrEmpty()) {
            dateView.visibility = View.GONE
        } else {
            dateView.visibility = View.VISIBLE
            dateView.text = date
        }
    }

    override fun getCoverParams(bindData: MomentItem): CoverParams {
        return CoverParams(null, R.drawable.moment_cover_default, bindData.cover)
    }

    override fun getTitle(bindData: MomentItem): CharSequence {
        return bindData.momentEntry.moment.briefTitle ?: bindData.title
    }
}
