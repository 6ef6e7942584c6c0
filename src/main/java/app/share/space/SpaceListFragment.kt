package app.share.space

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.space.feed.SpaceListAdapter
import app.space.feed.SpaceListViewModel
import app.space.router.AbsFragment
import cn.lorriren.lite.R

/**
 * The shared tab's list (child of SpaceListFragment2): every space the user owns or joined, as
 * SpaceListAdapter rows; a row opens its space, "more" shows pin, invite, settings and mute.
 */
class SpaceListFragment : AbsFragment() {
    lateinit var spaceListVm: SpaceListViewModel
    private val adapter = SpaceListAdapter()

    override fun getLayoutId() = R.layout.fragment_space_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spaceListVm = ViewModelProvider(this).get(SpaceListViewModel::class.java)
        adapter.listener = SpaceListMenuListener(this)
        view.findViewById<RecyclerView>(R.id.rv_space_list).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@SpaceListFragment.adapter
        }
        spaceListVm.spaces.observe(viewLifecycleOwner) { adapter.updateData(it.toMutableList(), true) }
    }
}
