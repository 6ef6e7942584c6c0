package kotlinx.android.synthetic.main.activity_comment

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.lite.R

/** Views of layout activity_comment, looked up in the fragment's view (FeedCommentsFragment). */
val Fragment.comments_view: RecyclerView
    get() = requireView().findViewById(R.id.comments_view)
val Fragment.input_comments: TextView
    get() = requireView().findViewById(R.id.input_comments)
