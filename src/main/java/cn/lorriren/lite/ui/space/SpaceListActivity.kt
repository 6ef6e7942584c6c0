/*
 * Shows the user's shared spaces in a vertical list and lets them create a space, join one with an
 * invite code, pin or unpin a space, invite others and open its settings. onCreate builds two view
 * models. SpaceListViewModel serves creating, pinning and the list LiveData, while
 * InviteSpaceViewModel backs InviteToSpacePresenter, which handles entered invite codes. Taps on
 * list items come back through the adapter's listener and become navigation or view-model calls.
 * Each list the LiveData delivers is pushed into the adapter, and analytics events are tracked
 * around both dialogs and the first list.
 */
package cn.lorriren.lite.ui.space

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import app.space.SpaceContext
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.presentation.base.SpaceContextWrapper
import cn.lorriren.presentation.base.SpaceNavigator
import app.ui.dialog.DialogHelper
import cn.lorriren.presentation.utils.ToastHelper
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import cn.lorriren.utils.monitor.Analytics

class SpaceListActivity: AbsToolbarActivity() {

    /**
     * One adapter instance lives as long as the activity, so the RecyclerView is bound once and
     * every later list replaces its contents through update.
     */
    private val adapter = SpaceListAdapter()
    private lateinit var mViewModel: SpaceListViewModel
    private lateinit var inviteToSpacePresenter: InviteToSpacePresenter

    // the "enter" event is reported only for the first list delivered
    private var enterEventMonitored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_list)

        mViewModel = ViewModelProviders.of(this).get(SpaceListViewModel::class.java)
        // This view model comes from viewModelFactory, unlike the default provider used for
        // SpaceListViewModel above.
        val inviteViewModel = ViewModelProviders.of(this, viewModelFactory).get(InviteSpaceViewModel::class.java)
        // The presenter must exist before start() in this method and before the invite-code button
        // can be tapped.
        inviteToSpacePresenter = InviteToSpacePresenter(this, inviteViewModel)

        title = "共享空间列表"
        findViewById<CardView>(R.id.btn_create_space).setOnClickListener {
            DialogHelper.show(
                StandardDialog.Builder(this)
                    .setTitle("新建共享空间")
                    .setInput(hint = "请输入空间名称", maxLines = 1) { _, input ->
                        mViewModel.createSpace(input.toString()) {
                            // The callback receives the created space or null, and only a non-null
                            // result opens the new space by its id.
                            if (it != null) {
                                SpaceNavigator.openSpace(this, it.id)
                            }
                        }
                    }
                    .setPositiveButton("确定") { _, _ ->
                        Analytics.track("clickCreateSpace", "confirm")
                    }
                    .setNegativeButton("取消") { _, _ ->
                        Analytics.track("clickCreateSpace", "cancel")
                    }
                    .create()
            )
            // "show" is tracked as soon as the dialog is displayed, and the buttons separately
            // track "confirm" or "cancel".
            Analytics.track("clickCreateSpace", "show")
        }


        findViewById<RecyclerView>(R.id.rv_space_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_space_list).adapter = adapter
        // Every item action from the adapter lands in this listener, keyed by the space id of the
        // tapped row.
        adapter.listener = object : SpaceListAdapter.OnItemEventListener {
            override fun goSpace(id: Long) {
                SpaceNavigator.openSpace(this@SpaceListActivity, id)
            }
            override fun pin(id: Long, pin: Boolean) {
                // The toast text is this verb plus a success or failure suffix. For example, pin =
                // true with a false result shows the pin verb followed by the failure suffix.
                val msg = if (pin) "置顶" else "取消置顶"
                mViewModel.pinSpace(id, pin) {
                    if (it) {
                        ToastHelper.show(this@SpaceListActivity, msg + "成功！")
                    } else {
                        ToastHelper.show(this@SpaceListActivity, msg + "失败！")
                    }
                }
            }

            override fun invite(id: Long) {
                // The invite page is opened with a wrapper that pairs this activity as Context
                // with a SpaceContext built only from the tapped id.
                Analytics.trackCount("enterInvitePage", 2)
                SpaceNavigator.openInvitePage(object : SpaceContextWrapper {
                    override fun getContext(): Context {
                        return this@SpaceListActivity
                    }

                    override fun getSpaceContext(): SpaceContext {
                        return SpaceContext.forSpaceId(id)
                    }
                })
            }

            override fun goSetting(id: Long) {
                // Settings receive both the wrapper and the raw id.
                SpaceNavigator.openSpaceSettings(object : SpaceContextWrapper {
                    override fun getContext(): Context {
                        return this@SpaceListActivity
                    }

                    override fun getSpaceContext(): SpaceContext {
                        return SpaceContext.forSpaceId(id)
                    }
                }, id)
            }
        }

        inviteToSpacePresenter.start()

        findViewById<CardView>(R.id.btn_input_invite_code).setOnClickListener {
            DialogHelper.show(
                StandardDialog.Builder(this)
                    .setTitle(R.string.share_space_input_invite_code)
                    .setInput(hint = "输入邀请码即可加入", maxLines = 1) { _, charSequence ->
                        inviteToSpacePresenter.enterInviteCode(
                            this@SpaceListActivity,
                            charSequence.toString()
                        )
                    }
                    .setPositiveButton("确定") { _, _ ->
                        Analytics.track("clickEnterCode", "confirm")
                    }
                    .setNegativeButton("取消") { _, _ ->
                        Analytics.track("clickEnterCode", "cancel")
                    }
                    .create()
            )
            Analytics.track("clickEnterCode", "show")
        }
    }

    override fun onResume() {
        super.onResume()
        // The observer is tied to this activity's lifecycle, so emissions arrive only while it is
        // active. Each emission replaces the whole list.
        mViewModel.spacesLiveData.observe(this, Observer<List<SpaceItem>> { t ->
            update(t!!)
            if (!enterEventMonitored) {
                // The size of that first list is sent with the event, for example 3 for three
                // spaces.
                Analytics.track("enter", t.size)
                enterEventMonitored = true
            }
        })
    }

    private fun update(spaces: List<SpaceItem>) {
        adapter.setSpaces(spaces, true)
    }

}
