/*
 * Lets the user edit the stored Libra config as JSON text and save it back. onCreate fills the
 * EditText with the current config serialized to JSON. onApplyClicked parses the text into a
 * LibraConfig, stores it in AppPrefs and closes the screen.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import cn.lorriren.appcommon.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.utils.property.libra.LibraConfig

import app.util.CommonHelpers

import app.prefs.AppPrefs
import app.util.JsonUtils

import com.google.gson.JsonSyntaxException

class LibraPanelActivity : AbsToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_libra_panel)
        findViewById<EditText>(R.id.tv_libra_setting).setText(JsonUtils.toJson(AppPrefs.getInstance().libraConfig))
        findViewById<Button>(R.id.btn_apply_setting).setOnClickListener {
            onApplyClicked(it)
        }
    }

    private fun onApplyClicked(v: View) {
        try {
            val config = JsonUtils.fromJson(findViewById<EditText>(R.id.tv_libra_setting).text.toString(), LibraConfig::class.java)
            // A null parse result leaves the stored config unchanged but still closes the screen.
            // Malformed JSON shows a toast and keeps the screen open so the text can be corrected.
            if (config != null) {
                AppPrefs.getInstance().libraConfig = config
            }
            finish()
        } catch (e: JsonSyntaxException) {
            CommonHelpers.showToast(this@LibraPanelActivity, "json is invalid, please check")
        }
    }
}
