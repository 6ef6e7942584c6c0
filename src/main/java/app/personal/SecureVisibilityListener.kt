/*
 * Shows SecureFragment's filter button only when the tab id passed in is 1 and hides it otherwise;
 * a null button is left alone.
 */
package app.personal

import android.view.View

internal class SecureVisibilityListener(private val fragment: SecureFragment) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        if (index == 1) {
            fragment.btnFilter?.visibility = View.VISIBLE
        } else {
            fragment.btnFilter?.visibility = View.GONE
        }
    }
}
