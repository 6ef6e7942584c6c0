/*
 * Builds the album overview screen from six fixed slots, where each slot's AdapterItem type picks
 * a view holder. Types 0 to 2 are headers, 3 is an album grid, 4 is a people row and 5 is a
 * category grid. Empty slots report type -1 and get a blank view. Each list section hosts its own
 * nested RecyclerView. Taps inside those lists are published on three subjects, and header menu
 * taps go to onClickListener.
 */
package app.album.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.item.AlbumItem
import app.album.item.SectionHeader as Header
import app.album.item.SectionHeader.HeaderMenu.More
import app.album.item.SectionHeader.HeaderMenu.None
import app.album.item.SectionHeader.HeaderMenu.Sort
import app.category.list.CategoryAdapter
import app.gallery.ui.backup.GridSpacingDecoration
import app.gallery.ui.media.MediaItem as CategoryEntry
import app.people.ui.PeopleListAdapter
import app.people.ui.PeoplesFragment.ViewEvent
import app.space.SpaceContext
import app.util.ui.ScreenUtils
import app.people.People
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import cn.lorriren.lite.R

class AlbumListAdapter(private val onClickListener: (View, Header.HeaderMenu) -> Unit,val spaceContext: SpaceContext) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The size is fixed at six and getItemCount always returns 6, so callers fill or clear slots
     * in place.
     */
    val items = arrayOfNulls<AdapterItem>(6)

    override fun getItemCount() = items.size

    /**
     * -1 sends null slots to EmptyViewHolder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = items[position]?.type ?: -1

    /**
     * Handed to each nested adapter so that item taps from every section reach subscribers of this
     * adapter.
     */
    val albumSubject: Subject<AlbumItem> = PublishSubject.create()
    val peopleSubject: Subject<ViewEvent> = PublishSubject.create()
    val categorySubject: Subject<CategoryEntry> = PublishSubject.create()

    inner class HeaderViewHolder(itemView: View, type: Int) : RecyclerView.ViewHolder(itemView) {
        // The inverse of HeaderItem.fromHeader, so a header's view type rebuilds its menu kind.
        val headerType = when (type) {
            0 -> None
            1 -> More
            2 -> Sort
            else -> throw IllegalArgumentException("$type cannot be used in header view holder!")
        }
        var menuView: View? = null

        init {
            val stub = itemView.findViewById<ViewStub>(R.id.stub_header_menu)
            val headerMenuId = headerType.resId
            // Only menus with a layout resource are inflated, so menuView stays null for headers
            // without one and binding skips their menu.
            if (headerMenuId > 0) {
                stub.layoutResource = headerMenuId
                menuView = stub.inflate()
            }
        }

        // The listener receives the header's menu kind, so a single callback can tell More from
        // Sort.
        fun onHeaderClick(adapter: AlbumListAdapter, header: Header, it: View) {
            adapter.onClickListener(it, header.headerMenu)
        }
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class AlbumGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutManager: GridLayoutManager
        val albumAdapter = ArrowHost(itemView.context, albumSubject)

        init {

            // A two-column vertical grid of albums fills the slot's inner RecyclerView.
            layoutManager = GridLayoutManager(itemView.context, 2, GridLayoutManager.VERTICAL, false)
            itemView.findViewById<RecyclerView>(R.id.album_recycler_view).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(R.id.album_recycler_view).adapter = albumAdapter
        }
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Four columns, with auto-measure on so the nested grid can size to its content.
         */
        val layoutManager: GridLayoutManager = GridLayoutManager(itemView.context, 4);
        val categoryAdapter: CategoryAdapter = CategoryAdapter(categorySubject, 2)

        init {
            layoutManager.isAutoMeasureEnabled = true;
            itemView.findViewById<RecyclerView>(R.id.rv_category_list).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(R.id.rv_category_list).adapter = categoryAdapter
        }
    }

    inner class PeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutManager: LinearLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        val peopleAdapter: PeopleListAdapter = PeopleListAdapter(peopleSubject, false,spaceContext)

        init {
            itemView.findViewById<RecyclerView>(R.id.rv_people_list).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(R.id.rv_people_list).adapter = peopleAdapter
            // Adds 5dp of spacing between the horizontal people cards.
            itemView.findViewById<RecyclerView>(R.id.rv_people_list).addItemDecoration(GridSpacingDecoration(ScreenUtils.dpToPx(itemView.context, 5.0f)))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A cleared slot binds nothing.
        val item = items[position] ?: return

        when (item.type) {
            0, 1, 2 -> {
                val header = (item as HeaderItem).data as Header
                if (holder is HeaderViewHolder) {
                    holder.itemView.findViewById<TextView>(R.id.title).text = header.title
                    // The subtitle and click handler are set only when a menu view was inflated,
                    // and the handler is replaced on every bind.
                    holder.menuView?.let {
                        it.findViewById<TextView>(R.id.tv_header_extra)?.text = header.subtitle
                        it.setOnClickListener { view -> holder.onHeaderClick(this, header, view) }
                    }
                }
            }
            3 -> {
                // The list replaces the album adapter's items wholesale, and notifyDataSetChanged
                // redraws all of them.
                val list = (item as AlbumListItem).data as List<AlbumItem>
                if (holder is AlbumGridViewHolder) {
                    holder.albumAdapter.items = list
                    holder.albumAdapter.notifyDataSetChanged()
                }
            }
            4 -> {
                item as PeopleListItem
                if (holder is PeopleViewHolder) {
                    val list = item.data as List<People>
                    // The people and category lists are passed through setData to their nested
                    // adapters.
                    holder.peopleAdapter.setData(list);
                }
            }
            5 -> {
                item as CategoryListItem
                if (holder is CategoryViewHolder) {
                    val list = item.data as List<CategoryEntry>
                    holder.categoryAdapter.setData(list);
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // viewType is forwarded so the header holder can choose which menu layout to inflate.
            0, 1, 2 -> HeaderViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.album_list_header, viewGroup, false), viewType)
            3 -> AlbumGridViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.album_list_album_grid, viewGroup, false))
            4 -> PeopleViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.album_list_people, viewGroup, false))
            5 -> CategoryViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.album_list_category, viewGroup, false))
            else -> EmptyViewHolder(View(viewGroup.context))
        }
    }

    /**
     * Pairs a view type with untyped data, which onBindViewHolder casts back to the type-specific
     * list.
     */
    open class AdapterItem(val type: Int) {
        var data: Any? = null

        /**
         * Equality checks only class and type and ignores data, so two AlbumListItems holding
         * different lists compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as AdapterItem

            if (type != other.type) return false

            return true
        }

        /**
         * Hashes by type alone, which stays consistent with equals.
         */
        override fun hashCode(): Int {
            return type
        }

        override fun toString(): String {
            return "Item(type=$type, data=$data)"
        }


    }

    class PeopleListItem protected constructor() : AdapterItem(0)

    /**
     * The private constructor makes fromHeader the only way to get a type that matches the
     * header's menu.
     */
    class HeaderItem private constructor(header: Header, type: Int) : AdapterItem(type) {
        init {
            data = header
        }

        companion object {
            fun fromHeader(header: Header): HeaderItem {
                // Maps None to 0, More to 1 and Sort to 2, the same numbers HeaderViewHolder
                // decodes.
                val type = when (header.headerMenu) {
                    None -> 0
                    More -> 1
                    Sort -> 2
                }
                return HeaderItem(header, type)
            }
        }
    }

    /**
     * Fixed type 3, bound by AlbumGridViewHolder.
     */
    class AlbumListItem(data: List<AlbumItem>) : AdapterItem(3) {
        init {
            this.data = data
        }
    }

    /**
     * Fixed type 5, bound by CategoryViewHolder.
     */
    class CategoryListItem(data: List<CategoryEntry>) : AdapterItem(5) {
        init {
            this.data = data
        }
    }
}
