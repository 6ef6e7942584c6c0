package kotlinx.android.synthetic.main.fragment_easy_download_error

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.lite.R

/** Views of layout fragment_easy_download_error, looked up in the fragment's view. */
val Fragment.recycler_view: RecyclerView
    get() = requireView().findViewById(R.id.recycler_view)
