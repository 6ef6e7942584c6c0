package cn.lorriren.lite.ui

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.prefs.AppPrefs
import app.prefs.PrefKey
import cn.lorriren.lite.R

/**
 * The login explanation the start shows once before the first login (MainActivityInit.showExplainPage
 * opens it for result 1010; the main screen then goes on to the login page). It opens before any
 * login, so it is a plain activity rather than a BaseActivity, which would wait for one.
 */
class ExplainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explain)
        findViewById<Button>(R.id.btn_explain_ok).setOnClickListener {
            AppPrefs.getInstance().configCache.putBoolean(PrefKey.HAS_SHOW_EXPLAIN_PAGE, true)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
