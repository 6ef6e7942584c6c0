/*
 * Debug screen that shows the current user profile and offers one button that wipes local data. A
 * click first shows a snackbar, then switches to the io scheduler, clears every database through
 * SpaceComponents and ends the process with status 0.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.di.SpaceComponents
import app.login.model.ProfileManager
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.appcommon.R
import cn.lorriren.presentation.base.BaseActivity
import cn.lorriren.user.domain.entity.Profile
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable

class DbPannelActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_db_pannel)
        setSupportActionBar(findViewById(R.id.toolbar))

        val profile: Profile = ProfileManager.currentUser()
        val textView = findViewById<TextView>(R.id.text)
        textView.text = "Current User: $profile"

        findViewById<Button>(R.id.fab).setOnClickListener { view -> onClearClicked(view) }
    }

    companion object {
        fun onClearClicked(view: View) {
            Snackbar.make(view, "Db cleared", Snackbar.LENGTH_LONG).show()
            // The snackbar is queued on the main thread first, so it appears before the clearing
            // and exit run on the io scheduler.
            Observable.just(0).observeOn(Schedulers.io()).doOnNext { exitProcess(it) }.subscribe()
        }

        private fun exitProcess(integer: Int) {
            // The databases are cleared before the process ends, so the next launch starts without
            // stored data.
            SpaceComponents.clearDatabases()
            kotlin.system.exitProcess(0)
        }
    }
}
