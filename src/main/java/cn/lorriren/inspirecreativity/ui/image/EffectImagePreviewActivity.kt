/*
 * Sets up the preview layout and, on first creation only, places a new EffectImagePreviewFragment
 * in its container.
 */
package cn.lorriren.inspirecreativity.ui.image

import android.os.Bundle
import app.effect.preview.EffectImagePreviewFragment
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

/**
 * The photo-tool preview: hosts EffectImagePreviewFragment with this screen's extras (effect_id,
 * effect_name, asset_id) as its arguments.
 */
class EffectImagePreviewActivity : AppToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_effect_image_preview)
        // After recreation the fragment manager brings back the earlier fragment, so replacing it
        // here would drop the restored fragment's state.
        if (savedInstanceState == null) {
            val fragment = EffectImagePreviewFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction()
                .replace(R.id.effect_image_preview, fragment)
                .commit()
        }
    }
}
