/*
 * Extension properties on a row's View. Each read runs findViewById under that view, so an adapter
 * reading them on every bind repeats the search each time.
 */
package kotlinx.android.synthetic.main.item_easy_download_error.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.ProportionImageView

/** Views of layout item_easy_download_error, looked up under a row's view. */
val View.iv_asset: ProportionImageView
    get() = findViewById(R.id.iv_asset)

/**
 * The declared type must match the view in the layout, or the read fails when cast.
 */
val View.tv_asset_path: TextView
    get() = findViewById(R.id.tv_asset_path)

val View.tv_reason: TextView
    get() = findViewById(R.id.tv_reason)

val View.tv_asset_size: TextView
    get() = findViewById(R.id.tv_asset_size)

/**
 * This id is searched only within the row, so rows with equal ids do not clash.
 */
val View.select_status: ImageView
    get() = findViewById(R.id.select_status)
