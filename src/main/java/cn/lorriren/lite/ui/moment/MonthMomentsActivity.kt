/*
 * Shows a single month's moments with no header or per-month limit. It loads every moment from the
 * tab view model's repository and keeps those whose start date formats to the same year-month as
 * the month_date extra. It sorts them by createTime, builds adapter items on a background
 * scheduler, and hands them to the adapter on the main thread.
 */
package cn.lorriren.lite.ui.moment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.moment.list.MomentItemsHelper
import app.moment.list.MomentTabViewModel
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import n.b.z.u.EpSchedulers as Schedulers

/**
 * The moments of one month ("month_date", the month header's text, e.g. 2024年05月), newest first,
 * without headers or a per-month limit. Opened from the moments tab's "more" on a month header.
 */
class MonthMomentsActivity : AppToolbarActivity() {
    private lateinit var adapter: MomentListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_month_moments)
        val monthDate = intent.getStringExtra("month_date")
        title = monthDate

        // spaceFactory comes from AppToolbarActivity, so the view model is bound to this page's
        // space.
        val vm = ViewModelProvider(this, spaceFactory).get(MomentTabViewModel::class.java)
        // The Inside placement is the one passed on to buildMomentItems at the map step below.
        adapter = MomentListAdapter(this, MomentItemsHelper.MomentPlacement.Inside)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        disposables.add(vm.repository.loadMoments()
                .map { moments ->
                    val inMonth = moments.filter { it.extra != null && MomentItemsHelper.formatYearMonth(it.extra.first) == monthDate }
                            .sortedByDescending { it.moment.createTime }
                    // Building the items runs in the same background step as the filter, off the
                    // main thread.
                    MomentItemsHelper.buildMomentItems(adapter.placement, inMonth)
                }
                .subscribeOn(Schedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { items ->
                    adapter.items = items
                    // The whole list is swapped at once, so a full refresh is used.
                    adapter.notifyDataSetChanged()
                })
    }
}
