package app.ui

import androidx.fragment.app.Fragment
import cn.lorriren.lite.ui.TransmissionMgrActivity
import i.l.a.i0
import i.l.a.z

class TransmissionPagerAdapter(
    private val activity: TransmissionMgrActivity, private val fragments: Array<Fragment>, fm: z
) : i0(fm) {
    override fun a(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return activity.tabTitles[position]
    }

    /**
     * Always two pages; the fragments and tabTitles arrays must each hold at least two entries.
     */
    override fun getCount(): Int {
        return 2
    }
}
