/*
 * Shows a bottom sheet listing the user's spaces, except the one in spaceContext, plus a create
 * row, so the caller can pick where media goes. onCreateDialog inflates the layout, builds
 * SpaceListAdapter and starts loadData. loadData fetches spaces in a coroutine, then hands the
 * rows to the adapter on Dispatchers.Main. The adapter's list starts with one expanded group
 * header, and tapping the header removes or reinserts the loaded rows beneath it. Tapping a child
 * row passes type and the Item to onClick, then finishAction closes the sheet and runs
 * completeAction.
 */
package cn.lorriren.presentation.ui.widgets

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.GlideAssetEntry
import app.di.SpaceComponents
import app.space.SpaceContext
import app.di.providers.Space2 as Space
import app.space.router.NoLeakBottomSheetFragment
import app.space.usecase.GetSpaces
import app.util.ToastUtils
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.functions.Action
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-arg constructor; a fragment
 * recreated through it gets the default onClick and completeAction, not the caller's.
 */
@SuppressLint("ValidFragment")
class AddMediasToSpaceBottomSheetDialog(
        val spaceContext: SpaceContext = SpaceContext(SpaceContext.SpaceType.MY),
        val type: Type = Type.Add,
        val onClick: OnClickListener = OnClickListener { type, item ->
            when (type) {
                Type.Add -> item.type
                else -> {
                }
            }
        },
        private val completeAction: Action = Action { }
) : NoLeakBottomSheetFragment() {
    // These are assigned in onCreateDialog; adapter is set before loadData runs, so loadData's
    // main-thread block can use it.
    private lateinit var adapter: SpaceListAdapter
    private lateinit var behavior: BottomSheetBehavior<*>
    private lateinit var recyclerView: RecyclerView

    // Spaces always come from the SpaceContext.mySpace component; the spaceContext argument is
    // only used to exclude its own space from the list.
    private val getSpaces: GetSpaces = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSpaces()

    // completeAction runs even when no dialog is attached and there is nothing to cancel.
    private fun finishAction() {
        val dialog = dialog
        dialog?.cancel()
        completeAction.run()
    }

    // Spaces A (current), B and C give the rows [create, B, C]; the adapter then holds [header,
    // create, B, C]. The adapter calls notify the RecyclerView, so they must run on the main
    // thread.
    private fun loadData() {
        CoroutineHelper.launchTask {
            val list = ArrayList<Item>()
            val spaces = getSpaces.getSpaces()!!
            val spaceItems = spaces.filter { space: Space -> notCurrentSpace(space) }
            list.add(Item.ofCreate("新建共享空间"))
            spaceItems.forEach { space: Space -> list.add(Item.ofSpace(space)) }
            withContext(Dispatchers.Main) {
                adapter.setPersonalSpaceList(list)
                adapter.showDefaultList()
            }
        }
    }

    // Spaces are matched by spaceId only.
    private fun notCurrentSpace(space: Space): Boolean {
        return space.spaceId != spaceContext.spaceId
    }

    // The create row and the space rows are added later by loadData, so the sheet first shows only
    // the group header.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //click outside dialogFragment will dismiss
        val dialogFragment = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.dialog_add_media_bottom_sheet, null)
        dialogFragment.setContentView(view)
        dialogFragment.setCanceledOnTouchOutside(true)
        (view.findViewById<View>(R.id.title) as TextView).text = if (type === Type.Add) "发布到" else "移动到"
        recyclerView = view.findViewById(R.id.recycler_view)
        val linearLayoutManager = LinearLayoutManager(context)
        adapter = SpaceListAdapter(linearLayoutManager)
        loadData()
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        // The list is at least one screen tall, and the sheet first opens at two thirds of it: a
        // 1800 px screen gives a 1200 px peek height.
        recyclerView.minimumHeight = ToastUtils.getScreenHeight()
        // The BottomSheetBehavior belongs to the container that holds the content view, and that
        // parent exists only after setContentView.
        behavior = BottomSheetBehavior.from(
                (view.parent as View)
        )
        behavior.peekHeight = ToastUtils.getScreenHeight() * 2 / 3
        (view.parent as View).setOnTouchListener(null)
        return dialogFragment
    }

    // Selects the title text and is passed back to onClick with the tapped item.
    enum class Type {
        Add, Move
    }

    fun interface OnClickListener {
        fun onClick(type: Type, item: Item)
    }

    // data holds the header followed by the personalSpaceList rows while expanded; those rows are
    // added and removed as one block. As an inner class it reads the fragment's type, onClick and
    // context.
    inner class SpaceListAdapter(val layoutManager: RecyclerView.LayoutManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var personalSpaceList: List<Item>? = null
        var data: MutableList<Item>? = LinkedList()

        /**
         * The header starts expanded, so the rows that showDefaultList appends are shown as open.
         */
        init {
            val groupTitle = when (type) {
                Type.Add -> {
                    "发布到"
                }
                Type.Move -> {
                    "移动到"
                }
            } + "共享空间"
            val groupItem = Item.ofGroup(groupTitle, true)
            data!!.add(groupItem)
        }

        /**
         * getItemViewType returns only VIEW_TYPE_GROUP or VIEW_TYPE_CHILD, so the null branch is
         * not reached for those values.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder?
            when (viewType) {
                Item.VIEW_TYPE_GROUP -> {
                    viewHolder = GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.expand_list_view_item_group, parent, false))
                }
                Item.VIEW_TYPE_CHILD -> {
                    viewHolder = ChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.expand_list_view_item_child, parent, false))
                }
                else -> viewHolder = null
            }
            return viewHolder!!
        }

        /**
         * Rows are dispatched on item.type: ITEM_TYPE_CREATE and ITEM_TYPE_SPACE both use
         * ChildViewHolder, and VIEW_TYPE_GROUP uses GroupViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = data!![position]
            when (item.type) {
                Item.ITEM_TYPE_CREATE -> {
                    val childHolder = holder as ChildViewHolder
                    childHolder.tvName.text = item.title
                    childHolder.imageView.setImageResource(R.drawable.ic_add)
                    holder.itemView.setOnClickListener {
                        onClick.onClick(type, item)
                        finishAction()
                    }
                }
                Item.ITEM_TYPE_SPACE -> {
                    val childHolder = holder as ChildViewHolder
                    childHolder.tvName.text = item.title
                    // ofSpace leaves spaceCover null, so rows built by loadData show
                    // ic_collections unless spaceCover is assigned later.
                    if (item.spaceCover != null) {
                        // The image view's current width and height are passed with the asset as
                        // the requested size.
                        val assetEntry = GlideAssetEntry(item.spaceCover!!, childHolder.imageView.width, childHolder.imageView.height)
                        Glide.with(childHolder.imageView).asDrawable().load(assetEntry)
                                .apply(RequestOptions().centerCrop()).into(childHolder.imageView)
                    } else {
                        childHolder.imageView.setImageResource(R.drawable.ic_collections)
                    }
                    holder.itemView.setOnClickListener {
                        onClick.onClick(type, item)
                        finishAction()
                    }
                }
                Item.VIEW_TYPE_GROUP -> {
                    val groupHolder = holder as GroupViewHolder
                    groupHolder.tvName.text = item.title
                    val animation = AnimationUtils.loadAnimation(context, R.anim.rotate)
                    val animationBack = AnimationUtils.loadAnimation(context, R.anim.rotate_back)
                    // A collapsed header plays rotate and an expanded one plays rotate_back.
                    if (!item.isExpand) {
                        groupHolder.ivArrow.setAnimation(animation)
                        groupHolder.ivArrow.startAnimation(animation)
                    } else {
                        groupHolder.ivArrow.setAnimation(animationBack)
                        groupHolder.ivArrow.startAnimation(animationBack)
                    }
                    // position is the one captured at bind time. isExpand flips after
                    // notifyItemChanged, and the header is rebound on the next layout pass, so its
                    // arrow reflects the new state. Taps before loading finishes do nothing.
                    holder.itemView.setOnClickListener {
                        if (personalSpaceList != null) {
                            if (item.isExpand) {
                                removeRangeItem(position)
                            } else {
                                addRangeItem(position)
                            }
                            item.isExpand = !item.isExpand
                        }
                    }
                }
            }
        }

        /**
         * Create and space rows (0 and 1) both map to VIEW_TYPE_CHILD.
         */
        override fun getItemViewType(position: Int): Int {
            val type = data!![position].type
            return if (type == Item.VIEW_TYPE_GROUP) Item.VIEW_TYPE_GROUP else Item.VIEW_TYPE_CHILD
        }

        override fun getItemCount(): Int {
            return if (data == null) 0 else data!!.size
        }

        /**
         * Appends the stored rows after the header and refreshes everything: a header plus 3 rows
         * gives notifyItemRangeChanged(0, 4).
         */
        fun showDefaultList() {
            if (data != null && personalSpaceList != null) {
                data!!.addAll(personalSpaceList!!)
                notifyItemRangeChanged(0, data!!.size)
            }
        }

        /**
         * Item does not override equals, so removeAll drops exactly the instances that were added.
         * With the header at 0 and 3 rows, positions 1 to 3 are removed and data is left with size
         * 1.
         */
        fun removeRangeItem(position: Int) {
            if (data != null && personalSpaceList != null) {
                notifyItemChanged(position)
                data!!.removeAll(personalSpaceList!!)
                notifyItemRangeRemoved(position + 1, personalSpaceList!!.size)
                notifyItemRangeChanged(position + 1, data!!.size)
            }
        }

        /**
         * Inserts the rows directly under the header and scrolls back to the header so it stays in
         * view.
         */
        fun addRangeItem(position: Int) {
            if (data != null && personalSpaceList != null) {
                notifyItemChanged(position)
                data!!.addAll(position + 1, personalSpaceList!!)
                notifyItemRangeInserted(position + 1, personalSpaceList!!.size)
                layoutManager.scrollToPosition(position)
            }
        }

        /**
         * Only stores the rows; showDefaultList or addRangeItem puts them on screen.
         */
        fun setPersonalSpaceList(personalSpaceList: List<Item>) {
            this.personalSpaceList = personalSpaceList
        }

    }

    // Reuses the group layout's ids: iv_arrow holds the create icon or the space cover here.
    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_item_group_name)
        var imageView: ImageView = itemView.findViewById(R.id.iv_arrow)

    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_item_group_name)
        var ivArrow: ImageView = itemView.findViewById(R.id.iv_arrow)

    }

    // One class serves every row, and type holds either an item type (0 or 1) or VIEW_TYPE_GROUP.
    // space is kept on space rows so onClick can read the chosen space.
    class Item(var type: Int, val title: String, var isExpand: Boolean, var space: Space?, var spaceCover: AssetEntry?) {

        companion object {
            const val ITEM_TYPE_CREATE = 0
            const val ITEM_TYPE_SPACE = 1

            /**
             * 4 and 5 are distinct from the item types 0 and 1, so getItemViewType can tell a
             * header from a child by type alone.
             */
            const val VIEW_TYPE_GROUP = 4
            const val VIEW_TYPE_CHILD = 5
            fun ofCreate(title: String): Item {
                return Item(ITEM_TYPE_CREATE, title, false, null, null)
            }

            fun ofSpace(space: Space): Item {
                return Item(ITEM_TYPE_SPACE, space.name, false, space, null)
            }

            fun ofGroup(title: String, isExpand: Boolean): Item {
                return Item(VIEW_TYPE_GROUP, title, isExpand, null, null)
            }
        }
    }
}
