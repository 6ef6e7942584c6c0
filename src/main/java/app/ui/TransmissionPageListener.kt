/*
 * Keeps the activity's button text in step with the selected page: page 0 passes the backup
 * enabled flag and any other page the download flag. Scroll callbacks do nothing.
 */
package app.ui

import androidx.viewpager.widget.ViewPager
import cn.lorriren.lite.ui.TransmissionMgrActivity

class TransmissionPageListener(private val activity: TransmissionMgrActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        activity.refreshButtonText(
            position, if (position == 0) activity.backupEnabled else activity.downloadEnabled
        )
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
