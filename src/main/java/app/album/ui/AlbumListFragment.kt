/*
 * Shows the album tab as one vertical RecyclerView driven by AlbumListAdapter, whose fixed slots
 * 2–5 are overwritten with category and album rows from the view model's LiveData. Taps come from
 * the adapter's three subjects and the header menu. They report a stat through homePageMonitor and
 * then open a page through RouteFactory or SpaceRouter.delegate, or show the new-album dialog or
 * the sort menu. When the tab becomes visible, the album sources, and the categories in the
 * private space, are built into adapter data on a worker scheduler and handed to the view model.
 * Those subscriptions sit in viewModel.disposables, which is cleared when the tab turns invisible
 * and when the view is destroyed.
 */
package app.album.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.item.AlbumItem
import app.album.item.SectionHeader.HeaderMenu
import app.gallery.ui.media.MediaItem
import app.space.tracking.PageStay
import app.space.tracking.PageEvent
import app.people.ui.PeoplesFragment
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.space.tracking.SpaceStatTracker
import app.ui.menu.MenuCheckHelper
import app.util.ui.ScreenUtils
import app.util.Logger2
import n.b.z.u.EpSchedulers as AppSchedulers
import app.space.SpaceContext
import app.space.route.RouteFactory
import app.album.action.AlbumPickAction
import app.album.action.CreateAlbumAction as AlbumNameInputListener
import app.album.action.ConfirmNewAlbumListener
import app.album.action.CancelNewAlbumListener
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.BannerNestedScrollView
import cn.lorriren.standard.ui.widget.IScrollableFragment
import cn.lorriren.standard.ui.widget.QuickPopMenu
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.util.CommonHelpers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import cn.lorriren.domain.core.entity.Tag

class AlbumListFragment : AbsFragment(), IScrollableFragment {
    private val TAG = "AlbumListFragment"
    /**
     * Set in onActivityCreated. SortMenuItemListener reads it, as it does homePageMonitor and
     * menuSelectStatusHelper, so those three are not private.
     */
    lateinit var viewModel: AlbumListViewModel
    private var scrollView: BannerNestedScrollView? = null
    private var albumRecyclerView: RecyclerView? = null
    lateinit var homePageMonitor: SpaceStatTracker
    lateinit var adapter: AlbumListAdapter

    lateinit var menuSelectStatusHelper: MenuCheckHelper

    override fun getLayoutId(): Int {
        return R.layout.fragment_album_list
    }

    override fun createSceneConfig(): PageStay {
        return PageStay(PageEvent.ON_PAUSE, "tab_album")
    }

    /**
     * The adapter calls this for header buttons. Sort opens the sort popup and More opens the
     * people page. None throws, so a header with HeaderMenu.None must never be wired to a click.
     */
    private val headerMenuClickListener: (View, HeaderMenu) -> Unit = { view: View, headerMenu: HeaderMenu ->
        when (headerMenu) {
            HeaderMenu.None -> {
                throw IllegalArgumentException("$headerMenu doesn't support onclick")
            }
            HeaderMenu.Sort -> {
                showSortMenu(view)
            }
            HeaderMenu.More -> {
                openPeoplePage()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceDelegate).get(AlbumListViewModel::class.java)
        prepareSpaceContext()
        // The tracker is built after prepareSpaceContext, so its stats are tagged with this
        // fragment's prepared space.
        homePageMonitor = SpaceStatTracker(spaceContext)
        menuSelectStatusHelper = MenuCheckHelper(requireContext())
        scrollView = this.view?.findViewById(R.id.scroll_view)
        albumRecyclerView = this.view?.findViewById(R.id.album_recycler_view)
        prepareSpaceContext()
        adapter = AlbumListAdapter(headerMenuClickListener, spaceContext);


        //设置recycleview
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        layoutManager.isAutoMeasureEnabled = true;
        view?.findViewById<RecyclerView>(R.id.rv_album_list)!!.layoutManager =  layoutManager
        //RecycleView赋值adapter、decoration
        view?.findViewById<RecyclerView>(R.id.rv_album_list)!!.adapter = adapter
        // With no item animator, the notifyItemRangeChanged calls in onAlbumsLoaded and
        // onCategoriesLoaded swap rows in place without a change animation.
        view?.findViewById<RecyclerView>(R.id.rv_album_list)!!.itemAnimator = null
        // 10 dp becomes pixels here. SpacingItemDecoration2 puts it on the left and right of every
        // row except position 1.
        val space = ScreenUtils.dpToPx(requireContext(), 10f)
        view?.findViewById<RecyclerView>(R.id.rv_album_list)!!.addItemDecoration(SpacingItemDecoration2(space))

        // These click streams go into the fragment's own disposables, not viewModel.disposables,
        // so hiding the tab does not cancel them. They are observed on the main thread because the
        // handlers show dialogs and navigate.
        disposables.add(adapter.albumSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {//1 AlbumList
                onAlbumItemClick(it)
            })
        disposables.add(adapter.peopleSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {//2 People
                onPeopleItemClick(it)
            })
        disposables.add(adapter.categorySubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {//3 Category
                onCategoryClick(it)
            })

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not get duplicate callbacks.
        viewModel.albumsLiveData.observe(viewLifecycleOwner) {
            onAlbumsLoaded(it)
        }
        viewModel.categoriesLiveData.observe(viewLifecycleOwner) {
            onCategoriesLoaded(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        prepareSpaceContext()
        // Outside the user's own space, the inflated menu is emptied. onPrepareOptionsMenu repeats
        // the check because the menu is prepared again each time it is shown.
        if (!spaceContext.isMySpace) {
            menu.clear()
        }
    }

    override fun onDestroyView() {
        // clear() cancels the current subscriptions but keeps the container usable for a new view.
        viewModel.disposables.clear()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        prepareSpaceContext()
        if (!spaceContext.isMySpace) {
            menu.clear()
        }
    }

    override fun scrollToTop() {
        // Skips scrolling once the fragment is detached. Either view may still be null, so each
        // call is null-safe.
        if (isDetached) {
            return
        }
        scrollView?.smoothScrollTo(0, 0)
        albumRecyclerView?.smoothScrollToPosition(0)
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        // throttleLatest lets album lists through at most once per 5 s, keeping the newest. For
        // example, emissions at 0, 1 and 2 s give the 0 s list at once and the 2 s list when the
        // window closes.
        Observable.combineLatest(viewModel.albumSource.albums().throttleLatest(5, TimeUnit.SECONDS),
            when {
                viewModel.isPrivate() -> viewModel.mySpaceSource()
                viewModel.isShare() -> viewModel.shareSource()
                else -> viewModel.mySpaceSource()
            },
            BiFunction<List<AlbumItem>, List<AlbumItem>, List<AlbumItem>> { album, share ->
                Logger2.info(TAG, "combine, album = ${album.size},  share = ${share.size}")
                val items = mutableListOf<AlbumItem>()
                items.addAll(album)
                items.addAll(share)
                items
            })
            .observeOn(AppSchedulers.worker())
            .map {
                viewModel.toAdapterData(it)
            }
            .doOnNext {
                viewModel.update(it)
            }
            .subscribe({
                viewModel.onSuccess(it)
            }, { t: Throwable ->
                viewModel.onError(t)
            }).also {
                // Stored here so that unsubscribeWhenInvisible and onDestroyView cancel it
                // together with the category stream.
                viewModel.disposables.add(it)
            }

        // Only the user's own space (isPrivate, as against shared ones) builds categories. It
        // filters the fixed `mediaItems` array by `isCategoryEnabled` and emits one list.
        if (viewModel.isPrivate()) {
            Observable.fromArray(*AlbumListViewModel.mediaItems)
                .filter {
                    viewModel.isCategoryEnabled(it)
                }
                .toList()
                .map {
                    viewModel.toCategory(it)
                }
                .map {
                    viewModel.toList(it)
                }
                .toObservable()
                .doOnNext {
                    viewModel.update(it)
                }
                .subscribe({
                    viewModel.onSuccess(it)
                }, { t: Throwable ->
                    viewModel.onCategoryError(t)
                }).also {
                    viewModel.disposables.add(it)
                }
        }
        // Reported each time the tab becomes visible, after both streams are subscribed.
        homePageMonitor.report("enter")
    }

    override fun unsubscribeWhenInvisible() {
        super.unsubscribeWhenInvisible()
        // clear rather than dispose leaves the container open, so the next subscribeWhenVisible
        // can add to it again.
        viewModel.disposables.clear()
    }


    companion object {
        /**
         * The space context is set on the new instance before the fragment manager attaches it, so
         * prepareSpaceContext has a value to work from.
         */
        fun newInstance(spaceContext: SpaceContext): AlbumListFragment {
            return AlbumListFragment().also {
                it.setSpaceContext(spaceContext)
            }
        }
    }

    /*
    * 点击相册后的事件
    * */
    private fun onAlbumItemClick(albumItem: AlbumItem) {
        Logger2.debug(TAG, "click Album, albumItem = $albumItem")
        // 1000 是新建相册入口
        if (albumItem.type == 1000) {
            //新建相册
            val context = activity as FragmentActivity
            prepareSpaceContext()
            // In the privacy space the album is created in SpaceContext.mySpace. Otherwise the
            // current context is used. The chosen context goes to the stat report and to all three
            // dialog listeners.
            val spaceContext = if (this.spaceContext.isPrivacySpace) {
                SpaceContext.mySpace
            } else {
                prepareSpaceContext()
                this.spaceContext
            }
            SpaceStatTracker(spaceContext)
                .report("clickNewAlbum", "show")
            // The input listener is app.album.action.CreateAlbumAction, imported under the name
            // AlbumNameInputListener. Its innermost argument is this package's CreateAlbumAction,
            // which takes the new album id and the picked assets.
            val dialog = StandardDialog.Builder(context)
                .setTitle("新建相册")
                .setInput(
                    null,
                    "请输入相册名称",
                    1,
                    null,
                    AlbumNameInputListener(spaceContext, AlbumPickAction(spaceContext,  context, CreateAlbumAction(this)))
                )
                .setPositiveButton("确定", ConfirmNewAlbumListener(spaceContext))
                .setNegativeButton("取消", CancelNewAlbumListener(spaceContext))
                .create()
            CommonHelpers.showDialogUnlessFinishing(context, dialog)
        } else {
            val id = albumItem.id
            // 70001 是收藏相册
            if (Tag.TAG_ID_FAVORITE.toLong() == id) {
                homePageMonitor.report("clickFavorites")
            } else {
                homePageMonitor.report("clickPersonal")
            }
            //跳转相册详情页
            RouteFactory.createRoute(this, "//photos/album", null).also {
                it.intent.putExtra("albumId", id)
            }.open()
        }
    }

    /*
    * 点击人物后跳转到People页面
    * */
    private fun onPeopleItemClick(event: PeoplesFragment.ViewEvent) {
        Logger2.debug(TAG, "click Album, people = $event")
        // The person's local id is sent as the peopleId extra of the people detail route.
        val id = event.people.getLocalId()
        RouteFactory.createRoute(this, "//photos/people", null).also {
            it.intent.putExtra("peopleId", id)
        }.open()
    }

    /*
    * 点击Category之后的事件
    * */
    private fun onCategoryClick(category: MediaItem) = when (category.title) {
        "人物" -> {
            openPeoplePage()
        }
        "截屏" -> {
            homePageMonitor.report("clickScreenShots")
            SpaceRouter.delegate?.openScreenshots(this)
        }
        "地点" -> {
            homePageMonitor.report("clickPlaces")
            SpaceRouter.delegate?.openLocations(this)
        }
        "GIF" -> {
            homePageMonitor.report("clickGif")
            SpaceRouter.delegate?.openGifs(this)
        }
        "视频" -> {
            homePageMonitor.report("clickVideo")
            SpaceRouter.delegate?.openVideos(this)
        }
        "文件夹" -> {
            homePageMonitor.report("clickFolder")
            SpaceRouter.delegate?.openFolders(this)
        }
        "事物" -> {
            homePageMonitor.report("clickEntityAlbum")
            SpaceRouter.delegate?.openCategories(this)
        }
        else -> {

        }
    }

    /**
     * Rows 4 and 5 hold the album sections. albums needs at least 2 entries and adapter.items at
     * least 6, or indexing throws. A single ranged notify refreshes only those two rows.
     */
    private fun onAlbumsLoaded(albums: List<AlbumListAdapter.AdapterItem>) {
        adapter.items[4] = albums[0]
        adapter.items[5] = albums[1]
        adapter.notifyItemRangeChanged(4, 2)
    }

    /**
     * @param categories 分类数据。
     */
    private fun onCategoriesLoaded(categories: List<AlbumListAdapter.AdapterItem>) {
        // Rows 2 and 3 hold the category sections, under the same size requirement as
        // onAlbumsLoaded.
        adapter.items[2] = categories[0]
        adapter.items[3] = categories[1]
        adapter.notifyItemRangeChanged(2, 2)
    }

    /**
     * 弹出排序菜单。
     *
     * @param anchorView 菜单的锚点
     */
    private fun showSortMenu(anchorView: View) {
        // Returns without showing anything if the fragment has no context.
        val context = this.context ?: return
        val quickPopMenu = QuickPopMenu.Builder(context)
            .menu(R.menu.menu_album_list_sort)
            .anchorView(anchorView)
            .setOnMenuItemClickListener(SortMenuItemListener(this))
            .build()
        // Marks the current sort option before showing the popup. SortMenuItemListener updates the
        // checked item through the same helper.
        menuSelectStatusHelper.checkMenu(quickPopMenu.menu, true, true)
        quickPopMenu.show()
        return
    }

    private fun openPeoplePage() {
        homePageMonitor.report("clickPeople")
        // Shared by the header More button and the people category. If the router delegate is
        // null, only the stat is reported.
        SpaceRouter.delegate?.openPeople(this)
    }
}
