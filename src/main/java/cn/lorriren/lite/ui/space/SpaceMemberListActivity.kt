/*
 * Shows the members of a space in one of five modes chosen by an integer intent extra, and in the
 * editing modes runs a selection action mode whose primary action applies the selection. The mode
 * picks the title, whether the list starts in view or edit selection, and which LiveData from
 * SpaceMemberViewModel feeds the list. Each LiveData value carries a flag that decides whether a
 * "多选" menu item is offered, plus data handed to the adapter. The action callbacks are wired
 * before the adapter receives them, and edit modes start the action mode at the end of onCreate.
 */
package cn.lorriren.lite.ui.space

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import common.toast.toast2
import app.space.feed.SpaceMemberAction
import app.space.feed.SpaceMemberAdapter
import app.space.feed.SpaceMemberItem

class SpaceMemberListActivity : AbsToolbarActivity() {
    private lateinit var pageType: SpaceMemberAction
    private var multiSelectEnabled = false
    private lateinit var adapter: SpaceMemberAdapter
    private val actionModeCallBack = PrimaryActionCallBack<List<SpaceMemberItem>>()
    private lateinit var spaceMemberViewModel: SpaceMemberViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_member_list)
        val pageTypeInt = intent.getIntExtra("space_member_page_type", 0)
        // Values 0 to 4 map to the five actions; any other value, and a missing extra (default 0),
        // gives MEMBER_LIST.
        pageType = when (pageTypeInt) {
            0 -> SpaceMemberAction.MEMBER_LIST
            1 -> SpaceMemberAction.SET_MANAGER
            2 -> SpaceMemberAction.MANAGER_LIST
            3 -> SpaceMemberAction.TRANSFER_OWNER
            4 -> SpaceMemberAction.REMOVE_MEMBER
            else -> SpaceMemberAction.MEMBER_LIST
        }

        this.title = when (pageType) {
            SpaceMemberAction.MEMBER_LIST -> "空间成员"
            SpaceMemberAction.SET_MANAGER -> "管理员设置"
            SpaceMemberAction.MANAGER_LIST -> "管理员名单"
            SpaceMemberAction.TRANSFER_OWNER -> "群主转让"
            SpaceMemberAction.REMOVE_MEMBER -> "删除成员"
        }

        spaceMemberViewModel = ViewModelProvider(this, spaceFactory).get(SpaceMemberViewModel::class.java)
        // Only the two listing modes are read-only; SET_MANAGER, TRANSFER_OWNER and REMOVE_MEMBER
        // open in EDIT and start the action mode below.
        val selectMode = if (pageType == SpaceMemberAction.MEMBER_LIST || pageType == SpaceMemberAction.MANAGER_LIST) SpaceMemberAdapter.SelectionMode.VIEW else SpaceMemberAdapter.SelectionMode.EDIT
        // The adapter gets 1 only for TRANSFER_OWNER and -1 for every other mode.
        val owerRole = if (pageType == SpaceMemberAction.TRANSFER_OWNER) 1 else -1
        adapter = SpaceMemberAdapter(owerRole)
        findViewById<RecyclerView>(R.id.rv_member_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_member_list).adapter = adapter
        // The view model is told the mode before either LiveData is requested.
        spaceMemberViewModel.pageType(pageType)
        val observeLiveData = when (pageType) {
            SpaceMemberAction.MANAGER_LIST -> {
                spaceMemberViewModel.getManagers()
            }
            else -> {
                spaceMemberViewModel.getSpaceMembers(pageType)
            }
        }

        // it.first both enables the menu item and goes to setMembers with the list;
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again with the new flag.
        observeLiveData.observe(this) {
            multiSelectEnabled = it.first
            invalidateOptionsMenu()
            adapter.setMembers(it.first, it.second)
        }

        actionModeCallBack.onActionItemClickListener = (object : AbsActionModeCallBack.OnActionItemClickListener {
            override fun onActionItemClick(item: MenuItem) {
                if (item.itemId == R.id.action_primary) {
                    // Read from the adapter at click time, so it reflects the current selection.
                    val selectedItems = adapter.selectedMembers
                    when (pageType) {
                        SpaceMemberAction.REMOVE_MEMBER -> {
                            spaceMemberViewModel.deleteMembers(selectedItems)
                        }
                        SpaceMemberAction.SET_MANAGER -> {
                            spaceMemberViewModel.updateManagers(selectedItems) {
                                if (it) {
                                    toast2("设置成功")
                                } else {
                                    toast2("设置失败")
                                }
                            }
                        }
                        SpaceMemberAction.TRANSFER_OWNER -> {
                            if (selectedItems.isNotEmpty()) {
                                // Only the first selected member becomes owner; with no selection
                                // no request is sent.
                                spaceMemberViewModel.transferOwner(selectedItems[0]) {
                                    if (it) {
                                        toast2("转让成功")
                                    } else {
                                        toast2("转让失败")
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                    // The activity finishes right after the request is issued, in every mode,
                    // without waiting for the result callbacks.
                    this@SpaceMemberListActivity.finish()
                }
                // Runs for any action item, so every click also ends the action mode and triggers
                // the finish listener below.
                actionModeCallBack.finishActionMode()

            }
        })

        actionModeCallBack.onActionModeFinishListener = (object : AbsActionModeCallBack.OnActionModeFinishListener {
            override fun onActionModeFinish() {
                // Returns the adapter to view mode, then clears isManager on every item and
                // refreshes the whole range.
                adapter.selectionMode = SpaceMemberAdapter.SelectionMode.VIEW
                adapter.notifyDataSetChanged()
                if (adapter.items.isNotEmpty()) {
                    for (i in 0 until adapter.items.size) {
                        adapter.items[i].isManager = false
                    }
                    adapter.notifyItemRangeChanged(0, adapter.items.size)
                }
            }
        })

        adapter.actionModeCallBack = actionModeCallBack

        // Passes index -1 to enterEditMode, the same value the menu item uses.
        if (selectMode == SpaceMemberAdapter.SelectionMode.EDIT) {
            adapter.enterEditMode(-1)
            actionModeCallBack.startActionMode(findViewById(R.id.rv_member_list), R.menu.menu_action_null, title.toString())
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The item is added again each time the menu is prepared, and only while the latest
        // LiveData value allows it.
        if (multiSelectEnabled) {
            menu?.add("多选")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Matched by title, since the item is added without an id.
        if (item.title == "多选") {
            adapter.enterEditMode(-1)
            actionModeCallBack.startActionMode(findViewById(R.id.rv_member_list), R.menu.menu_action_null, title.toString())
        }
        return super.onOptionsItemSelected(item)
    }
}
