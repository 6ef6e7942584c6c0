/*
 * Invoking it stores into result.a what n_2.a returns for a FeedDiffCallback of members against
 * owner.feeds.
 */
package app.space.feed

import i.t.a.n_2
import t.u.c.r_2

class MembersRefreshAction(
    private val result: r_2<n_2.d>,
    private val members: List<FeedItem<*>>,
    private val owner: FeedsViewModel
) : () -> Unit {
    override fun invoke() {
        result.a =
            n_2.a(FeedDiffCallback(members, owner.feeds))
    }
}
