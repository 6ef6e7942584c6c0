/*
 * Lets the user pick photos for a caller and returns the picked list through a callback found by a
 * random key. start() stores the caller's callback in AssetCallbacks under a random Long and
 * launches the activity, passing the limits and the pick mode as extras. onCreate hosts a
 * PickPhotosFragment, which reports selection changes through onPositionChanged and
 * onAssetsUpdated. A drop-down menu lists the library, typed entries and albums, and a side panel
 * shows people, locations, categories or folders. Any choice runs applyPickArgs, which resets the
 * fragment's view model filters and reloads; the finish button passes the kept selection to
 * onAssetsLoaded, which checks maxCount, calls the stored callback and usually closes the page.
 */
package cn.lorriren.presentation.ui.pick

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.presentation.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.GridSpacingItemDecoration
import app.share.dialog.AssetCallbacks
import app.category.list.CategoryAdapter
import app.category.list.CategoryListViewModel
import app.gallery.ui.reset.DirectoryAdapter
import app.gallery.ui.reset.DirectoryViewModel
import app.gallery.ui.media.LocationItem
import app.gallery.ui.media.MediaItem
import app.location.list.LocationAdapter
import app.location.list.LocationListViewModel
import app.people.ui.PeopleListAdapter
import app.people.ui.PeopleViewModel
import app.people.ui.PeoplesFragment
import app.asset.select.AssetListCallback
import app.asset.select.AssetListListener
import app.asset.select.FavoriteAlbumsViewModel
import app.asset.select.JsonSerializable
import app.asset.select.PickPhotosFragment
import app.asset.select.OrderedPickFragment
import app.asset.select.TypedItem
import app.space.SpaceContext
import app.util.Logger2
import app.photo.util.debug.DebugAssert
import app.analytics.Analytics
import app.ui.anim.helpers.AnimatedProperty
import app.ui.anim.helpers.AnimatorBuilder
import app.util.ui.ScreenUtils
import java.util.ArrayList
import java.util.Random
import kotlin.math.abs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class PickActivity : AbsToolbarActivity(), AssetListListener {
    /**
     * Upper and lower selection limits used by onPositionChanged and onAssetsLoaded. onCreate
     * overwrites both from the intent, and a maxCount of zero or less means there is no upper
     * limit.
     */
    var maxCount = Int.MAX_VALUE
    var minCount = 0
    /**
     * Key under which start() registered the caller's callback; onAssetsLoaded looks the callback
     * up with it.
     */
    var sourceFromTag: Any? = null
    /**
     * When non-empty, pickInfo shows this text and onPositionChanged leaves pickInfo unchanged.
     */
    var tips: String? = null
    var keepActivityOnPickFinish = false

    lateinit var gestureDetector: GestureDetector

    /**
     * Called with the current selection count. It rewrites the hint text and enables the finish
     * button only when the count fits the limits. Example: with maxCount 9 and minCount 1, a count
     * of 0 shows the max-support hint with 9 and a dimmed, unclickable button; a count of 3 shows
     * the has-selected hint with 3 and a full-opacity button.
     */
    override fun onPositionChanged(count: Int) {
        if (TextUtils.isEmpty(tips)) {
            val text = if (count > 0) {
                getString(R.string.pick_photo_has_selected, count)
            } else {
                when {
                    // Int.MAX_VALUE is the default when no limit was passed, so it is excluded
                    // here and the generic hint is shown instead.
                    maxCount in 1 until Int.MAX_VALUE ->
                        getString(R.string.pick_max_photo_selected_support, maxCount)
                    else -> getString(R.string.pick_select_photo)
                }
            }
            pickInfo.text = text
        }
        val inRange = when {
            // With maxCount 0 or below, only the minimum is checked; for example, minCount 2 and
            // count 50 is in range.
            maxCount <= 0 -> count >= minCount
            else -> count in minCount..maxCount
        }
        finish.isClickable = inRange
        finish.alpha = if (inRange) 1.0f else 0.3f
    }

    /**
     * Sends titles to the toolbar's own title view. The safe call is needed because that view is
     * bound only after ButterKnife.bind in onCreate.
     */
    override fun setTitle(title: CharSequence?) {
        this.title?.text = title
    }

    /**
     * Raw values read from the intent in onCreate and passed unchanged to the fragment's
     * newInstance.
     */
    var pickMode: JsonSerializable? = null
    var intentMinCount: Int = 0
    var intentMaxCount: Int = 0
    var intentSourceFrom: Long = 0
    var singleMode = false

    @JvmField
    @BindView(R.id.title)
    var title: TextView? = null

    @BindView(R.id.arrow)
    lateinit var arrow: ImageView

    /**
     * True while the drop-down menu is shown; pickArea clicks and collapseMenu toggle it.
     */
    var menuExpanded: Boolean = false

    @BindView(R.id.finish)
    lateinit var finish: TextView

    @BindView(R.id.pick_info)
    lateinit var pickInfo: TextView

    @BindView(R.id.pick_area)
    lateinit var pickArea: View

    @BindView(R.id.pickMenuStub)
    lateinit var pickMenuStub: ViewStub

    /**
     * Views inside the inflated pickMenuStub. onCreate finds them by id only after the stub is
     * inflated, so they must not be touched before that point.
     */
    lateinit var pickMenu: View
    lateinit var pickList: FrameLayout
    lateinit var listExpandView: View
    lateinit var listExpand: RecyclerView
    lateinit var albumAdapter: PickAlbumListAdapter
    lateinit var mask: ImageView
    lateinit var listMask: View
    lateinit var listExpandMask: View
    /**
     * True while the side panel (listExpandView) is slid in; collapseExpandList resets it.
     */
    var listExpanded = false

    lateinit var categoryAdapter: CategoryAdapter
    lateinit var peopleAdapter: PeopleListAdapter
    lateinit var locationAdapter: LocationAdapter
    lateinit var folderAdapter: DirectoryAdapter

    /**
     * Each side-panel adapter emits clicks into its subject. onCreate subscribes to all four on
     * the main thread and turns each click into setTitleAndApplyArgs.
     */
    var categorySubject: Subject<MediaItem> = PublishSubject.create()
    var peopleSubject: Subject<PeoplesFragment.ViewEvent> = PublishSubject.create()
    var locationSubject: Subject<LocationItem> = PublishSubject.create()
    var folderSubject: Subject<Folder> = PublishSubject.create()

    lateinit var albumViewModel: FavoriteAlbumsViewModel
    lateinit var categoryViewModel: CategoryListViewModel
    lateinit var peopleViewModel: PeopleViewModel
    lateinit var locationViewModel: LocationListViewModel
    lateinit var folderViewModel: DirectoryViewModel

    var photosFragment: PickPhotosFragment? = null
    /**
     * Latest selection reported by the fragment through onAssetsUpdated. The finish button sends
     * it, or an empty list when none was reported.
     */
    var selectedAssets: List<AssetEntry>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pick_activity)
        // Views are bound only after both layouts are in place, so every @BindView field exists
        // after this point and not before.
        inflateContent(R.layout.toolbar_pick, false)
        ButterKnife.bind(this)

        pickMode = JsonSerializable.fromJson(intent.getStringExtra("pick_mode"))
        intentMinCount = intent.getIntExtra("min_count", 0)
        intentMaxCount = intent.getIntExtra("max_count", Int.MAX_VALUE)
        intentSourceFrom = intent.getLongExtra("source_from", 0L)
        singleMode = intent.getBooleanExtra("single_mode", false)
        // On a fresh start the fragment is created and added. After recreation the FragmentManager
        // has already restored it, so it is only looked up, which avoids adding a second copy.
        // Storing an OrderedPickFragment in this field requires it to be a PickPhotosFragment.
        if (savedInstanceState == null) {
            val hasOrdered = intent.getBooleanExtra("has_ordered", false)
            photosFragment = if (hasOrdered) {
                OrderedPickFragment.newInstance(
                    pickMode!!, intentMinCount, intentMaxCount, intentSourceFrom, singleMode)
            } else {
                PickPhotosFragment.newInstance(
                    pickMode!!, intentMinCount, intentMaxCount, intentSourceFrom, singleMode)
            }

            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, photosFragment!!)
            transaction.commit()
        } else {
            // The as? cast gives null if the container holds another fragment type, and
            // applyPickArgs then does nothing.
            photosFragment = supportFragmentManager.findFragmentById(R.id.container) as? PickPhotosFragment
        }

        // SwipeListener feeds this detector, which is attached to the side panel at the end of
        // onCreate.
        gestureDetector = GestureDetector(this, SwipeListener())

        // Each view model is scoped to this activity through spaceFactory, so they survive
        // recreation along with their data.
        albumViewModel = ViewModelProvider(this, spaceFactory)
                .get(FavoriteAlbumsViewModel::class.java)
        categoryViewModel = ViewModelProvider(this, spaceFactory)
                .get(CategoryListViewModel::class.java)
        peopleViewModel = ViewModelProvider(this, spaceFactory)
                .get(PeopleViewModel::class.java)
        locationViewModel = ViewModelProvider(this, spaceFactory)
                .get(LocationListViewModel::class.java)
        folderViewModel = ViewModelProvider(this, spaceFactory)
                .get(DirectoryViewModel::class.java)

        // These lines reread the same limits, using the current field values as defaults, so a
        // missing max_count leaves Int.MAX_VALUE.
        this.maxCount = intent.getIntExtra("max_count", maxCount)
        this.minCount = intent.getIntExtra("min_count", minCount)
        this.sourceFromTag = intent.getLongExtra("source_from", 0)
        this.tips = intent.getStringExtra("tips")
        keepActivityOnPickFinish = intent.getBooleanExtra("keep_activity_on_pick_finish", false)
        if (sourceFromTag == null) {
            Logger2.error(TAG, "empty sourceFromTag, use default name, callback may be covered by other pick invoker")
            Analytics.log(TAG, "empty sourceFromTag, use default name, callback may be covered by other pick invoker")
            sourceFromTag = localClassName
        }

        // Toggles the drop-down. When it opens, the arrow turns 180 degrees, the menu slides from
        // its current offset to 0, and the mask fades in and starts catching taps that close the
        // menu.
        pickArea.setOnClickListener {
            if (menuExpanded) {
                collapseMenu()
            } else {
                menuExpanded = true
                val arrowAnimator = AnimatorBuilder()
                arrowAnimator.target = arrow
                arrowAnimator.animateProperty(AnimatedProperty.ROTATION, 0f, 180f)
                arrowAnimator.duration = 150
                arrowAnimator.startAnimations()
                val menuAnimator = AnimatorBuilder.translationY(pickMenu)
                // The expand animation starts from the current translationY, while collapse always
                // starts from 0.
                menuAnimator.animateFloat(pickMenu.translationY, 0f)
                menuAnimator.interpolator = AccelerateDecelerateInterpolator()
                menuAnimator.startAnimations()
                mask.animate().alpha(1f).setDuration(150)
                mask.isClickable = true
            }
        }

        finish.setOnClickListener {
            // Sends the last reported selection through the same path the fragment uses, so the
            // limit check and callback lookup apply here too.
            onAssetsLoaded(selectedAssets ?: ArrayList())
        }
        if (!TextUtils.isEmpty(tips)) {
            pickInfo.text = tips
        }

        // Category clicks filter by the clicked item's media id, passed as a Long.
        categoryAdapter = CategoryAdapter(categorySubject, 1)
        categoryViewModel.categoriesLiveData.observe(this) { categoryAdapter.setData(it) }
        disposables.add(categorySubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setTitleAndApplyArgs(it.title,
                    TypedItem.TimestampItem(it.mediaId.toLong()))
            })

        peopleAdapter = PeopleListAdapter(peopleSubject, true, getSpaceContext())
        peopleViewModel.loadPeoples(getSpaceContext()).observe(this) { peopleAdapter.setData(it) }
        disposables.add(peopleSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // People without a name get a placeholder title.
                var name = it.people.getName()
                if (TextUtils.isEmpty(name)) {
                    name = getString(R.string.people_no_name)
                }
                setTitleAndApplyArgs(name, TypedItem.IdItem(it.people.getLocalId()))
            })
        locationAdapter = LocationAdapter(locationSubject)
        locationViewModel.loadLocations().observe(this) { data ->
            locationAdapter.items = data
            locationAdapter.notifyDataSetChanged()
        }
        // Location clicks pass a new ArrayList copy of the item's location ids.
        disposables.add(locationSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe { args -> setTitleAndApplyArgs(args.name, TypedItem.TagListItem(ArrayList(args.locationIds))) })

        folderAdapter = DirectoryAdapter(folderSubject, getSpaceContext())
        folderViewModel.loadFolders().observe(this) { folder ->
            folderAdapter.folders = folder
            folderAdapter.notifyDataSetChanged()
        }
        // Folder clicks filter by the folder's path and use the folder's title.
        disposables.add(folderSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { item -> setTitleAndApplyArgs(item.title, TypedItem.NameItem(item.path)) })

        // The stub is inflated once here. The mask starts unclickable, so it only captures taps
        // while the menu is open.
        val maskRoot = findViewById<ViewStub>(R.id.pickMenuStub).inflate() as ViewGroup
        mask = maskRoot.findViewById(R.id.mask)
        mask.setOnClickListener { collapseMenu() }
        mask.isClickable = false
        pickMenu = maskRoot.findViewById(R.id.pick_menu)
        pickList = maskRoot.findViewById(R.id.pick_list)

        val list = maskRoot.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Drop-down entries; the albumsLiveData observer below fills in their content.
        albumAdapter = PickAlbumListAdapter(this)
        list.adapter = albumAdapter

        // Tag-source picks hide the whole menu and the arrow and show a fixed title, so no other
        // source can be chosen.
        if (pickMode is JsonSerializable.TagSource) {
            maskRoot.visibility = View.INVISIBLE
            arrow.visibility = View.INVISIBLE
            title!!.text = "本机照片"
            pickMenu.visibility = View.INVISIBLE
        }

        if (singleMode) {
            finish.visibility = View.INVISIBLE
        }

        // Album-source picks hide the title as well as the menu.
        if (pickMode is JsonSerializable.AlbumSource) {
            title!!.visibility = View.INVISIBLE
            arrow.visibility = View.INVISIBLE
            pickMenu.visibility = View.INVISIBLE
            maskRoot.visibility = View.INVISIBLE
        }

        // start loading albums unless a load is still running
        val viewModel = albumViewModel
        // Privacy spaces load albums including deleted ones and use the insert/post methods; other
        // spaces load albums without deleted ones. The disposable is kept in the view model's
        // subscription and disposables, not in the activity's, so the load belongs to the view
        // model.
        val isPrivacySpace = getSpaceContext().isPrivacySpace
        val currentLoad = viewModel.subscription
        if (currentLoad == null || currentLoad.isDisposed) {
            if (!isPrivacySpace) {
                val disposable = viewModel.albumRepository.getAlbumsWithoutDeleted()
                    .doOnNext { viewModel.addFavoriteAlbum(it) }
                    .doOnNext { viewModel.setAlbums(it) }
                    .subscribe()
                viewModel.subscription = disposable
                viewModel.disposables.add(disposable)
            } else {
                val disposable = viewModel.albumRepository.getAlbumsWithDeleted()
                    .doOnNext { viewModel.insertFavoriteAlbum(it) }
                    .doOnNext { viewModel.postAlbums(it) }
                    .subscribe()
                viewModel.subscription = disposable
                viewModel.disposables.add(disposable)
            }
        }
        // Rebuilds the whole drop-down on each emission. Outside tag mode the list starts with the
        // library entry (flag 0). Outside privacy spaces it then adds the people, category,
        // location and folder headers (1, 3, 2, 4), video and GIF entries (5, 6) unless the mode
        // is limited to images, stills or photos, and screenshots (7). Albums follow with flag 8,
        // so a privacy space shows only the library and its albums.
        viewModel.albumsLiveData.observe(this) { albums ->
            val adapter = albumAdapter
            val mode = pickMode
            val space = getSpaceContext()
            adapter.items.clear()
            if (mode !is JsonSerializable.TagSource) {
                if (!adapter.items.isEmpty()) {
                    Analytics.log("PickAlbumListAdapter", "loadDefaultData")
                    adapter.items.clear()
                }
                adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 0, adapter.context.getString(R.string.general_library)))
                if (space.spaceType != SpaceContext.SpaceType.PRIVACY) {
                    adapter.items.add(PickAlbumListAdapter.AlbumItem.createHeader(1, adapter.context.getString(R.string.general_people)))
                    adapter.items.add(PickAlbumListAdapter.AlbumItem.createHeader(3, adapter.context.getString(R.string.general_category)))
                    adapter.items.add(PickAlbumListAdapter.AlbumItem.createHeader(2, adapter.context.getString(R.string.general_location)))
                    adapter.items.add(PickAlbumListAdapter.AlbumItem.createHeader(4, adapter.context.getString(R.string.general_device_folder)))
                    if (mode !is JsonSerializable.ImageSource && mode !is JsonSerializable.StillImageSource
                            && mode !is JsonSerializable.PhotoSource) {
                        adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 5, adapter.context.getString(R.string.general_video)))
                        adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 6, adapter.context.getString(R.string.general_gif)))
                    }
                    adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 7, adapter.context.getString(R.string.general_screenshot)))
                }
            }
            if (albums != null) {
                for (album in albums) {
                    // only albums that belong to the current space are listed
                    if (!album.isPrivacy && space.spaceType == SpaceContext.SpaceType.PRIVACY
                            || album.isPrivacy && space.spaceType != SpaceContext.SpaceType.PRIVACY) {
                        continue
                    }
                    // Flag 8 entries carry their album; the click handler turns them into a
                    // CountItem with the album id.
                    adapter.items.add(PickAlbumListAdapter.AlbumItem(false, 8, album.name, album))
                }
            }
            adapter.notifyDataSetChanged()
        }
        // The side panel is three quarters of the screen wide and starts at an x equal to the
        // screen width. For example, on a 1080 px screen it is 810 px wide at x 1080.
        val width = ScreenUtils.getScreenWidth(this)

        listExpandView = maskRoot.findViewById(R.id.list_expand_view)
        val layoutParams = listExpandView.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = width * 3 / 4
        listExpandView.layoutParams = layoutParams
        listExpandView.x = width.toFloat()
        listExpand = maskRoot.findViewById(R.id.list_expand)
        // Two columns with 30 spacing, matching the two-column GridLayoutManager set when an
        // adapter is shown.
        listExpand.addItemDecoration(GridSpacingItemDecoration(2, 30, true))
        disposables.add(albumAdapter.itemClicks.subscribe {
            // the highest bit marks an entry that opens the expand list
            if ((it.flags and Int.MIN_VALUE) != 0) {
                Logger2.debug(TAG, "expand list")
                if (!listExpanded) {
                    listExpanded = true
                    // Slides the panel in from its width to 0. On every frame the drop-down list's
                    // width is set to the panel's x, so the list narrows as the panel arrives.
                    val animatorBuilder = AnimatorBuilder.translationX(listExpandView)
                    animatorBuilder.animateFloat(listExpandView.width.toFloat(), 0f)
                    val listener = ValueAnimator.AnimatorUpdateListener {
                        val layoutParams1 = pickList.layoutParams as FrameLayout.LayoutParams
                        layoutParams1.width = listExpandView.x.toInt()
                        pickList.layoutParams = layoutParams1
                    }
                    if (animatorBuilder.target == null) {
                        DebugAssert.fail("target is null!")
                    }
                    animatorBuilder.animator.addUpdateListener(listener)
                    animatorBuilder.startAnimations()
                }
                // The low 31 bits choose the adapter; for example, flags of Int.MIN_VALUE or 3
                // give 3 and the category adapter. Unknown values are logged and ignored.
                val adapter = when (it.flags and Int.MAX_VALUE) {
                    1 -> peopleAdapter
                    2 -> locationAdapter
                    3 -> categoryAdapter
                    4 -> folderAdapter
                    else -> {
                        Analytics.log(TAG, "unknown type")
                        return@subscribe
                    }
                }
                // The adapter and layout manager are replaced only when a different entry was
                // chosen, so tapping the same header again keeps the panel's content.
                if (listExpand.adapter != adapter) {
                    Logger2.debug(TAG, "new adapter: $adapter")
                    listExpand.layoutManager = GridLayoutManager(this, 2)
                    listExpand.adapter = adapter
                }
            } else {
                val adapter = albumAdapter
                val position = adapter.selectedPosition
                // An out-of-range selected position is reset to 0 before indexing, so the lookup
                // below stays inside the list.
                if (position < 0 || position >= adapter.items.size) {
                    adapter.selectedPosition = 0
                }
                val selected = adapter.items[adapter.selectedPosition]
                if (selected != null) {
                    val selectedAlbum = selected.album
                    // Choosing the album that is already selected only closes the menu and does
                    // not reload.
                    if (selectedAlbum != null && selectedAlbum == it.album) {
                        Logger2.debug(TAG, "same item, skip")
                        collapseMenu()
                        return@subscribe
                    }
                }
                Logger2.debug(TAG, "select normal item")
                collapseExpandList()
                collapseMenu()
                setTitle(it.title)
                // Maps the entry's flag to a pick argument: 0 is the library entry, 5 video, 6
                // GIF, 7 screenshots and 8 an album by id. Any other value throws
                // IllegalArgumentException.
                val args = when (it.flags and Int.MAX_VALUE) {
                    0 -> TypedItem.FlagItem(true)
                    5 -> TypedItem.SummaryItem(it.title)
                    6 -> TypedItem.LabelItem(it.title)
                    7 -> TypedItem.TitleItem(it.title)
                    8 -> TypedItem.CountItem(it.album!!.id)
                    else -> throw IllegalArgumentException("unknown arg: ${it.toString()}")
                }
                applyPickArgs(args)
            }
        })
        listMask = maskRoot.findViewById(R.id.list_mask)
        listExpandMask = maskRoot.findViewById(R.id.list_expand_mask)
        // The cast requires list_expand to be a SwipeRecycleView. The detector lets a horizontal
        // fling on it close the panel.
        val swipeRecycleView = listExpand as SwipeRecycleView
        swipeRecycleView.setSwipeDetector(gestureDetector)
    }


    /**
     * Slides the panel from 0 back to its width while widening the drop-down list to follow it.
     * Does nothing when the panel is already closed.
     */
    fun collapseExpandList() {
        if (listExpanded) {
            listExpanded = false
            // collapse expand list
            val animatorBuilder = AnimatorBuilder.translationX(listExpandView)
            animatorBuilder.animateFloat(0f, listExpandView.width.toFloat())
            val listener = ValueAnimator.AnimatorUpdateListener {
                val layoutParams = pickList.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = listExpandView.x.toInt()
                pickList.layoutParams = layoutParams
            }
            if (animatorBuilder.target == null) {
                DebugAssert.fail("target is null!")
            }
            animatorBuilder.animator.addUpdateListener(listener)
            animatorBuilder.startAnimations()
        }
    }

    /**
     * Reverses the pickArea expand: the arrow turns back to 0 degrees, the menu slides up by its
     * own height, and the mask fades out and becomes unclickable. Does nothing when the menu is
     * already closed, so callers may call it without checking.
     */
    fun collapseMenu() {
        if (menuExpanded) {
            menuExpanded = false
            val arrowAnimator = AnimatorBuilder()
            arrowAnimator.target = arrow
            arrowAnimator.animateProperty(AnimatedProperty.ROTATION, 180f, 0f)
            arrowAnimator.duration = 150
            arrowAnimator.startAnimations()
            val menuAnimator = AnimatorBuilder.translationY(pickMenu)
            menuAnimator.animateFloat(0f, -pickMenu.height.toFloat())
            menuAnimator.startAnimations()
            mask.animate().alpha(0f).setDuration(150)
            mask.isClickable = false
        }
    }

    /**
     * Shared handler for side-panel clicks. It closes the menu, shows the item's title and applies
     * its filter, while the side panel itself stays open.
     */
    fun setTitleAndApplyArgs(title: String?, args: TypedItem<*>) {
        collapseMenu()
        this.title?.text = title
        applyPickArgs(args)
    }

    /**
     * Does nothing until the fragment exists and is attached. Otherwise it first clears every
     * filter and the checked assets, so only the filter chosen by args.type applies, then sets
     * that filter and reloads. Example: type 3 with value 42L leaves only peopleFilterId set to
     * 42.
     */
    fun applyPickArgs(args: TypedItem<*>) {
        val fragment = this.photosFragment
        fragment ?: return
        if (!fragment.isAdded) {
            return
        }
        fragment.prepareReload()
        val vm = fragment.pickPhotosViewModel
        vm.setPhotoLibEnabled(true)
        vm.videoOnly = false
        vm.gifOnly = false
        vm.screenshotOnly = false
        vm.trashOnly = false
        vm.locationIds = null
        vm.path = null
        vm.showAll = false
        vm.tagFilterId = 0L
        vm.albumFilterId = 0L
        vm.peopleFilterId = 0L
        fragment.setSelectDisabled(false)
        fragment.checkedAssets = ArrayList<AssetEntry>()
        fragment.pickPhotosViewModel.pendingRefresh = true

        // The value must have the type each branch casts to (Long for 2 to 4, ArrayList<String>
        // for 5, String for 6), or the cast throws ClassCastException.
        val value = args.value
        when (args.type) {
            1 -> {
                fragment.pickPhotosViewModel.setPhotoLibEnabled(true)
            }
            2 -> {
                fragment.pickPhotosViewModel.albumFilterId = value as Long
            }
            3 -> {
                fragment.pickPhotosViewModel.peopleFilterId = value as Long
            }
            4 -> {
                fragment.pickPhotosViewModel.tagFilterId = value as Long
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                fragment.pickPhotosViewModel.setLocationIds(value as ArrayList<String>)
            }
            6 -> {
                fragment.pickPhotosViewModel.setPath(value as String)
            }
            // Types 7 to 9 each set one media flag and post a fixed label to the view model's city
            // value.
            7 -> {
                val photosVm = fragment.pickPhotosViewModel
                photosVm.videoOnly = true
                photosVm.city.postValue("视频")
            }
            8 -> {
                val photosVm = fragment.pickPhotosViewModel
                photosVm.gifOnly = true
                photosVm.city.postValue("动图GIF")
            }
            9 -> {
                val photosVm = fragment.pickPhotosViewModel
                photosVm.screenshotOnly = true
                photosVm.city.postValue("截屏")
            }
            else -> {
                fragment.pickPhotosViewModel.setPhotoLibEnabled(true)
                val errorMsg = "unknown pick args mode : ${args.type}"
                Logger2.error("PickPhotosFragment", errorMsg)
                Analytics.log("PickPhotosFragment", errorMsg)
            }
        }

        // Reload runs after every branch, including the unknown one.
        fragment.pickPhotosViewModel.reload("pick args changed")
    }

    /**
     * Called by the fragment whenever the selection changes. The list is only stored here and is
     * sent when finish is tapped.
     */
    override fun onAssetsUpdated(selectedAssets: List<AssetEntry>?) {
        this.selectedAssets = selectedAssets
    }

    override fun onAssetsLoaded(assets: List<AssetEntry>) {
        // A list longer than a positive maxCount is rejected with a message, and the callbacks
        // are not called.
        if (assets.size > maxCount && maxCount > 0) {
            app.util.CommonHelpers.showToast(this, getString(R.string.photo_movie_best_photo_size, maxCount))
            return
        }
        // Looks up the callback that start() stored under sourceFromTag. With no callback, the
        // result is only logged and the page stays open.
        val callback = AssetCallbacks.getInstance().bindActivity(sourceFromTag, this) as AssetCallbacks.AssetCallback<List<AssetEntry>>?
        if (callback != null) {
            // One copy of the list is passed to both callback methods, in that order.
            val newList = ArrayList(assets)
            callback.onResult(newList)
            callback.onAssetsChanged(this, newList)
            if (!keepActivityOnPickFinish) {
                finish()
            } else {
                Logger2.verbose(TAG, "keep activity on pick finish")
            }
        } else {
            val msg = "PickActivity, empty callback"
            Analytics.log(TAG, msg)
            Logger2.error(TAG, msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1012 with RESULT_OK also closes this page.
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
            Logger2.debug(TAG, "pick onActivityResult ok, finish this page")
            finish()
        }
    }

    /**
     * Detects a mostly horizontal fling and closes the side panel.
     */
    inner class SwipeListener : GestureDetector.SimpleOnGestureListener() {
        var downEvent: MotionEvent? = null
        override fun onDown(e: MotionEvent): Boolean {
            // Kept so onFling still has a start point when the framework passes a null first
            // event.
            downEvent = e
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            var startPoint: MotionEvent? = e1
            if (e1 == null) {
                startPoint = downEvent
            }
            if (startPoint == null || e2 == null) {
                return false
            }
            val diffY = e2.y - startPoint.y
            val diffX = e2.x - startPoint.x
            // Needs less than 100 px of vertical travel, at least 50 px of horizontal travel and
            // at least 100 px/s of horizontal speed, in either direction. Example: dx -120, dy 30
            // and vx -800 close the panel; dy 150 does not.
            if (abs(diffY) < 100f && abs(velocityX) >= 100f && abs(diffX) >= 50) {
                handleSwipe(this@PickActivity)
                return true
            }
            return false
        }
    }

    companion object {
        private const val TAG = "PickActivity"

        /**
         * Launches the picker. A random Long links the intent to the callback: it is sent as
         * source_from and used as the AssetCallbacks key. receiverTag is sent as the tips text. A
         * null intent is replaced by one targeting this activity; a passed intent is reused with
         * these extras added.
         */
        @JvmStatic
        fun start(spaceContext: SpaceContext, context: Context, intent: Intent?, receiverTag: String?, mode: JsonSerializable, maxCount: Int, minCount: Int, callbacks: AssetListCallback?, hasOrdered: Boolean, keepActivityOnPickFinish: Boolean, singleMode: Boolean) {
            val rnd = Random()
            val rndInt = rnd.nextLong()
            @Suppress("NAME_SHADOWING") val intent = intent ?: Intent(context, PickActivity::class.java)
            (intent.putExtra("max_count", maxCount))
                    .putExtra("min_count", minCount)
                    .putExtra("source_from", rndInt)
                    .putExtra("pick_mode", mode.toJson())
                    .putExtra("tips", receiverTag)
                    .putExtra("single_mode", singleMode)
                    .putExtra("has_ordered", hasOrdered)
                    .putExtra("space_context", spaceContext)
                    .putExtra("keep_activity_on_pick_finish", keepActivityOnPickFinish)

            AssetCallbacks.getInstance().put(rndInt, callbacks)
            context.startActivity(intent)
        }

        @JvmStatic
        fun handleSwipe(activity: PickActivity) {
            activity.collapseExpandList()
        }
    }
}
