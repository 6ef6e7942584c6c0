/*
 * Lists the folders, people or albums of one space with their counts. Tapping a row adds its
 * payload to the auto-backup white list in the app settings, or removes it. onActivityCreated
 * picks one source stream from the page_type argument and runs it on a background scheduler. It
 * both stores and publishes the built items through FunctionListViewModel, and the live data then
 * replaces the adapter's list. The selection mark follows each SelectableItem's selected flag,
 * which toggle flips before writing the white list, so the row and the settings change together.
 */
package app.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.running.SelectableItem
import app.people.AssetQueryBuilder
import app.people.People
import app.space.router.AbsFragment
import cn.lorriren.domain.core.entity.AutoBackupWhiteList
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.lite.R
import io.reactivex.Observable
import n.b.z.u.EpSchedulers

/**
 * One page of the backup content tabs: the folders, people or albums of the user's space (the
 * "page_type" argument, an AutoBackupWhiteList type) with their counts; a row in the auto-backup
 * white list shows the selection mark, and a tap puts the row in the list or takes it out.
 */
class FunctionListFragment : AbsFragment() {

    private lateinit var viewModel: FunctionListViewModel
    /**
     * An inner class, so its holders can reach the fragment's spaceComponent for the white list.
     */
    val adapter = ItemAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_auto_backup

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this)[FunctionListViewModel::class.java]
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Bound to the view's lifecycle; each publish replaces the list and rebinds every row.
        viewModel.liveItems.observe(viewLifecycleOwner, Observer {
            adapter.items = it
            adapter.notifyDataSetChanged()
        })
        // The same steps of the view model that AutoBackupFragment chains for each type.
        val items: Observable<out List<SelectableItem<*>>> = when (arguments?.getInt("page_type")) {
            // A null arguments bundle makes the when subject null, which selects the folders
            // branch. People are queried again whenever the people query emits, and each result is
            // sorted through a Single.
            AutoBackupWhiteList.TYPE_PEOPLE -> spaceComponent.peopleQuery
                .queryPeoples(AssetQueryBuilder(viewModel.spaceContext)).flatMapSingle { viewModel.buildSortedItems(it) }
            // Albums are read once when the callable runs, so this page gets no later updates.
            AutoBackupWhiteList.TYPE_ALBUM -> Observable.fromCallable { viewModel.buildTagItems(viewModel.loadAllTags(0)) }
            else -> spaceComponent.foldersUseCase.invoke().map { viewModel.buildBackupFolderItems(it) }
        }
        // subscribeOn moves both the source and the item building onto the background scheduler;
        // with no observeOn, storeItems and publishItems are called there as well, off the main
        // thread.
        viewModel.disposable = items.subscribeOn(EpSchedulers.background())
            .subscribe({ viewModel.storeItems(it); viewModel.publishItems(it) }, Throwable::printStackTrace)
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        var items: List<SelectableItem<*>> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_function_list, parent, false))

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(R.id.folder_name).text = item.label
            holder.itemView.findViewById<TextView>(R.id.asset_count).text = "共${item.position}张"
            val selectStatus = holder.itemView.findViewById<ImageView>(R.id.select_status)
            // Reset on every bind because a recycled holder can still carry the slide-out offset
            // left by toggle's hide animation.
            selectStatus.translationX = 0F
            // INVISIBLE keeps the row width the same whether or not it is selected.
            selectStatus.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener { holder.toggle(item) }
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /** Folders are kept by path, people (200) and albums (100) by id. */
            fun toggle(item: SelectableItem<*>) {
                // Flipped first, so the branches below read the new state: selected adds to the
                // white list, unselected removes from it.
                item.selected = !item.selected
                val whiteList = spaceComponent.appSettings
                // A payload of any other type changes only the flag and the mark, not the
                // settings.
                when (val payload = item.payload) {
                    is Folder -> if (item.selected) whiteList.addPathToWhiteList(payload.path) else whiteList.removePathFromWhiteList(payload.path)
                    is People -> if (item.selected) whiteList.addIdToWhiteList(payload.getLocalId(), 200) else whiteList.removeIdFromWhiteList(payload.getLocalId(), 200)
                    is Tag -> if (item.selected) whiteList.addIdToWhiteList(payload.id, 100) else whiteList.removeIdFromWhiteList(payload.id, 100)
                }
                val selectStatus = itemView.findViewById<ImageView>(R.id.select_status)
                // The holder is not rebound after a tap, so the mark is updated here directly;
                // showing it is immediate.
                if (item.selected) {
                    selectStatus.visibility = View.VISIBLE
                } else {
                    // The mark slides out of the row before it hides.
                    app.util.CommonHelpers.animateTranslationX(selectStatus, 0F, selectStatus.width.toFloat()).addListener(HideSelectStatusListener(this))
                }
            }
        }
    }

    companion object {
        /**
         * The page type travels in the arguments bundle so that it survives the system recreating
         * the fragment.
         */
        fun newInstance(pageType: Int): FunctionListFragment {
            val fragment = FunctionListFragment()
            fragment.arguments = Bundle().apply { putInt("page_type", pageType) }
            return fragment
        }
    }
}
