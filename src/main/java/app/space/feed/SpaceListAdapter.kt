/*
 * Renders a list of spaces as rows of a RecyclerView, where tapping a row's more button opens one
 * option row directly beneath it. The adapter holds the list and the index of any open option row.
 * Each list change goes through updateData, which diffs the old list against the new one and sends
 * the result to a callback built in onAttachedToRecyclerView, so the adapter must be attached
 * before updateData is called. Every clickable view is tagged with its holder and shares one
 * listener, which resolves the position and either forwards an action for that space to the
 * listener or toggles the option row.
 */
package app.space.feed

import android.graphics.Outline
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.login.model.ProfileManager
import app.util.Logger2
import app.util.ui.ScreenUtils
import cn.lorriren.lite.R
import cn.lorriren.lite.widget.StaggeredGirdView
import cn.lorriren.standard.ui.widget.CheckableImageView
import cn.lorriren.standard.ui.widget.RedDotView

class SpaceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  val currentUid = ProfileManager.currentUser()
  var listener: OnSpaceActionListener? = null
  var recyclerView: RecyclerView? = null
  private lateinit var listCallback: RecyclerViewListCallback
  val data = ArrayList<SpaceItem>()
  private var insertedPosition = -1 // -1 means no option showing

  // Shows or hides the option row below the clicked space
  private val clickDelegate = object {
    // Edits a copy of data and hands it to updateData, so the diff sees the old and new lists side
    // by side. Clicking the row whose option sits at pos + 1 removes that option. Otherwise any
    // open option is removed first, and the new index allows for the shift: with the option at 2
    // and row 4 clicked, removing index 2 moves row 4 to 3, so the option goes to 4, which is pos.
    // With the option after pos, or none open, it goes to pos + 1.
    fun onMoreClick(view: View, holder: RecyclerView.ViewHolder, pos: Int) {
      val current = data[pos]
      if (insertedPosition == pos + 1) {
        // 重复点击了，需要把 option 删了
        if (insertedPosition != -1) {
          data.toMutableList().let {
            it.removeAt(insertedPosition)
            updateData(it, false)
          }
          insertedPosition = -1
        }
      } else {
        data.toMutableList().let {
          if (insertedPosition != -1) {
            it.removeAt(insertedPosition)
          }
          val willAt = if (insertedPosition == -1 || insertedPosition >= pos) pos + 1 else pos
          insertedPosition = willAt
          // The option row is a copy of the clicked item with quantity 2, which getItemViewType
          // turns into the option layout.
          it.add(willAt, SpaceItem.cloneSafely(current).also { item ->
            item.quantity = 2
          })
          updateData(it, false)
        }
      }
    }
  }

  override fun getItemCount() = data.size

  override fun getItemViewType(position: Int): Int {
    // The item's quantity is the view type: 1 builds a space row, and any other value builds an
    // option row.
    return data[position].quantity
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    this.recyclerView = recyclerView
    // updateData dispatches to listCallback, so this must run before the first updateData call.
    listCallback = RecyclerViewListCallback(recyclerView)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder as AbsVH).bind(data[position], position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val holder = when (viewType) {
      1 -> {
        // Both the row and its more button carry the holder as their tag, which handleClick reads
        // back.
        SpaceItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_space_item, parent, false)).let {
          it.also {
            it.itemView.tag = it
            it.itemView.findViewById<ImageView>(R.id.iv_more).tag = it
            it.itemView.setOnClickListener(onItemClickListener)
            it.itemView.findViewById<ImageView>(R.id.iv_more).setOnClickListener(onItemClickListener)
            // The outline is set in a posted block, after the view has been attached and can be
            // measured.
            it.itemView.findViewById<StaggeredGirdView>(R.id.staggered_grid_view).post {
              applyOutline(it)
            }
          }
        }
      }
      else -> {
        OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_space_option_item, parent, false)).also {
          it.itemView.findViewById<LinearLayout>(R.id.btn_pin).tag = it
          it.itemView.findViewById<LinearLayout>(R.id.btn_invite).tag = it
          it.itemView.findViewById<LinearLayout>(R.id.btn_space_setting).tag = it
          it.itemView.findViewById<LinearLayout>(R.id.btn_mute).tag = it
          it.itemView.findViewById<LinearLayout>(R.id.btn_pin).setOnClickListener(onItemClickListener)
          it.itemView.findViewById<LinearLayout>(R.id.btn_invite).setOnClickListener(onItemClickListener)
          it.itemView.findViewById<LinearLayout>(R.id.btn_space_setting).setOnClickListener(onItemClickListener)
          it.itemView.findViewById<LinearLayout>(R.id.btn_mute).setOnClickListener(onItemClickListener)
        }
      }
    }
    return holder
  }

  companion object {
    /**
     * Reads the holder from the clicked view's tag and uses its current adapter position, so a
     * click that lands while the row is being removed (NO_POSITION) does nothing. Pin and mute
     * send the inverse of the space's current pinned or archived flag. Any view whose id matches
     * no branch, the row itself included, reaches the last branch.
     */
    private fun handleClick(space_list_adapter: SpaceListAdapter, v: View) {
      val holder = v.tag as AbsVH
      val position = holder.adapterPosition
      if (position == RecyclerView.NO_POSITION) {
        return
      }

      val space = space_list_adapter.data[position].space
      when (v.id) {
        R.id.btn_pin -> {
          val pinned = space.pinned
          space_list_adapter.listener?.onPinChanged(space.spaceId, !pinned)
        }
        R.id.btn_invite -> {
          space_list_adapter.listener?.onInvite(space.spaceId)
        }
        R.id.btn_space_setting -> {
          space_list_adapter.listener?.onSettings(space.spaceId)
        }
        R.id.btn_mute -> {
          space_list_adapter.listener?.onMuteChanged(space.spaceId, !space.archived)
        }
        R.id.iv_more -> {
          space_list_adapter.clickDelegate.onMoreClick(v, holder, position)
        }
        else -> {
          space_list_adapter.listener?.onDelete(space.spaceId)
        }
      }
    }

    /**
     * Clips the preview grid to a rectangle with 4dp corners, sized to the view when the outline
     * is queried; below Lollipop nothing is clipped.
     */
    fun applyOutline(spaceViewHolder: SpaceItemViewHolder) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        spaceViewHolder.itemView.findViewById<StaggeredGirdView>(R.id.staggered_grid_view).outlineProvider = object : ViewOutlineProvider() {
          override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, ScreenUtils.dpToPx(spaceViewHolder.itemView.context, 4f).toFloat())
          }
        }
        spaceViewHolder.itemView.findViewById<StaggeredGirdView>(R.id.staggered_grid_view).clipToOutline = true
      }
    }
  }

  /**
   * A single listener instance is shared by every clickable view the adapter creates.
   */
  private val onItemClickListener = View.OnClickListener { v ->
    handleClick(this, v)
  }

  /**
   * Passing isChanged as true clears insertedPosition, because a list from outside carries no
   * option row. The diff is worked out before data is replaced, since DiffCallback reads the old
   * list from this.data.
   */
  fun updateData(data: MutableList<SpaceItem>, isChanged: Boolean) {
    if (isChanged) {
      insertedPosition = -1
    }
    val result = DiffUtil.calculateDiff(DiffCallback(this.data, data))
    this.data.clear()
    this.data.addAll(data)
    result.dispatchUpdatesTo(listCallback)
  }

  abstract inner class AbsVH(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(spaceItem: SpaceItem, position: Int)
  }

  inner class SpaceItemViewHolder(view: View) : AbsVH(view) {
    override fun bind(spaceItem: SpaceItem, position: Int) {
      val space = spaceItem.space
      itemView.findViewById<TextView>(R.id.tv_space_name).text = space.name
      Logger2.debug("SpaceUnRead", "unread : ${space.status}, unreadAll: ${space.level}")
      // The member and photo counts are read from the space's type and quota fields.
      itemView.findViewById<TextView>(R.id.tv_members).text = String.format("%d个成员", space.type)
      itemView.findViewById<TextView>(R.id.tv_asset_size).text = String.format("%d张照片", space.quota)
      val list = space.previewAssetIds.map<Long, Uri> {
        Uri.parse("https://asset.gallery.example/1080p/$it")
      }
      itemView.findViewById<StaggeredGirdView>(R.id.staggered_grid_view).photoUris = list
      itemView.findViewById<StaggeredGirdView>(R.id.staggered_grid_view).bindView()
      // INVISIBLE keeps the red dot's space in the layout, while the pin and mute labels use GONE.
      if (space.level > 0) {
        itemView.findViewById<RedDotView>(R.id.red_dot).visibility = View.VISIBLE
      } else {
        itemView.findViewById<RedDotView>(R.id.red_dot).visibility = View.INVISIBLE
      }
      itemView.findViewById<TextView>(R.id.tv_pin_label).visibility = if (space.pinned) View.VISIBLE else View.GONE
      itemView.findViewById<ImageView>(R.id.tv_mute_label).visibility = if (space.archived) View.VISIBLE else View.GONE

      // For any memberCount other than 1, 2 or 3, tv_level keeps whatever a recycled view last set
      // on it.
      when (space.memberCount) {
        1 -> itemView.findViewById<TextView>(R.id.tv_level).visibility = View.GONE
        2 -> itemView.findViewById<TextView>(R.id.tv_level).apply {
          visibility = View.VISIBLE
          text = "管理员"
        }
        3 -> itemView.findViewById<TextView>(R.id.tv_level).apply {
          visibility = View.VISIBLE
          text = "群主"
        }
      }
    }
  }

  inner class OptionViewHolder(view: View) : AbsVH(view) {
    override fun bind(spaceItem: SpaceItem, position: Int) {
      val space = spaceItem.space
      // Checked state and label text both follow pinned and archived, the same flags handleClick
      // inverts when sending pin and mute changes.
      itemView.findViewById<CheckableImageView>(R.id.iv_pin).setChecked(space.pinned)
      itemView.findViewById<CheckableImageView>(R.id.iv_mute).setChecked(space.archived)
      if (space.pinned) {
        itemView.findViewById<TextView>(R.id.tv_pin).text = "取消置顶"
      } else {
        itemView.findViewById<TextView>(R.id.tv_pin).text = "置顶"
      }
      if (space.archived) {
        itemView.findViewById<TextView>(R.id.tv_mute).text = "取消免打扰"
      } else {
        itemView.findViewById<TextView>(R.id.tv_mute).text = "消息免打扰"
      }
    }
  }

  interface OnSpaceActionListener {
    fun onPinChanged(spaceId: Long, pinned: Boolean)
    fun onInvite(spaceId: Long)
    fun onSettings(spaceId: Long)
    fun onMuteChanged(spaceId: Long, mute: Boolean)
    fun onDelete(spaceId: Long)
  }

  internal class DiffCallback(private val oldData: List<SpaceItem>, private val newData: List<SpaceItem>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
      return oldData.size
    }

    override fun getNewListSize(): Int {
      return newData.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      // Rows count as the same item when their spaces are equal, and their contents count as equal
      // only when the whole SpaceItem is equal.
      return oldData[oldItemPosition].space == newData[newItemPosition].space
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return oldData[oldItemPosition] == newData[newItemPosition]
    }

  }
}
