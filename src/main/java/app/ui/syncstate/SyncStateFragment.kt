/*
 * Shows the count of cloud-synced assets and the latest sync state, which SyncStateViewModel
 * pushes through LiveData. In debug mode, a button wipes the local databases and restarts the app.
 * The view model and observers are set in onActivityCreated, after the view exists, because every
 * update calls requireView().
 */
package app.ui.syncstate

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.di.SpaceComponents
import app.prefs.AppPrefs
import app.space.router.AbsFragment
import app.sync.SyncState
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.lite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncStateFragment : AbsFragment() {
    lateinit var viewModel: SyncStateViewModel

    override fun getLayoutId(): Int = R.layout.fragment_show_sync_state

    companion object {
        private fun updateSyncCount(f : SyncStateFragment, count : Int) {
            f.requireView().findViewById<TextView>(R.id.tv_sync_count).text = count.toString()
        }

        private fun updateSyncState(f : SyncStateFragment, state : SyncState) {
            f.requireView().findViewById<LinearLayout>(R.id.layout_state_msg).visibility = View.VISIBLE
            f.requireView().findViewById<TextView>(R.id.tv_state_msg).text = "${state.humanMessage}\n${state.message}"
        }

        /**
         * The view argument is unused. The databases are cleared first, in a CoroutineHelper task,
         * and the Main-thread restart runs only after that returns, so a throw from clearDatabases
         * skips the restart. RestartAppTask finishes all activities and exits the process.
         */
        private fun bindAction(v : View) {
            CoroutineHelper.launchTask {
                SpaceComponents.clearDatabases()
                withContext(Dispatchers.Main) {
                    RestartAppTask().run()
                }
            }
        }
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The factory from getSpaceDelegate supplies the SpaceContext that this view model's
        // constructor requires, which the default no-argument factory cannot provide.
        viewModel = ViewModelProvider(this, getSpaceDelegate()).get(SyncStateViewModel::class.java)
        viewModel.syncCount.observe(viewLifecycleOwner) { updateSyncCount(this, it!!) }
        viewModel.syncStateMsg.observe(viewLifecycleOwner) { updateSyncState(this, it!!) }

        requireView().findViewById<Button>(R.id.btn_validate_sync).apply {
            if (AppPrefs.getInstance().isDebugMode) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            setOnClickListener { bindAction(it) }
        }
    }
}
