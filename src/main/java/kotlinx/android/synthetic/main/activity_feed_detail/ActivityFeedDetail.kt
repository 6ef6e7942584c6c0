/*
 * Extension properties that look each view up by id on every read, with nothing cached.
 */
package kotlinx.android.synthetic.main.activity_feed_detail

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.lite.R

/** The views of R.layout.activity_feed_detail that FeedDetailActivity reads. */
val Activity.rv_feed_detail: RecyclerView get() = findViewById(R.id.rv_feed_detail)
/**
 * The getter returns a non-null type, so a layout without this id fails at the read instead of
 * yielding null.
 */
val Activity.frame_layout_feed_detail: FrameLayout get() = findViewById(R.id.frame_layout_feed_detail)
