/*
 * Shows the download rows for the spaces held by DownloadListViewModel, each row typed 1 to 4: a
 * header and rows for running tasks, then a header and rows for completed downloads. The view
 * model's item LiveData replaces the adapter's data as a whole. Its count LiveData shows or hides
 * the error banner, and a global download-state stream sets the paused flag. Each of these three
 * paths ends in showStatusTip, which chooses between the list, a paused placeholder and an empty
 * placeholder. Row buttons act on each space through that space's download presenter, and tapping
 * a completed row hands a preview list to the adapter's SelectionListener.
 */
package app.download.complete

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.download.DownloadTaskMgr
import app.space.router.AbsFragment
import app.di.SpaceComponents
import app.ui.preview.ThumbnailRectProvider
import app.util.FileUtils2
import app.download.NoopIntConsumer
import app.download.TaskErrorLogger
import app.util.ToastUtils
import app.share.dialog.DateFormats
import app.space.router.SpaceRouter
import app.download.RefreshDoneItemsTask
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.GlobalDownloadState
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.ProportionImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File
import java.util.ArrayList
import app.download.task.DownloadItem as TaskDownloadItem

/**
 * The adapter is created inside this fragment, and its views can only be reached after
 * onActivityCreated has run.
 */
class DownloadCompleteFragment : AbsFragment() {
    /**
     * Assigned in onActivityCreated; reading it earlier throws, and the row buttons read it
     * through the fragment.
     */
    lateinit var mViewModel: DownloadListViewModel
    lateinit var listAdapter: DownloadAdapter
    /**
     * True while any global download state has state 2; showStatusTip gives it priority over the
     * list contents.
     */
    var paused: Boolean = false

    /**
     * Opens the error list for all of the view model's spaces; the call is skipped while
     * SpaceRouter.delegate is null.
     */
    private fun onErrorClick(view : View) {
        val context = this.requireContext()
        val spaceIds = mViewModel.spaceIds
        SpaceRouter.delegate?.openDownloadErrors(context, spaceIds)
    }

    /**
     * groupBy splits the states into a true and a false bucket, and an empty list stands in when
     * no state equals 2. Example: states with values 1, 2 and 0 give a true bucket holding one
     * entry, so paused becomes true; an empty state list gives false.
     */
    private fun onDownloadStatesChanged(downloadStates: List<GlobalDownloadState>) {
        this.paused = downloadStates
            .groupBy { it.state == 2 }
            .getOrElse(java.lang.Boolean.TRUE) { mutableListOf<GlobalDownloadState>() }.isNotEmpty()
        this.showStatusTip()
    }

    /**
     * The order matters: the view model comes first because the banner click and row buttons use
     * it, and the adapter and its listener are set up before the observers, because onDataChanged
     * and showStatusTip read listAdapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.mViewModel = ViewModelProvider(this).get(DownloadListViewModel::class.java)
        this.requireView().findViewById<RelativeLayout>(R.id.rl_download_error)
            .setOnClickListener (this::onErrorClick)
        this.listAdapter = DownloadAdapter()
        this.requireView().findViewById<RecyclerView>(R.id.rv_download_complete_list)
            .setLayoutManager(LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false))
        this.requireView().findViewById<RecyclerView>(R.id.rv_download_complete_list)
            .setAdapter(this.listAdapter)
        // onItemClick reads this listener, so it must be set before any completed row can be
        // tapped.
        this.listAdapter.listener = DownloadSelectionHandler(this)
        this.mViewModel.countLiveData
            .observe(this.getViewLifecycleOwner(), this::onErrorCountChanged)
        this.mViewModel.itemsLiveData
            .observe(this.getViewLifecycleOwner(), this::onDataChanged)
        // Each change signal is mapped to a fresh read of the whole state list, so the handler
        // always works from the current states rather than the emitted value. Results move to the
        // main thread because the handler touches views.
        val globalStateRepository = SpaceComponents.getAppComponent().globalStateRepository
        this.disposables.add(
            globalStateRepository.downloadStateChange()
                .map { i -> globalStateRepository.getDownloadState() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDownloadStatesChanged, Consumer(this::ignoreError)))
    }

    /**
     * Errors reach this empty handler; in RxJava an error ends the stream, so paused keeps its
     * last value from then on.
     */
    private fun ignoreError(th: Throwable) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Paused wins over everything else. Otherwise the list is shown when it has rows or the error
     * banner is visible, so a banner alone keeps the content visible; only an empty list with a
     * hidden banner gives the empty placeholder.
     */
    fun showStatusTip() {
        if (this.paused) {
            this.contentView.setMessage("下载任务已暂停")
            this.contentView.setImageRes(R.drawable.zhanwei01)
            this.contentView.showEmpty()
        } else {
            if (listAdapter.data.isNotEmpty() || this.requireView().findViewById<RelativeLayout>(
                    R.id.rl_download_error
                ).visibility != View.GONE
            ) {
                this.contentView.showContent()
            } else {
                this.contentView.setMessage("下载列表为空")
                this.contentView.setImageRes(R.drawable.image_empty_big)
                this.contentView.showEmpty()
            }
        }
    }

    /**
     * A positive count shows the banner with the count, and zero or less hides it. The tip is then
     * worked out again, because banner visibility is one of its inputs.
     */
    private fun onErrorCountChanged(num: Int) {
        if (num > 0) {
            this.requireView().findViewById<TextView>(R.id.tv_error_num).setText("共 $num 项")
            this.requireView().findViewById<RelativeLayout>(R.id.rl_download_error).visibility = View.VISIBLE
        } else {
            this.requireView().findViewById<RelativeLayout>(R.id.rl_download_error).visibility = View.GONE
        }
        this.showStatusTip()
    }

    /**
     * The list is copied into a new ArrayList the adapter owns, and the whole list is redrawn
     * rather than diffed.
     */
    private fun onDataChanged(list: List<DownloadItem>) {
        listAdapter.data = ArrayList(list)
        listAdapter.notifyDataSetChanged()
        this.showStatusTip()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_download_complete_list
    }

    /**
     * Inner, so it can reach the fragment's views, strings and view model. It also gives the
     * preview the screen bounds of row thumbnails.
     */
    inner class DownloadAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ThumbnailRectProvider<AssetEntry> {

        var listener: SelectionListener? = null
        /**
         * Replaced as a whole by onDataChanged; item view types come from each element's type.
         */
        var data: ArrayList<DownloadItem> = ArrayList()

        /**
         * Finds the row whose task asset resolves, through that row's own space manager, to an
         * entry with the same localId as the item; the first match wins. An empty Rect is returned
         * for a null item, no match, or a row that has no laid-out view. Example: a matching image
         * at screen position (40, 300) sized 120 by 90 gives Rect(40, 300, 160, 390).
         */
        override fun getThumbnailRect(item: AssetEntry?): Rect {
            val assetEntry = item
            if (assetEntry == null) {
                return Rect()
            }
            val layoutManager = this@DownloadCompleteFragment.requireView()
                .findViewById<RecyclerView>(R.id.rv_download_complete_list).layoutManager
            val localId = assetEntry.asset.localId
            // position of the row whose asset has the same local id
            var position = -1
            for (index in 0 until data.size) {
                // Rows with no task or no asset id cannot match and are passed over.
                val assetId = data[index].task?.assetId
                if (assetId != null) {
                    val entry = SpaceComponents.getSpaceComponent(data[index].space).spaceTaskManager
                        .getFirstEntryByAssetId(assetId)
                    if (entry != null && entry.asset.localId == localId) {
                        position = index
                        break
                    }
                }
            }
            if (position < 0) {
                return Rect()
            }
            // findViewByPosition returns null for rows that are not laid out, such as rows
            // scrolled off screen.
            val itemView = layoutManager?.findViewByPosition(position) ?: return Rect()
            // The image view is looked up here by its R reference.
            val imageView: ImageView = itemView.findViewById<ProportionImageView>(R.id.iv_asset)
            val location = IntArray(2)
            // Screen coordinates, not window or parent coordinates, are what the returned Rect
            // holds.
            imageView.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            return Rect(left, top, imageView.width + left, imageView.height + top)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun getItemViewType(i: Int): Int {
            // The view type is the row type, so onCreateViewHolder receives the same values 1 to
            // 4.
            return data[i].type
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
            viewHolder as ItemViewHolder
            val item = data[i]
            val type = item.type
            if (type == 1) {
                // header of the running downloads
                viewHolder.itemView.findViewById<TextView>(R.id.tv_download_running).text = getString(R.string.remaining_download_tasks, item.count)
                viewHolder.itemView.findViewById<TextView>(R.id.tv_cancel_all).setOnClickListener { viewHolder.cancelAllDownloads(this@DownloadCompleteFragment, it) }
            } else if (type == 2) {
                // running download
                val downloadItem: TaskDownloadItem = item.task ?: return
                val assetId = downloadItem.assetId
                if (TextUtils.isEmpty(assetId)) return
                val space = SpaceComponents.getSpaceComponent(item.space)

                // The thumbnail is only loaded when the space still has an entry for the asset.
                val firstEntryByAssetId = space.spaceTaskManager.getFirstEntryByAssetId(assetId)
                if (null != firstEntryByAssetId) {

                    val context = viewHolder.itemView.context

                    // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped
                    // image.
                    val imageOption = RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(ImageLoader.getCornerRadius(context))
                        )

                    Glide.with(viewHolder.itemView.findViewById<ProportionImageView>(R.id.iv_asset))
                        .load(GlideAssetEntry(firstEntryByAssetId,
                            viewHolder.itemView.findViewById<ProportionImageView>(R.id.iv_asset).width,
                            viewHolder.itemView.findViewById<ProportionImageView>(R.id.iv_asset).height))
                        .apply(imageOption)
                        .into(viewHolder.itemView.findViewById<ProportionImageView>(R.id.iv_asset))

                }

                // Only the file name of the source path is shown, without its directories.
                if (!TextUtils.isEmpty(downloadItem.sourcePath)) {
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_asset_path).text = File(downloadItem.sourcePath).name
                }

                // Fills in finished bytes, a slash, total bytes, then tabs and the speed. The
                // speed is cut to a whole number by toLong before formatting.
                viewHolder.itemView.findViewById<TextView>(R.id.tv_progress).text = String.format(
                    "%s/%s\t \t%s",
                    FileUtils2.formatSize(downloadItem.progress.finishedBytes),
                    FileUtils2.formatSize(downloadItem.progress.totalBytes),
                    FileUtils2.formatSize(downloadItem.progress.speed.toLong())
                )

                // Cancels only this row's asset, in the row's own space.
                viewHolder.itemView.findViewById<ImageView>(R.id.btn_cancel).setOnClickListener { viewHolder.cancelTask(item, downloadItem, it) }
            } else if (type == 3) {
                // header of the completed downloads
                viewHolder.itemView.findViewById<TextView>(R.id.tv_download_complete).text = getString(R.string.downloaded_assets, item.count)
                viewHolder.itemView.findViewById<TextView>(R.id.tv_clear_all).setOnClickListener { viewHolder.clearAllRecords(this@DownloadCompleteFragment, it) }
            } else if (type == 4) {
                // completed download
                val downloadItem2: TaskDownloadItem = item.task ?: return
                val assetId2 = downloadItem2.assetId
                if (TextUtils.isEmpty(assetId2)) return
                val space2 = SpaceComponents.getSpaceComponent(item.space)
                val space_current = space2.spaceTaskManager
                // Whether this entry exists decides between the full display and the not-found
                // display below.
                val localEntry = space_current.getFirstEntryByAssetId(assetId2)

                val imageOption = RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(ImageLoader.getCornerRadius(viewHolder.itemView.context))
                    )

                if (null != localEntry) {
                    Glide.with(viewHolder.itemView.findViewById<ProportionImageView>(R.id.iv_asset))
                        .load(GlideAssetEntry(localEntry,
                            viewHolder.itemView.findViewById<ProportionImageView>(R.id.iv_asset).width,
                            viewHolder.itemView.findViewById<ProportionImageView>(R.id.iv_asset).height))
                        .apply(imageOption)
                        .into(viewHolder.itemView.findViewById<ProportionImageView>(R.id.iv_asset))

                    // The entry's resourcePath is preferred, and the task's sourcePath is used
                    // when it is empty. Example: an empty resourcePath with a task path of
                    // /x/a.jpg binds /x/a.jpg.
                    val resourcePath = if (TextUtils.isEmpty(localEntry.resourcePath)) downloadItem2.sourcePath else localEntry.resourcePath
                    // With no path at all, the size comes from the asset metadata, the path text
                    // reports the original as not found, and the time is hidden.
                    if (resourcePath.isNullOrEmpty()) {
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_size).text =
                            FileUtils2.formatSize(localEntry.asset.size)
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_asset_path).text =
                            this@DownloadCompleteFragment.getString(R.string.original_asset_not_found)
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_size).visibility =
                            View.VISIBLE
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_download_time).visibility =
                            View.GONE
                    } else {
                        val file = File(resourcePath)
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_size).text =
                            FileUtils2.formatSize(if (file.exists()) file.length() else localEntry.asset?.size ?: 0L)
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_size).visibility =
                            View.VISIBLE
                        if (!file.exists()) {
                            viewHolder.itemView.findViewById<TextView>(R.id.tv_asset_path).text =
                                this@DownloadCompleteFragment.getString(R.string.original_asset_not_found)
                            viewHolder.itemView.findViewById<TextView>(R.id.tv_download_time).visibility =
                                View.GONE
                        } else {
                            viewHolder.itemView.findViewById<TextView>(R.id.tv_asset_path).text =
                                file.name
                            // Shows the asset's displayTime formatted as a date and time.
                            viewHolder.itemView.findViewById<TextView>(R.id.tv_download_time).text =
                                DateFormats.formatDateTime(localEntry.asset.displayTime)
                            viewHolder.itemView.findViewById<TextView>(R.id.tv_download_time).visibility =
                                View.VISIBLE
                        }
                    }
                } else {
                    // With no entry, the fallback image is loaded and both size and time are
                    // hidden.
                    Glide.with(viewHolder.itemView.findViewById<ProportionImageView>(R.id.iv_asset))
                        .load(ImageLoader.fallbackRes)
                        .apply(imageOption)
                        .into(viewHolder.itemView.findViewById<ProportionImageView>(R.id.iv_asset))
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_asset_path).text =
                        this@DownloadCompleteFragment.getString(R.string.original_asset_not_found)
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_download_time).visibility =
                        View.GONE
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_size).visibility =
                        View.GONE
                }

                // The click listener is set even when localEntry is null, and onItemClick then
                // answers with a toast.
                viewHolder.itemView.setOnClickListener(
                    { v ->
                        viewHolder.onItemClick(
                            localEntry,
                            this@DownloadCompleteFragment,
                            this,
                            v
                        )
                    }
                )

            }
        }

        /**
         * Maps each row type to its layout. For any type outside 1 to 4, inflate stays null and
         * the non-null assertion throws.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val from = LayoutInflater.from(viewGroup.context)
            var inflate: View? = null
            if (i == 1) {
                inflate =
                    from.inflate(R.layout.item_download_running_list, viewGroup, false)
            } else if (i == 2) {
                inflate = from.inflate(R.layout.item_download_task, viewGroup, false)
            } else if (i == 3) {
                inflate = from.inflate(R.layout.item_download_complete_list, viewGroup, false)
            } else if (i == 4) {
                inflate = from.inflate(R.layout.item_download_asset, viewGroup, false)
            }
            return ItemViewHolder(inflate!!)
        }

        /**
         * Holds the row actions that onBindViewHolder wires to clicks.
         */
        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun cancelTask(item: DownloadItem, downloadItem: TaskDownloadItem, view: View) {
                val spaceComponent = SpaceComponents.getSpaceComponent(item.space)
                // The view argument is not used; the cancel goes to the presenter of the row's
                // space.
                spaceComponent.downloadPresenter.presenter.cancelAssets(listOf(downloadItem.assetId))
            }

            /**
             * For each of the view model's spaces, RefreshDoneItemsTask is run on that presenter's
             * scheduler, with Observable.just(0) carrying a single run. Values are ignored and
             * errors go to TaskErrorLogger.
             */
            fun clearAllRecords(fragment: DownloadCompleteFragment, view: View) {
                val viewModel = fragment.mViewModel
                for (space in viewModel.spaceIds.map(viewModel::getSpace)) {
                    SpaceComponents.getSpaceComponent(space).downloadPresenter.presenter
                        .let {
                            val action = RefreshDoneItemsTask(it)
                            Observable.just(0).doOnNext { action() }
                                .subscribeOn(it.scheduler).subscribe(NoopIntConsumer.INSTANCE, TaskErrorLogger.INSTANCE)
                        }
                }
            }

            /**
             * Cancels every remaining item of each space's download task, and runs on the calling
             * thread.
             */
            fun cancelAllDownloads(fragment: DownloadCompleteFragment, view: View) {
                val viewModel = fragment.mViewModel
                for (space in viewModel.spaceIds.map(viewModel::getSpace)) {
                    SpaceComponents.getSpaceComponent(space).downloadPresenter.presenter
                        .let {
                            val downloadTask = it.downloadTask
                            val remainItems = downloadTask.remainItems
                            it.cancelAssets(remainItems.values.map { it.assetId })
                        }
                }
            }

            /**
             * The tapped entry must exist locally or in the cloud, or a not-found toast is shown
             * and nothing else happens.
             */
            fun onItemClick(
                localEntry: AssetEntry?,
                fragment: DownloadCompleteFragment,
                adapter: DownloadAdapter,
                it: View
            ) {
                if (null == localEntry || !localEntry.hasLocal() && !localEntry.hasCloud()) {
                    ToastUtils.show(
                        fragment.activity,
                        fragment.getString(R.string.original_asset_not_found)
                    )
                    return
                }

                val list = mutableListOf<AssetEntry>()

                // The preview list holds every row whose entry exists locally or in the cloud.
                // Each row is looked up through its own space's manager.
                for (item in adapter.data) {
                    // Each row is taken in adapter order, running rows included, so the preview
                    // list follows the list order. Example: four task rows where the second has no
                    // entry give a preview list of three.
                    val assetId: String = item.task?.assetId ?: continue
                    val entry = SpaceComponents.getSpaceComponent(item.space).spaceTaskManager
                        .getFirstEntryByAssetId(assetId)
                    if (entry == null || !entry.hasLocal() && !entry.hasCloud()) continue
                    list.add(entry)
                }

                val listener = adapter.listener!!
                // The tapped entry and the whole list are passed on; the tapped entry is also part
                // of the list, because it passed the same check.
                listener.onItemsSelected(localEntry, list)
            }
        }


    }

    /**
     * Receives the tapped entry together with every previewable entry in the list.
     */
    interface SelectionListener {
        fun onItemsSelected(localEntry: AssetEntry?, allAssetEntries: List<AssetEntry>)
    }

}
