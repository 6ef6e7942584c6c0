/*
 * Provides a demo screen with a button that opens the movie template browser and a switch that
 * toggles the movie-template channel test preference. The switch is set from AppPrefs before its
 * listener is attached, and each later toggle writes back to the same preference. The click and
 * change handlers live in the companion object. The lifecycle overrides only wrap the base calls
 * with trace markers.
 */
package cn.lorriren.lite.ui.synorio

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

import app.space.router.SpaceRouter
import app.prefs.AppPrefs
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

class SynoRioDemoActivity : AbsToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SynoRioDemoActivity", "onCreate", true);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_movie_demo)
        findViewById<Button>(R.id.photo_movie_browser).setOnClickListener{onSynoRioBrowserClick(this, it)}
        // The switch is checked before the listener is attached, so this initial value is not
        // written back to the preference.
        findViewById<SwitchCompat>(R.id.template_switch).isChecked = AppPrefs.getInstance().isMovieTemplateChannelTest
        findViewById<SwitchCompat>(R.id.template_switch).setOnCheckedChangeListener{buttonView, isChecked -> onTemplateSwitchChanged(buttonView, isChecked)}
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SynoRioDemoActivity", "onCreate", false);
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SynoRioDemoActivity", "onResume", true);
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SynoRioDemoActivity", "onResume", false);
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SynoRioDemoActivity", "onStart", true);
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SynoRioDemoActivity", "onStart", false);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SynoRioDemoActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {

        /**
         * Opens the browser with a null second argument. Nothing happens if SpaceRouter has no
         * delegate.
         */
        fun onSynoRioBrowserClick(activity: SynoRioDemoActivity, view: View) {
            SpaceRouter.delegate?.openMovieTemplateBrowser(activity, null)
        }

        /**
         * Writes the new state straight to the shared preference, which MovieTemplateBrowser code
         * outside this screen can read.
         */
        fun onTemplateSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
            AppPrefs.getInstance().isMovieTemplateChannelTest = isChecked
        }
    }
}
