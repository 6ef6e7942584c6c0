/*
 * Shows one page of backup choices (folders, tags or people, picked by the page type) with a
 * switch on each row, and writes each switch change into the app settings white list. The page
 * type arrives through the arguments built by newInstance and is read in onCreate; onAttach
 * creates the view model before onActivityCreated uses it. onActivityCreated listens to the host
 * activity's switchSubject and reloads the page's items through the view model on each emission.
 * Lists arriving on the view model's liveItems replace the adapter's contents.
 */
package app.backup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.running.SelectableItem
import app.asset.glide.GlideAssetEntry
import app.di.SpaceComponents
import app.people.AssetQueryBuilder
import app.people.People
import app.space.router.AbsFragment
import app.util.Logger2
import n.b.z.u.EpSchedulers as AppSchedulers
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AutoBackupWhiteList
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.backup.BackupSettingsActivity
import java.util.concurrent.TimeUnit
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject as a
import io.reactivex.Observable as j_2

class AutoBackupFragment : AbsFragment() {

    /**
     * Must match the literal key used in newInstance; if they differ, getInt finds no key and
     * pageType becomes 0.
     */
    private val pageTypeKey = "page_type"

    /**
     * Stays null if the fragment has no arguments; refreshItems then matches no branch and loads
     * nothing.
     */
    private var pageType: Int? = null

    /**
     * Starts as false and receives the new selected state of each row the user toggles.
     */
    val backupEnabledSubject = a.createDefault(false)
    val adapter = AutoBackupAdapter(backupEnabledSubject)

    /**
     * Set in onAttach, so every later lifecycle callback can use it.
     */
    private lateinit var mViewModel: FunctionListViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_auto_backup
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(
                context
            )
        // The host must be a BackupSettingsActivity, or the cast throws; the subscription is kept
        // in disposables.
        disposables.add(
            (activity as BackupSettingsActivity)
                .switchSubject
                .debounce(200, TimeUnit.MILLISECONDS)
                .doOnNext {
                    logAutoBackupChange(it)
                }.doOnNext {
                    refreshItems(it)
                }.subscribe()
        )

        // Bound to the view lifecycle, so rows are only updated while the view exists.
        mViewModel.liveItems.observe(viewLifecycleOwner, ::onItemsLoaded)
    }

    private fun logAutoBackupChange(checked: Boolean) {
        Logger2.info("ppp", "autoBackupEnable trigger===>$pageType")
    }

    /**
     * Picks the item source by pageType, and each branch stores its subscription in
     * mViewModel.disposable, replacing the one kept from the previous reload.
     */
    private fun refreshItems(checked: Boolean) {
        if (pageType == AutoBackupWhiteList.TYPE_PATH) {
            // Folders are mapped to items, handed to assignItems first and then to publishItems;
            // the error callback is empty.
            mViewModel.disposable = SpaceComponents.getDefaultSpaceComponent().foldersUseCase
                    .invoke().map { list -> mViewModel.buildBackupFolderItems(list) }
                    .subscribeOn(AppSchedulers.background())
                    .doOnNext { items ->
                        mViewModel.assignItems(
                            items
                        )
                    }
                    .subscribe({ items ->
                        mViewModel.publishItems(
                            items
                        )
                    }, {})
        } else if (pageType == AutoBackupWhiteList.TYPE_ALBUM) {
            // just(0) gives a single emission so that loadAllTags(0) runs on the background
            // scheduler; results are published on the main thread and errors are printed.
            mViewModel.disposable = j_2.just(0)
                    .map { id: Int -> mViewModel.loadAllTags(id) }
                    .map { list -> mViewModel.buildTagItems(list) }
                    .doOnNext { list ->
                         mViewModel.storeTagItems(list)
                    }
                    .subscribeOn(AppSchedulers.background())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ list ->

                         mViewModel.publishTagItems(list)

                    }, { obj: Throwable -> obj.printStackTrace() }
                    )
        } else if (pageType == AutoBackupWhiteList.TYPE_PEOPLE) {
            // flatMapSingle turns each people list from the query into sorted items, which are
            // stored before they are published.
            mViewModel.disposable =  SpaceComponents.getDefaultSpaceComponent().peopleQuery
                    .queryPeoples(AssetQueryBuilder(mViewModel.spaceContext))
                    .subscribeOn(AppSchedulers.background())
                    .flatMapSingle { list ->
                         mViewModel.buildSortedItems(
                            list
                        )
                    }.doOnNext { items ->  mViewModel.storeItems(items) }
                    .subscribe({ list -> mViewModel.publishSortedItems(list) }, {})
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment, so it lasts across configuration changes.
        mViewModel = ViewModelProvider(this)[FunctionListViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments pageType keeps its null value.
        arguments?.let {
            pageType = it.getInt(pageTypeKey)
        }
    }

    companion object {
        fun newInstance(pageType: Int): AutoBackupFragment {
            val args = Bundle()
            args.putInt("page_type", pageType)
            val fragment = AutoBackupFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * items must not be null, or the !! throws; the whole list is replaced and every row is
     * redrawn.
     */
    private fun onItemsLoaded(items: List<SelectableItem<*>>?) {
        Logger2.debug("ppp", "$items ===> $pageType")
        adapter.items = items!!
        adapter.notifyDataSetChanged()
    }

    inner class AutoBackupAdapter(private val subject: a<Boolean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items = emptyList<SelectableItem<*>>()

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * True when at least one item has selected set to true.
         */
        fun hasCheckedItems(): Boolean {
            return items.filter { true == it.selected }.isNotEmpty()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val folderViewHolder = holder as AutoBackupViewHolder
            val item = items[position]
            // The asset_count text shows item.position inside a fixed phrase.
            folderViewHolder.itemView.findViewById<TextView>(R.id.folder_name).text = item.label
            folderViewHolder.itemView.findViewById<TextView>(R.id.asset_count).text =
                "共${item.position}张"
            // A click listener, not a checked-change listener, so setting isChecked below during
            // binding never writes to the white list.
            folderViewHolder.itemView.findViewById<SwitchCompat>(R.id.folder_backup_switch)
                .setOnClickListener {
                    folderViewHolder.onSwitchToggled(item, this@AutoBackupFragment, this, it)
                }

            // People rows load their cover from caption as a URL, and caption must be non-null;
            // all other rows load from item.asset.
            if (item.payload is People) {
                val cover = item.caption!!
                loadUrlCover(cover, folderViewHolder.itemView.findViewById(R.id.img_cover))
            } else {
                val asset = item.asset
                loadAssetCover(
                    asset,
                    folderViewHolder.itemView.findViewById(R.id.img_cover),
                    folderViewHolder.itemView.width,
                    folderViewHolder.itemView.height
                )
            }
            // While auto backup is off on the host, each switch is shown unchecked, but
            // item.selected keeps its value.
            if (!folderViewHolder.isBackupEnabled()) {
                folderViewHolder.itemView.findViewById<SwitchCompat>(R.id.folder_backup_switch).isChecked =
                    false
            } else {
                folderViewHolder.itemView.findViewById<SwitchCompat>(R.id.folder_backup_switch).isChecked =
                    item.selected
            }
        }

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            position: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_view_auto_backup, viewGroup, false)
            return AutoBackupViewHolder(view)
        }

        inner class AutoBackupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Called after the click, so the switch already shows its new state; that state is
             * copied to item.selected and then written to app settings according to the payload
             * type. Payloads other than People, Folder or Tag only update selected and the
             * subject.
             */
            fun onSwitchToggled(
                item: SelectableItem<out Any?>,
                autoBackupFragment: AutoBackupFragment,
                adapter: AutoBackupAdapter,
                view: View
            ) {
                val isChecked =
                    itemView.findViewById<SwitchCompat>(R.id.folder_backup_switch).isChecked
                item.selected = isChecked
                val payload = item.payload
                if (payload is People) {
                    // With auto backup off, checking a row calls toggleIdInWhiteList rather than
                    // addIdToWhiteList; people ids are passed with 200 and tag ids with 100.
                    if (isChecked) {
                        if (!isBackupEnabled()) {
                            autoBackupFragment.spaceComponent.appSettings
                                .toggleIdInWhiteList(payload.getLocalId(), 200)
                        } else {
                            autoBackupFragment.spaceComponent.appSettings
                                .addIdToWhiteList(payload.getLocalId(), 200)
                        }
                    } else {
                        autoBackupFragment.spaceComponent.appSettings
                            .removeIdFromWhiteList(payload.getLocalId(), 200)
                    }
                } else if (payload is Folder) {
                    if (isChecked) {
                        if (!isBackupEnabled()) {
                            // Folders use the path instead of an id, with the same toggle, add or
                            // remove choice.
                            autoBackupFragment.spaceComponent.appSettings.togglePathInWhiteList(payload.path)
                        } else {
                            autoBackupFragment.spaceComponent.appSettings.addPathToWhiteList(payload.path)
                        }
                    } else {
                        autoBackupFragment.spaceComponent.appSettings.removePathFromWhiteList(payload.path)
                    }
                } else if (payload is Tag) {
                    if (isChecked) {
                        if (!isBackupEnabled()) {
                            autoBackupFragment.spaceComponent.appSettings.toggleIdInWhiteList(payload.id, 100)
                        } else {
                            autoBackupFragment.spaceComponent.appSettings.addIdToWhiteList(payload.id, 100)
                        }
                    } else {
                        autoBackupFragment.spaceComponent.appSettings.removeIdFromWhiteList(payload.id, 100)
                    }
                }
                // Emits after the settings write, so anything listening sees the row's final
                // state.
                adapter.subject.onNext(item.selected)
            }

            /**
             * False when the fragment is detached or the host is another activity.
             */
            fun isBackupEnabled() : Boolean{
                return activity is BackupSettingsActivity && (activity as BackupSettingsActivity).autoBackupEnabled
            }
        }
    }

    /**
     * A null asset shows the no_data drawable; otherwise Glide loads a GlideAssetEntry sized to
     * the given width and height and centre-crops it.
     */
    private fun loadAssetCover(
        assetEntry: AssetEntry?,
        imageView: ImageView,
        width: Int,
        height: Int
    ) {
        if (null == assetEntry) {
            imageView.setImageResource(R.drawable.no_data)
            // The scale type is set only for the placeholder; the Glide path crops through
            // RequestOptions.
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            val entry = GlideAssetEntry(assetEntry, width, height)
            Glide.with(imageView)
                .load(entry)
                .apply(RequestOptions().centerCrop())
                .into(imageView)
        }
    }

    private fun loadUrlCover(
        url: String,
        imageView: ImageView
    ) {
        Glide.with(imageView)
            .load(url)
            .apply(RequestOptions().centerCrop())
            .into(imageView)
    }
}
