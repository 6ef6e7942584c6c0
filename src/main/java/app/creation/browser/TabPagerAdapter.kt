/*
 * Serves the controller's prebuilt tab fragments as ViewPager pages, with titles taken from the
 * same index. Restoring state swallows any exception, which leaves the pager without restored
 * pages, and saving state returns null when the base class throws a NullPointerException.
 */
package app.creation.browser

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TabPagerAdapter(
    private val controller: CreationTabsController,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    /**
     * Returns the fragment stored at this index rather than creating a new one.
     */
    override fun getItem(position: Int): Fragment {
        return controller.fragments[position]
    }

    override fun getCount(): Int {
        return controller.fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return controller.titles[position]
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        } catch (e: Exception) {
        }
    }

    override fun saveState(): Parcelable? {
        var parcelable: Parcelable? = null

        try {
            parcelable = super.saveState()
            return parcelable
        } catch (e: NullPointerException) {
            return parcelable
        }
    }
}
