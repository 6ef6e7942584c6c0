/*
 * Shows the people list with a pinned bar that tracks recognition progress. The fragment is added
 * only on first creation. The bar starts with the base progress text. Each CvProgressInfo from the
 * space component is observed on the main thread and either dismisses the bar when finished or
 * shows it with current/total appended. The subscription is kept in disposables.
 */
package cn.lorriren.presentation.ui.people

import android.os.Bundle
import app.analysis.model.CvProgressInfo
import app.people.ui.PeoplesFragment
import app.util.Logger2
import cn.lorriren.presentation.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.PinnedBar
import io.reactivex.android.schedulers.AndroidSchedulers

class PeoplesActivity : AbsToolbarActivity() {
    private lateinit var pinnedBar: PinnedBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.peoples_activity)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, PeoplesFragment())
                .commit()
        }
        title = "人物"
        pinnedBar = getPinnedBar()
        pinnedBar.setInfoText(R.string.people_is_people_cving)
        val provider = spaceComponent.cvProgressInfoProvider
        disposables.add(provider.cvProgressInfo
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { info ->
                PeoplesActivity.updateProgress(this, info)
            })
    }

    companion object {
        private fun updateProgress(activity: PeoplesActivity, info: CvProgressInfo) {
            Logger2.debug("PeoplesActivity", "allInfo $info")
            if (info.finished) {
                activity.pinnedBar.dismiss()
            } else {
                // For current 3 and total 10, the text is the base string followed by "3/10".
                val progressText = "${activity.getString(R.string.people_is_people_cving)}${info.current}/${info.total}"
                Logger2.debug("PeoplesActivity", progressText)
                activity.pinnedBar.setInfoText(progressText)
                activity.pinnedBar.show()
            }
        }
    }
}
