/*
 * Builds the settings page from two view models. SpaceSettingViewModel's spaceState fills the
 * name, cover, nickname, permission labels, pin and mute switches and the exit label.
 * SpaceMemberViewModel feeds the member grid. Each row's tap sends one change through
 * SpaceSettingViewModel: text rows go through the shared input dialog, the cover through the
 * picker, and the permission rows flip the current value between 0 and 1. Failures come back as
 * false, on canEdit, canExit and isSyncing or in the pin, mute and exit callbacks, and are shown
 * as toasts.
 */
package cn.lorriren.lite.ui.space

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.login.model.ProfileManager
import app.asset.select.AssetListCallback
import app.asset.select.JsonSerializable
import app.space.SpaceContext
import app.space.feed.CloseSpaceSettingAction
import app.space.feed.SpaceMemberAction
import app.space.feed.SpaceMemberAdapter
import app.space.feed.SpaceSettingPresenter
import app.space.feed.SpaceSettingSpanSizeLookup
import app.space.feed.SpaceSettingViewModel
import app.asset.glide.ImageLoader
import app.space.router.SpaceRouter
import app.space.router.SpaceViewModelFactory
import app.ui.dialog.DialogHelper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.util.CommonHelpers

/**
 * Settings page of one shared space, opened by the router with the space id under
 * "key_goto_space_id" (the activity's space context otherwise): the members' grid (its cells open
 * the invite page, the member list and, for managers, member removal), name, cover, my nickname in the space,
 * who may post and whether joining needs approval (managers), pin, mute, and exit (the owner
 * deletes the space), each through SpaceSettingViewModel.
 */
class SpaceSettingActivity : AbsToolbarActivity() {
    /**
     * Set first thing in onCreate, from the extra or else from the space context.
     */
    var spaceId: Long = 0L
    lateinit var viewModel: SpaceSettingViewModel
    internal lateinit var adapter: SpaceMemberAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_setting)
        title = "空间设置"
        // The space context's spaceId is the default, used when the router passes no id.
        spaceId = intent.getLongExtra("key_goto_space_id", getSpaceContext().spaceId)
        viewModel = ViewModelProvider(this, SpaceViewModelFactory(getSpaceContext())).get(SpaceSettingViewModel::class.java)
        // The presenter is given this activity and handles the member cells' taps.
        adapter = SpaceMemberAdapter(-1).also { it.listener = SpaceSettingPresenter(this) }
        findViewById<RecyclerView>(R.id.rv_member_list).apply {
            // A five-column grid; the span lookup is also given this activity to size its cells.
            layoutManager = GridLayoutManager(this@SpaceSettingActivity, 5).also { it.spanSizeLookup = SpaceSettingSpanSizeLookup(this@SpaceSettingActivity) }
            adapter = this@SpaceSettingActivity.adapter
        }
        val members = ViewModelProvider(this, spaceFactory).get(SpaceMemberViewModel::class.java)
        // The page type and the LiveData requested both use MEMBER_LIST, so the grid shows the
        // full member list.
        members.pageType(SpaceMemberAction.MEMBER_LIST)
        // Each emission is a pair whose two halves go to setMembers together.
        members.getSpaceMembers(SpaceMemberAction.MEMBER_LIST).observe(this) { adapter.setMembers(it.first, it.second) }
        val name = findViewById<TextView>(R.id.tv_space_name)
        val cover = findViewById<ImageView>(R.id.iv_cover)
        val nickname = findViewById<TextView>(R.id.tv_nickname)
        val postPermission = findViewById<TextView>(R.id.tv_post_permission)
        val joinPermission = findViewById<TextView>(R.id.tv_join_permission)
        val pin = findViewById<Switch>(R.id.switch_pin)
        val mute = findViewById<Switch>(R.id.switch_mute)
        val exit = findViewById<Button>(R.id.btn_exit_space)
        viewModel.spaceState.observe(this) { space ->
            space ?: return@observe
            name.text = space.name
            ImageLoader.loadImage(this, space.avatarFid, ImageLoader.getDefaultOptions(), cover)
            nickname.text = space.nickname
            // memberLimit holds permission_add_activity, assetCount join_apply_permission
            postPermission.text = if (space.memberLimit == 1) "仅管理员" else "所有成员"
            joinPermission.text = if (space.assetCount == 1) "需管理员同意" else "无需验证"
            pin.isChecked = space.pinned
            // The do-not-disturb switch mirrors archived.
            mute.isChecked = space.archived
            // The owner gets the delete label and every other member the exit label. The same
            // button runs exit in both cases.
            exit.text = if (space.ownerId == ProfileManager.currentUser().id) "删除空间" else "退出空间"
        }
        // After a rename, spaceName updates the label without waiting for a new spaceState.
        viewModel.spaceName.observe(this) { name.text = it }
        viewModel.spaceSubtitle.observe(this) { nickname.text = it }
        // Only false is reported; true is silent. The next two observers follow the same rule.
        viewModel.canEdit.observe(this) { if (!it) CommonHelpers.showToast(this, "修改失败") }
        viewModel.canExit.observe(this) { if (!it) CommonHelpers.showToast(this, "修改失败") }
        viewModel.isSyncing.observe(this) { if (!it) CommonHelpers.showToast(this, "修改失败") }

        // The dialog starts with the name shown, and the new text is trimmed before it is sent.
        name.setOnClickListener { input("空间名称", name.text) { viewModel.updateSpaceName(it) } }
        // the cover: one photo from the picker (a cloud photo by its id, a local one sent as a JPEG)
        findViewById<android.view.View>(R.id.rl_space_cover).setOnClickListener {
            // Only the first picked asset is used. A null or empty result leaves the cover
            // unchanged.
            SpaceRouter.delegate?.openPicker(SpaceContext.mySpace, this, JsonSerializable.EmptySource(), 1, 0, object : AssetListCallback() {
                override fun onResult(assets: List<AssetEntry>?) {
                    assets?.firstOrNull()?.let { viewModel.updateCover(it) }
                }
            }, false)
        }
        // Same dialog as the name row, filled with the current nickname.
        findViewById<android.view.View>(R.id.rl_set_nickname).setOnClickListener {
            input("我在本空间的昵称", nickname.text) { viewModel.updateNickname(it) }
        }
        findViewById<android.view.View>(R.id.rl_post_permission).setOnClickListener {
            // The value is flipped from the current state: 1 sends 0, anything else sends 1.
            // Before any state has loaded, the value is null, so 1 is sent.
            viewModel.updatePostPermission(if (viewModel.spaceState.value?.memberLimit == 1) 0 else 1)
        }
        findViewById<android.view.View>(R.id.rl_join_permission).setOnClickListener {
            // Same flip as the post permission, read from assetCount.
            viewModel.updateJoinPermission(if (viewModel.spaceState.value?.assetCount == 1) 0 else 1)
        }
        pin.setOnClickListener {
            // When onClick runs, the switch has already toggled, so isChecked is the state being
            // requested. Turning it on reads 置顶 and then 成功！ or 失败！.
            val desc = if (pin.isChecked) "置顶" else "取消置顶"
            viewModel.pin(pin.isChecked) { CommonHelpers.showToast(this, desc + if (it) "成功！" else "失败！") }
        }
        mute.setOnClickListener {
            // Built the same way as the pin's text, after the toggle.
            val desc = if (mute.isChecked) "设置免打扰" else "取消免打扰"
            viewModel.mute(mute.isChecked) { CommonHelpers.showToast(this, desc + if (it) "成功！" else "失败！") }
        }
        exit.setOnClickListener {
            val close = CloseSpaceSettingAction(this)
            // The page closes only when exit succeeds. Otherwise a toast is shown and the page
            // stays.
            viewModel.exit { if (it) close(it) else CommonHelpers.showToast(this, "操作失败") }
        }
    }

    /**
     * done receives the trimmed text through the input callback. The two buttons only dismiss the
     * dialog.
     */
    private fun input(title: String, current: CharSequence, done: (String) -> Unit) {
        DialogHelper.show(StandardDialog.Builder(this)
                .setTitle(title)
                .setInput(current.toString(), title, InputType.TYPE_CLASS_TEXT, null) { _, s -> done(s.toString().trim()) }
                .setPositiveButton("确定") { d, _ -> d.dismiss() }
                .setNegativeButton("取消") { d, _ -> d.dismiss() }
                .create())
    }
}
