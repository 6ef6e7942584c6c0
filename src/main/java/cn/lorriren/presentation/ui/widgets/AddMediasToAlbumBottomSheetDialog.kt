/*
 * Shows a bottom sheet that lists one space's albums, so the user can pick a target for adding or
 * moving media, or choose to create a new album. onCreateDialog builds the sheet and the adapter.
 * loadData then reads the albums and their cover entries in a background task and hands the
 * finished list to the adapter on the main thread. The adapter keeps one collapsible header row
 * followed by the loaded rows. Tapping an album row or the create row reports the sheet's Type and
 * that row to the OnClickListener, then cancels the dialog and runs completeAction.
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
import app.di.SpaceComponents
import app.asset.glide.GlideAssetEntry
import app.space.SpaceContext
import app.space.router.NoLeakBottomSheetFragment
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.CommonHelpers
import n.b.z.coroutine.CoroutineHelper
import io.reactivex.functions.Action
import java.util.LinkedList
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * the framework can call; an instance built that way gets only these defaults.
 */
@SuppressLint("ValidFragment")
class AddMediasToAlbumBottomSheetDialog constructor(
    val spaceContext: SpaceContext = SpaceContext(
        SpaceContext.SpaceType.MY),
    val type: Type = Type.Add,
    val onClick: OnClickListener =  object : OnClickListener {
        /**
         * The default listener accepts every choice and does nothing with it.
         */
        override fun onClick(type: Type, item: Item?) {
            when (type) {
                Type.Add -> {
                    when (item?.type) {
                        Item.ITEM_TYPE_ALBUM -> {
                        }
                        Item.ITEM_TYPE_CREATE -> {
                        }
                    }
                }
                else -> {
                }
            }
        }
    },
    private var completeAction: Action = Action {}
) : NoLeakBottomSheetFragment() {

    // These three are set in onCreateDialog; loadData's main-thread block touches adapter, so it
    // must not run before that.
    private lateinit var behavior: BottomSheetBehavior<*>
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: AlbumListAdapter
    // Each dependency comes from the component for spaceContext when the fragment is constructed,
    // so all lookups use the space passed in.
    private val getAlbums = SpaceComponents.getSpaceComponent(spaceContext).getAlbumListUseCase()
    private val tagStore = SpaceComponents.getSpaceComponent(spaceContext).getSyncManager()
    private val assetEntryStore = SpaceComponents.getSpaceComponent(spaceContext).getSpaceTaskManager()

    enum class Type {
        Add,
        Move
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (rotation, process restore) through the defaults, the sheet has
        // lost the caller's space, type and listener, so it closes instead of ignoring a pick.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val rootView = View.inflate(context, R.layout.dialog_add_media_bottom_sheet, null)
        dialog.setContentView(rootView)
        dialog.setCanceledOnTouchOutside(true)

        val title = rootView.findViewById<TextView>(R.id.title)
        // The header row built in the adapter's init uses the same Add or Move wording.
        title.text = if (type == Type.Add) "添加到" else "移动到"
        recyclerView = rootView.findViewById(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(context)
        adapter = AlbumListAdapter(layoutManager)
        // The adapter must exist before loadData, whose background task fills it when the albums
        // are read.
        loadData()
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        // Collapsed, the sheet shows two thirds of the screen. For example, a 2400 px screen gives
        // a peek height of 1600 px, while the list itself is at least a full screen tall.
        recyclerView.minimumHeight = CommonHelpers.screenHeight()
        behavior = BottomSheetBehavior.from(rootView.parent as View)
        behavior.peekHeight = (CommonHelpers.screenHeight() * 2 / 3)
        (rootView.parent as View).setOnTouchListener(null)
        return dialog
    }

    private fun finishAction() {
        // The dialog is null-checked, and it is cancelled before completeAction runs.
        dialog?.cancel()
        completeAction.run()
    }

    private fun loadData() {
        CoroutineHelper.launchTask {
            val result = ArrayList<Item>()
            // A privacy space also lists deleted albums; other spaces leave them out.
            // blockingFirst holds the task until the stream's first emission.
            val albumList = if (spaceContext.isPrivacySpace) {
                getAlbums.getAlbumsWithDeleted().blockingFirst()
            } else {
                getAlbums.getAlbumsWithoutDeleted().blockingFirst()
            }
            // The create row is added first, so it sits directly under the header, with its label
            // chosen by the kind of space.
            result.add(
                if (spaceContext.isPrivacySpace) {
                    Item.ofCreate("新建加密相册")
                } else if (spaceContext.isShareSpace) {
                    Item.ofCreate("新建空间相册")
                } else {
                    Item.ofCreate("新建个人相册")
                }
            )
            albumList.forEach {
                val item = Item.ofAlbum(it)
                // An album's cover is the entry for the first local id returned for its id. An
                // album with no ids keeps a null cover, and binding falls back to the collections
                // icon.
                val tagIds = tagStore.getAssetLocalIds(it.id)
                if (tagIds.isNotEmpty()) {
                    item.albumCover = assetEntryStore.getFirstEntryByAssetId(tagIds.first())
                }
                result.add(item)
            }
            // The album stream and the cover lookups block, so they run in the background task;
            // the adapter's list and its notify calls must run on the main thread.
            withContext(Dispatchers.Main) {
                adapter.setPersonalAlbumList(result)
                adapter.showDefaultList()
            }
        }
    }

    // One row of the list. type holds ITEM_TYPE_CREATE, ITEM_TYPE_ALBUM or VIEW_TYPE_GROUP;
    // VIEW_TYPE_CHILD is only ever returned by getItemViewType.
    class Item(
        type: Int,
        title: String,
        isExpand: Boolean,
        album: Album?,
        albumCover: AssetEntry?
    ) {
        var type: Int = type
        val title: String = title
        var isExpand: Boolean = isExpand
        var album: Album? = album
        var albumCover: AssetEntry? = albumCover

        companion object {
            const val ITEM_TYPE_CREATE = 0
            const val ITEM_TYPE_ALBUM = 1
            const val VIEW_TYPE_GROUP = 4
            const val VIEW_TYPE_CHILD = 5

            fun ofCreate(title: String): Item {
                return Item(ITEM_TYPE_CREATE, title, false, null, null)
            }

            fun ofAlbum(album: Album): Item {
                return Item(
                    ITEM_TYPE_ALBUM,
                    album.name,
                    false,
                    album,
                    null
                )
            }

            fun ofGroup(title: String, isExpand: Boolean): Item {
                return Item(VIEW_TYPE_GROUP, title, isExpand, null, null)
            }
        }
    }

    // This is an inner class, so it reads the sheet's type, spaceContext, onClick and context
    // directly.
    internal inner class AlbumListAdapter(val layoutManager: RecyclerView.LayoutManager) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Row 0 is always the header. The loaded rows follow it whenever they are shown.
         */
        var data: MutableList<Item>? = LinkedList()
        private var personalAlbumList: List<Item>? = null

        /**
         * The header starts expanded because showDefaultList appends the rows without toggling it.
         */
        init {
            val addText = when (type) {
                Type.Add -> "添加到"
                Type.Move -> "移动到"
            }
            val item = if (spaceContext.isPrivacySpace) {
                Item.ofGroup(addText + "加密相册", true)
            } else {
                if (spaceContext.isShareSpace) {
                    Item.ofGroup(addText + "空间相册", true)
                } else {
                    Item.ofGroup(addText + "个人相册", true)
                }
            }
            data!!.add(item)
        }

        /**
         * This only stores the rows; they appear after showDefaultList or addRangeItem.
         */
        fun setPersonalAlbumList(personalAlbumList: List<Item>) {
            this.personalAlbumList = personalAlbumList
        }

        override fun getItemViewType(position: Int): Int {
            val item = data!!.get(position)
            // Create rows and album rows share the child layout, so only the header gets its own
            // view type.
            return if (item.type == Item.VIEW_TYPE_GROUP) {
                Item.VIEW_TYPE_GROUP
            } else {
                Item.VIEW_TYPE_CHILD
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = data!!.get(position)
            // The branch is chosen by item.type, not by view type. The cast holds because
            // getItemViewType maps both create and album rows to ChildViewHolder.
            when (item.type) {
                Item.VIEW_TYPE_GROUP -> {
                    (holder as GroupViewHolder).tvName.text = item.title
                    val rotation = AnimationUtils.loadAnimation(
                        context,
                        R.anim.rotate
                    )
                    val rotationBack = AnimationUtils.loadAnimation(
                        context,
                        R.anim.rotate_back
                    )

                    // A collapsed header plays rotate and an expanded one plays rotate_back; both
                    // animations are loaded anew on every bind.
                    if (!item.isExpand) {
                        holder.ivArrow.animation = rotation
                        holder.ivArrow.startAnimation(rotation)
                    } else {
                        holder.ivArrow.animation = rotationBack
                        holder.ivArrow.startAnimation(rotationBack)
                    }

                    // position is captured at bind time, which holds for the header because it
                    // never leaves index 0.
                    holder.itemView.setOnClickListener(View.OnClickListener {
                        // Taps that arrive before the albums load are ignored, since there are no
                        // rows to insert or remove yet.
                        if (personalAlbumList == null) {
                            return@OnClickListener
                        }
                        if (item.isExpand) {
                            removeRangeItem(position)
                        } else {
                            addRangeItem(position)
                        }
                        // The flip comes after the range call. The header rebind that
                        // notifyItemChanged requests happens at the next layout pass, after this
                        // listener returns, so it animates the arrow for the new state.
                        item.isExpand = !item.isExpand
                    })
                }
                Item.ITEM_TYPE_ALBUM -> {
                    (holder as ChildViewHolder).tvName.text = item.title
                    if (item.albumCover != null) {
                        // The load is sized from the image view's width and height at bind time.
                        val entry = GlideAssetEntry(
                            item.albumCover!!,
                            holder.imageView.width,
                            holder.imageView.height
                        )
                        Glide.with(holder.imageView).asDrawable().load(entry)
                            .apply(RequestOptions().centerCrop()).into(holder.imageView)
                    } else {
                        holder.imageView.setImageResource(R.drawable.ic_collections)
                    }
                    holder.itemView.setOnClickListener {
                        // The listener is called before finishAction, so it runs while the dialog
                        // is still open.
                        onClick.onClick(type, item)
                        finishAction()
                    }
                }
                Item.ITEM_TYPE_CREATE -> {
                    holder as ChildViewHolder
                    holder.tvName.text = item.title
                    holder.imageView.setImageResource(R.drawable.ic_add)
                    holder.itemView.setOnClickListener {
                        onClick.onClick(type, item)
                        finishAction()
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return data?.size ?: 0
        }

         override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // getItemViewType returns only the two types handled here, so holder is always set
            // when it returns.
            var holder: RecyclerView.ViewHolder? = null
            when (viewType) {
                Item.VIEW_TYPE_GROUP -> {
                    val groupView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.expand_list_view_item_group, parent, false)
                    holder =
                        GroupViewHolder(groupView)
                }
                Item.VIEW_TYPE_CHILD -> {
                    val childView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.expand_list_view_item_child, parent, false)
                    holder =
                        ChildViewHolder(childView)
                }
            }
            return holder!!
        }

        /**
         * 添加子item
         */
        fun addRangeItem(position: Int) {
            if (data == null || personalAlbumList == null) {
                return
            }
            // Rebinds the header so its arrow reflects the toggled state.
            notifyItemChanged(position)
            // The rows go right after the header. For example, a create row plus two albums,
            // inserted at position 0 + 1, occupy indices 1 to 3 and are announced as three
            // inserts.
            data!!.addAll(position + 1, personalAlbumList!!)
            notifyItemRangeInserted(position + 1, personalAlbumList!!.size)
            // Scrolls back to the header after the list grows.
            layoutManager.scrollToPosition(position)
        }

        /**
         * 移除子item
         */
        fun removeRangeItem(position: Int) {
            if (data == null || personalAlbumList == null) {
                return
            }
            notifyItemChanged(position)
            // Item does not override equals, so this removes exactly the objects that addRangeItem
            // or showDefaultList inserted.
            data!!.removeAll(personalAlbumList!!)
            notifyItemRangeRemoved(position + 1, personalAlbumList!!.size)
            notifyItemRangeChanged(position + 1, data!!.size)
        }

        /**
         * 展示默认列表
         */
        fun showDefaultList() {
            // Called once after loading, while the header is already marked expanded, so the rows
            // are appended directly after it.
            if (data != null && personalAlbumList != null) {
                data!!.addAll(personalAlbumList!!)
                notifyItemRangeChanged(0, data!!.size)
            }
        }
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Binds the header's label and the arrow that the expand and collapse animations rotate.
         */
        var tvName: TextView = itemView.findViewById(R.id.tv_item_group_name)
        var ivArrow: ImageView = itemView.findViewById(R.id.iv_arrow)
    }

    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The child layout reuses the group ids. imageView is the view with id iv_arrow in that
         * layout and shows the cover or icon.
         */
        var tvName: TextView = itemView.findViewById(R.id.tv_item_group_name)
        var imageView: ImageView = itemView.findViewById(R.id.iv_arrow)
    }

    // Receives the sheet's Type and the tapped create or album row. Callers tell the two apart by
    // item.type.
    interface OnClickListener {
        fun onClick(type: Type, item: Item?)
    }

}
