package kotlinx.android.synthetic.main.activity_infinate_card

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.lite.R

/** Views of layout activity_infinate_card, looked up in the activity (InfinateCardActivity). */
val Activity.recycler_view: RecyclerView
    get() = findViewById(R.id.recycler_view)
