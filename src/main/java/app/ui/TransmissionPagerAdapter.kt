/*
 * Feeds the transmission screen's pager by position, taking fragments from the given array and
 * titles from the activity's tabTitles.
 */
package app.ui

import androidx.fragment.app.Fragment
import cn.lorriren.lite.ui.TransmissionMgrActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TransmissionPagerAdapter(
    private val activity: TransmissionMgrActivity, private val fragments: Array<Fragment>, fm: FragmentManager
) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return activity.tabTitles[position]
    }

    /**
     * The count is fixed at 2, so the fragment array and tabTitles need at least two entries.
     */
    override fun getCount(): Int {
        return 2
    }
}
