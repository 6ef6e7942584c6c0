/*
 * Turns a typed directory path into asset local ids for debugging. Clicking apply reads the path
 * from the edit box and starts a coroutine in the activity's ScopeHolder. The coroutine scans the
 * directory for media files and gets or creates an asset entry for each file. It then switches to
 * the main dispatcher to show the id list. onDestroy cancels the holder's job, which stops any
 * scan still running.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.coroutine.ScopeHolder
import app.di.SpaceComponents
import app.util.Logger2
import cn.lorriren.appcommon.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 整包导入AssetEntry Panel
 */
class PackagePanelActivity : AbsToolbarActivity() {
    private val scope = ScopeHolder()


    private fun getAssetIdsByPath(directoryPath: String): List<String> {
        val fileScanner = SpaceComponents.getSpaceComponent(getSpaceContext()).assetFileScanner
        val file = File(directoryPath)
        // A path that is not a directory fails here with IllegalArgumentException before any
        // scanning happens.
        require(file.isDirectory) {
            "invalid path $directoryPath, director is required!"
        }
        if (!file.exists()) {
            Logger2.error("GetAssetByPath", "$directoryPath doesn't exist!")
            return emptyList()
        }
        val assetFiles = if (file.isDirectory) {
            fileScanner.listMediaFiles(file)
        } else {
            listOf(file)
        }
        val assets =
            fileScanner.assetEntryMgr.getOrCreateAssetByPaths(assetFiles.map { it.absolutePath })
        // Each returned entry is unwrapped with !!, so a null entry throws NullPointerException
        // and no ids are returned.
        return assets.map { it!!.asset.localId }.toList()

    }

    private fun onApplyClick(view: View) {
        val path = findViewById<EditText>(R.id.edit_path).text.toString()
        scope.coroutineScope.launch {
            val assetIds = getAssetIdsByPath(path)
            // The text view is written on the main dispatcher because the scan runs in the
            // holder's scope, not necessarily on the UI thread.
            withContext(Dispatchers.Main) {
                findViewById<TextView>(R.id.tv_result).text = assetIds.toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.package_panel_activity)
        findViewById<Button>(R.id.btn_apply).setOnClickListener { onApplyClick(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops a scan that is still running once the activity is gone.
        scope.job.cancel(null)
    }
}
