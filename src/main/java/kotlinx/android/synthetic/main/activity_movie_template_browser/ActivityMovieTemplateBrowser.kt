/*
 * Extension properties on an Activity. Each read searches the current content view by id, so the
 * activity must have set this layout first.
 */
package kotlinx.android.synthetic.main.activity_movie_template_browser

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.lite.R

/** The views of R.layout.activity_movie_template_browser that MovieTemplateBrowserActivity reads. */
val Activity.templates_view: RecyclerView get() = findViewById(R.id.templates_view)
/**
 * The id's view must really be a LinearLayout, or the read fails with a cast error.
 */
val Activity.edit_photos_layout: LinearLayout get() = findViewById(R.id.edit_photos_layout)
/**
 * Each access repeats the lookup, so callers wanting one reference should keep it.
 */
val Activity.btn_save: Button get() = findViewById(R.id.btn_save)
