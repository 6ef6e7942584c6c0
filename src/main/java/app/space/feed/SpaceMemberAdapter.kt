/*
 * Shows a space's members in a RecyclerView, either as a truncated grid with action tiles or as a
 * full list where members can be picked. onAttachedToRecyclerView sets layoutMode from the layout
 * manager, and setMembers builds items for that mode, so attaching must come before setMembers for
 * grid tiles to appear. Each item's itemType drives both onCreateViewHolder and onBindViewHolder.
 * In the list, a long press calls enterEditMode, and taps then toggle isManager, which acts as the
 * selection mark behind selectedMembers, selectedCount and the selectLimit check.
 */
package app.space.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.MutableLiveData
import app.transfer.avatar.AvatarLoader
import com.bumptech.glide.Glide
import cn.lorriren.lite.R
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import cn.lorriren.standard.ui.widget.CheckableImageView
import com.makeramen.roundedimageview.RoundedImageView
import app.util.CommonHelpers

/**
 * A selectLimit of -1 allows unlimited selection, 0 blocks new selections, and a positive value
 * caps selectedMembers.
 */
internal class SpaceMemberAdapter(private val selectLimit: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * In grid mode this holds member entries (itemType 0) mixed with tile entries; adapter
     * positions index it directly.
     */
    val items = ArrayList<SpaceMemberItem>()
    /**
     * Receives the clicks from the grid's edit, remove and add entries.
     */
    var listener: SpaceMemberListener? = null
    var actionModeCallBack: PrimaryActionCallBack<List<SpaceMemberItem>>? = null
    /**
     * Overwritten by setMembers; it decides whether list rows accept long presses and whether the
     * grid's remove tile is visible.
     */
    var canManage = false
    var layoutMode: LayoutMode = LayoutMode.LIST
    var selectionMode: SelectionMode = SelectionMode.VIEW
    /**
     * Set through postValue, so observers get the new count asynchronously.
     */
    val selectedCount = MutableLiveData<Int>()

    enum class LayoutMode {
        GRID, LIST
    }

    enum class SelectionMode {
        VIEW,
        EDIT
    }

    interface SpaceMemberListener {
        fun onAddClicked();

        fun onAvatarClicked();

        fun onEditClicked();
    }

    /**
     * Grid mode caps the entries before any trailing one at 15. With canManage that is 13 members
     * plus the edit and remove tiles; without it, 14 members plus the edit tile. For example, 20
     * members with canManage give 13 + 2 + 1 = 16 items, the last being entry 3. List mode shows
     * every member with no tiles.
     */
    fun setMembers(canManage: Boolean, list: List<SpaceMemberItem>) {
        var itemList = list
        items.clear()
        this.canManage = canManage
        if (layoutMode == LayoutMode.GRID) {
            // Stays true only when all members fit; false appends entry 3, which binds to the add
            // holder.
            var rightLast = true
            if (canManage) {
                if (itemList.size > 13) {
                    itemList = itemList.subList(0, 13)
                    rightLast = false
                }
                items.addAll(itemList)
                items.add(SpaceMemberItem(1))
                items.add(SpaceMemberItem(2))
            } else {
                if (itemList.size > 14) {
                    itemList = itemList.subList(0, 14)
                    rightLast = false
                }
                items.addAll(itemList)
                items.add(SpaceMemberItem(1))
            }
            if (!rightLast) {
                items.add(SpaceMemberItem(3))
            }
        } else {
            items.addAll(itemList)
        }
        // Full rebind, because both the item count and the tile layout can change.
        notifyDataSetChanged()
    }

    /**
     * Builds a fresh list on each read and leaves out the current user even when flagged, so it
     * can be one lower than selectedCount.
     */
    val selectedMembers: List<SpaceMemberItem>
        get() {
            val list = ArrayList<SpaceMemberItem>()
            for (item in items) {
                if (item.isManager && !item.isCurrentUser) {
                    list.add(item)
                }
            }
            return list
        }

    /**
     * Counts every isManager item, the current user included, and posts the total.
     */
    fun updateSelectedCount() {
        var isManager = 0
        for (item in items) {
            if (item.isManager) {
                isManager++
            }
        }
        selectedCount.postValue(isManager)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * itemType doubles as the view type: 3 gets AddMemberViewHolder and every other value gets
     * MemberViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].itemType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A missing layout manager leaves layoutMode unchanged; any GridLayoutManager subclass
        // also counts as grid.
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null) {
            layoutMode = if (layoutManager is GridLayoutManager) {
                LayoutMode.GRID
            } else {
                LayoutMode.LIST
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Member rows and grid tiles share MemberViewHolder; any other holder is cast to
        // AddMemberViewHolder and only gets a click listener.
        if (holder is MemberViewHolder) {
            val item = items[position];
            when (layoutMode) {

                LayoutMode.LIST -> {
                    // List mode binds only member entries, since setMembers adds no tiles there.
                    if (item.itemType == 0) {
                        bindMember(holder, item, true)
                        //管理员添加跟选择
                        val status = holder.itemView.findViewById<CheckableImageView>(R.id.check_status)
                        when (selectionMode) {
                            // In view mode the checkbox is hidden, and only a manager gets the
                            // long press that starts edit mode.
                            SelectionMode.VIEW -> {
                                status.visibility = View.GONE
                                holder.itemView.isEnabled = true
                                status.setCheckable(true)
                                if (canManage) {
                                    holder.itemView.setOnLongClickListener { holder.onItemLongClick(this, position) }
                                }
                            }
                            SelectionMode.EDIT -> {
                                status.visibility = View.VISIBLE
                                // Members not outranked are shown disabled and cannot be toggled;
                                // outranked ones toggle on tap through onItemClick.
                                if (!item.isOutranked) {
                                    holder.itemView.isEnabled = false
                                    status.setCheckable(false)
                                } else {
                                    holder.itemView.isEnabled = true
                                    status.setCheckable(true)
                                    holder.itemView.setOnClickListener {
                                        holder.onItemClick(item, this, it)
                                    }
                                }
                                // The check mark mirrors isManager, which enterEditMode and
                                // onItemClick use as the selection flag.
                                status.isChecked = item.isManager
                            }
                        }
                    }
                }
                LayoutMode.GRID -> {
                    when (item.itemType) {
                        0 -> {
                            //绑定成员信息
                            bindMember(holder, item, false)
                        }
                        // The edit and remove tiles reuse the member grid layout and draw their
                        // icon into the avatar image.
                        1 -> {
                            //管理员设置按钮
                            val imageView = holder.itemView.findViewById<RoundedImageView>(R.id.iv_avatar)
                            Glide.with(imageView)
                                    .load(R.drawable.sapce_manager_edit_btn)
                                    .into(imageView)
                            imageView.setOnClickListener {
                                holder.onEditButtonClick(this, it)
                            }
                        }
                        2 -> {
                            //管理员删除成员按钮
                            if (canManage) {
                                holder.itemView.visibility = View.VISIBLE
                                val imageView = holder.itemView.findViewById<RoundedImageView>(R.id.iv_avatar)
                                Glide.with(imageView)
                                        .load(R.drawable.space_manager_remove_btn)
                                        .into(imageView)
                                imageView.setOnClickListener {
                                    holder.onAvatarClick(this, it)
                                }
                            } else {
                                holder.itemView.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
            }
        } else {
            val viewHolder = holder as AddMemberViewHolder
            viewHolder.itemView.setOnClickListener {
                viewHolder.onAddMemberClick(this, it)
            }
        }
    }

    // The level label only exists in the list layout
    private fun bindMember(holder: MemberViewHolder, item: SpaceMemberItem, showLevel: Boolean) {
        val nameTextView = holder.itemView.findViewById<TextView>(R.id.tv_member_name)
        // Throws if a member entry has no spaceMember; only itemType 0 entries reach this method.
        val spaceMember = item.spaceMember!!
        nameTextView.text = spaceMember.nickname
        if (showLevel) {
            val level = spaceMember.level
            val levelTextView = holder.itemView.findViewById<TextView>(R.id.tv_level)
            // Levels 2 and 3 show the level label; every other level hides it.
            if (level == 2 || level == 3) {
                levelTextView.text = ""
                levelTextView.visibility = View.VISIBLE
            } else {
                levelTextView.visibility = View.GONE
            }
        }
        val vipBadge = holder.itemView.findViewById<ImageView>(R.id.vip_member_badge)
        // Membership 0 and 99 hide the badge, while 1, 2 and 3 each pick their own rank icon.
        when (spaceMember.membership) {
            0, 99 -> vipBadge.visibility = View.GONE
            1 -> {
                vipBadge.visibility = View.VISIBLE
                vipBadge.setImageResource(R.drawable.icon_space_rank_custom)
            }
            2 -> {
                vipBadge.visibility = View.VISIBLE
                vipBadge.setImageResource(R.drawable.icon_space_rank_dark_gold)
            }
            3 -> {
                vipBadge.visibility = View.VISIBLE
                vipBadge.setImageResource(R.drawable.icon_space_rank_gold)
            }
        }
        holder.avatarLoader.loadAvatar(spaceMember.userId, holder.itemView.findViewById<RoundedImageView>(R.id.iv_avatar))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 3 gets the add layout in both modes; all other types get the member layout of
        // the current mode.
        if (viewType == 3) {
            return AddMemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_space_manager_list_member_add, parent, false))
        }
        return when (layoutMode) {
            LayoutMode.GRID -> {
                MemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_space_member_grid, parent, false))
            }
            LayoutMode.LIST -> {
                MemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_space_member_list, parent, false))
            }
        }
    }

    private inner class AddMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onAddMemberClick(adapter: SpaceMemberAdapter, view: View) {
            adapter.listener?.onAddClicked()
        }
    }

    private inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * One loader per holder, tied to the item view's context.
         */
        val avatarLoader = AvatarLoader(itemView.context)

        fun onItemClick(item: SpaceMemberItem, adapter: SpaceMemberAdapter, view: View) {
            // Deselecting is always allowed. Selecting needs selectLimit -1, or a positive limit
            // above the current selectedMembers count. With a limit of 3 and two selected, the
            // next tap selects; once three are selected, a further tap is refused with a toast
            // showing the limit.
            if (selectLimit == -1 || item.isManager || (selectLimit > 0 && adapter.selectedMembers.size < adapter.selectLimit)) {
                val status = itemView.findViewById<CheckableImageView>(R.id.check_status)
                // The view is toggled first and its state copied into the item, so row and data
                // agree before the count is posted.
                status.isChecked = !status.isChecked
                item.isManager = status.isChecked
                adapter.updateSelectedCount()
            } else {
                CommonHelpers.showToast(itemView.context, "" + adapter.selectLimit + "项")
            }
        }

        /**
         * Returning true consumes the long press, so no click follows it.
         */
        fun onItemLongClick(adapter: SpaceMemberAdapter, position: Int): Boolean {
            adapter.enterEditMode(position)
            // Opens the action mode with the manager menu, anchored to this row.
            adapter.actionModeCallBack?.startActionMode(itemView, R.menu.manager_action_mode, "")
            return true
        }

        fun onAvatarClick(adapter: SpaceMemberAdapter, view: View) {
            adapter.listener?.onAvatarClicked()
        }

        fun onEditButtonClick(adapter: SpaceMemberAdapter, view: View) {
            adapter.listener?.onEditClicked()
        }

    }

    //编辑模式
    fun enterEditMode(position: Int) {
        // Switches mode and rebinds before the empty check, so rows show checkboxes even when
        // nothing gets flagged.
        selectionMode = SelectionMode.EDIT
        notifyDataSetChanged()
        if (items.isEmpty()) {
            return
        }
        // Only the long-pressed entry stays flagged. Long-pressing position 2 of 5 leaves only
        // items[2] selected and posts 1.
        for (i in items.indices) {
            items[i].isManager = i == position
        }
        updateSelectedCount()
        // Rebinds every row again so the new check marks show.
        notifyItemRangeChanged(0, items.size)
    }
}
