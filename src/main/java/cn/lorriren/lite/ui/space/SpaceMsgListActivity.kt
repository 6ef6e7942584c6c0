package cn.lorriren.lite.ui.space

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.space.feed.SpaceMsgAdapter
import app.space.feed.SpaceMsgClickListener
import app.space.feed.SpaceMsgFetchWorker
import app.space.feed.SpaceMsgViewModel
import app.space.router.SpaceViewModelFactory
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import n.b.z.coroutine.CoroutineHelper

/**
 * Message list of one shared space (likes, replies, join requests), opened by the router with the
 * space context: fetches the space's messages and fetches them again after a join request is
 * agreed or rejected.
 */
class SpaceMsgListActivity : AbsToolbarActivity() {
    lateinit var vm: SpaceMsgViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_msg_list)
        title = "空间消息"
        vm = ViewModelProvider(this, SpaceViewModelFactory(getSpaceContext())).get(SpaceMsgViewModel::class.java)
        val adapter = SpaceMsgAdapter(SpaceMsgClickListener(this))
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        vm.messagesLiveData.observe(this) {
            adapter.messages.clear()
            adapter.messages.addAll(it)
            adapter.notifyDataSetChanged()
        }
        vm.joinResultLiveData.observe(this) { fetch() }
        fetch()
    }

    private fun fetch() {
        CoroutineHelper.launchTask(owner = this, block = { SpaceMsgFetchWorker(vm).fetch() })
    }
}
