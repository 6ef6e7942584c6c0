package app.backup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter as e0
import androidx.fragment.app.FragmentManager as z

class FunctionPagerAdapter(val owner: FunctionTabFragment, fm: z) :
    e0(fm) {

    override fun getItem(position: Int): Fragment {
        // Position comes from the pager and must stay below tabTitles.size; tabFragments has to
        // hold one fragment per title or this lookup throws.
        return owner.tabFragments[position]
    }

    override fun getCount(): Int {
        return owner.tabTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return owner.tabTitles[position]
    }

}
