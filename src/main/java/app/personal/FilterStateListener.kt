/*
 * Updates SecureFragment's filter controls when the asset filter changes. If the cloud and local
 * flags differ, the plain icon is swapped for a labelled button that names the one active source.
 * If the flags match, the icon is restored.
 */
package app.personal

import android.view.View
import app.asset.filter.ParcelableAssetFilter
import app.util.Logger2
import cn.lorriren.lite.R

internal class FilterStateListener(private val fragment: SecureFragment) : Function1<ParcelableAssetFilter, Unit> {
    override fun invoke(filter: ParcelableAssetFilter) {
        if (filter.cloudFilter != filter.localFilter) {
            fragment.imgFilter!!.visibility = View.GONE
            fragment.btnFilterWithText!!.visibility = View.VISIBLE
            val textRes =
                if (filter.cloudFilter == true)
                    R.string.only_cloud
                else if (filter.localFilter == true)
                    R.string.only_local
                else {
                    // Reached when the flags differ but neither equals true; the error is logged
                    // and the cloud label is shown.
                    Logger2.error("SecureFragment","unreachable state")
                    R.string.only_cloud
                }
            fragment.filterStatus!!.setText(textRes)
        } else {
            fragment.imgFilter!!.visibility = View.VISIBLE
            fragment.btnFilterWithText!!.visibility = View.GONE
        }
    }
}
