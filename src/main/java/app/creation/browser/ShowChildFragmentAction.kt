/*
 * Retry action for the home error state: asks the view model to parse the effect list again and
 * replaces the embedded browser page with a new BrowserFragment.
 */
package app.creation.browser

import cn.lorriren.lite.R

class ShowChildFragmentAction(private val fragment: CreationHomeFragment) : () -> Unit {
    override fun invoke() {
        this.fragment.homeViewModel.parseEffectList(fragment.requireActivity())
        val browserFragment = BrowserFragment()
        fragment.childFragmentManager.beginTransaction()
            .replace(R.id.fg_make_video, browserFragment).commit()
    }
}
