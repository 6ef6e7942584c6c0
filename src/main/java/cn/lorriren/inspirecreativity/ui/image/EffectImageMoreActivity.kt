package cn.lorriren.inspirecreativity.ui.image

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.effect.preview.EffectImageMoreViewModel
import app.effect.preview.PhotoToolClickHandler
import app.effect.preview.TemplateAdapter
import app.util.ToastUtils
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

/**
 * The photo tools page ("more" on the Smart creation tab): the tools from the effect server in
 * two columns; tapping one picks a photo and opens its preview.
 */
class EffectImageMoreActivity : AppToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_effect_image_more)
        val adapter = TemplateAdapter(this, PhotoToolClickHandler(this))
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(this@EffectImageMoreActivity, 2)
            this.adapter = adapter
        }
        ViewModelProvider(this).get(EffectImageMoreViewModel::class.java)
            .parseEffectList(this)
            .observe(this) { result ->
                if (result.isSuccess) {
                    adapter.setData(result.value)
                } else {
                    ToastUtils.show(this, R.string.tip_network_error)
                }
            }
    }
}
