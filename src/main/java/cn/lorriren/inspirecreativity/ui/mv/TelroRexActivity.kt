package cn.lorriren.inspirecreativity.ui.mv

import android.os.Bundle
import android.view.View
import app.asset.select.AssetListCallback
import app.callback.SynoRioTemplate
import app.share.dialog.AssetCallbacks
import app.telrorex.AssetSelectionView
import app.telrorex.TelroRexFragment
import app.telrorex.makeVideoCoroutine
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.inspirecreativity.ui.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The movie page (//mv/preview): hosts TelroRexFragment with this screen's extras (effect_id,
 * space_context) as its arguments, gives it the photos picked for the template (handed over as
 * "MvPreview") and takes back the template it loads; "保存" makes the movie.
 */
class TelroRexActivity : AbsToolbarActivity(), AssetSelectionView {
    private lateinit var fragment: TelroRexFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mv_preview)
        fragment = supportFragmentManager.findFragmentById(R.id.container) as? TelroRexFragment
            ?: TelroRexFragment().apply { arguments = intent.extras }.also {
                supportFragmentManager.beginTransaction().replace(R.id.container, it).commitNow()
            }
        findViewById<View>(R.id.btn_save).setOnClickListener {
            fragment.coroutineScope.launch(Dispatchers.Main) { fragment.makeVideoCoroutine() }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // the fragment's views and loading helper are set up by now
        fragment.preparePhotos()
    }

    override fun getAssetEntries(): List<AssetEntry> =
        (AssetCallbacks.getInstance().bindActivity("MvPreview", this) as? AssetListCallback)?.assets ?: emptyList()

    override fun setTemplate(synoRioTemplate: SynoRioTemplate) {
        fragment.synoRioMakePresenter?.setTemplate(synoRioTemplate)
    }

    override fun onLoadingChanged(loading: Boolean) {
        findViewById<View>(R.id.btn_save).isEnabled = !loading
    }
}
