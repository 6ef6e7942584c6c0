/*
 * Shows a search's results as six sections (photos, people, albums, moments, categories and
 * locations), each previewing its first few items, with an "all" button and arrow that appear only
 * when more items exist. onActivityCreated looks up every view, gets the SearchViewModel and
 * observes its resultData. Each successful result clears every section and rebuilds it, while a
 * failure is only logged. searchFor starts a new search through the view model, so it needs
 * onActivityCreated to have run first. Tapping a photo opens a preview dialog, which calls back
 * into getThumbnailRect to find that thumbnail on screen.
 */
package app.search.result

import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.search.SearchActivity
import cn.lorriren.presentation.ui.mosaic.MediaView
import cn.lorriren.standard.ui.widget.SimpleGridLayout

import app.people.People
import app.album.tabs.PageType
import app.asset.glide.ImageLoader
import app.analytics.Analytics
import app.common.result.Result
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.space.route.RouteFactory
import app.ui.preview.PreviewFragment
import app.ui.preview.ThumbnailRectProvider
import app.util.ui.ScreenUtils
import app.util.Logger2

import app.util.CommonHelpers

class SearchResultFragment : AbsFragment(), ThumbnailRectProvider<Any> {
    /**
     * Set in onActivityCreated; reading it earlier, for example from searchFor, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SearchViewModel
    /**
     * These view references stay null until onActivityCreated looks them up, and they are used
     * through ?. so a missing view just skips its part.
     */
    var photoCountText: TextView? = null
    var allPhotosButton: View? = null
    var allPeopleButton: View? = null
    var allAlbumsButton: View? = null
    var allMomentsButton: View? = null
    var allCategoriesButton: View? = null
    var allLocationsButton: View? = null
    var photoArrow: View? = null
    var peopleArrow: View? = null
    var albumArrow: View? = null
    var momentArrow: View? = null
    var categoryArrow: View? = null
    var locationArrow: View? = null
    var photoGrid: SimpleGridLayout? = null
    var peopleContainer: LinearLayout? = null
    var albumContainer: LinearLayout? = null
    var momentContainer: LinearLayout? = null
    var categoryContainer: LinearLayout? = null
    var locationContainer: LinearLayout? = null
    /**
     * Each Group shows or hides a whole section's views at once through its visibility.
     */
    var photoResultGroup: androidx.constraintlayout.widget.Group? = null
    var peopleResultGroup: androidx.constraintlayout.widget.Group? = null
    var albumResultGroup: androidx.constraintlayout.widget.Group? = null
    var momentResultGroup: androidx.constraintlayout.widget.Group? = null
    var categoryResultGroup: androidx.constraintlayout.widget.Group? = null
    var locationResultGroup: androidx.constraintlayout.widget.Group? = null

    // drawable resource id
    val iconResId: Int = R.drawable.ic_album_holder_padding

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to the fragment, not its view, and spaceDelegate is passed as
        // its factory.
        viewModel = ViewModelProvider(this, spaceDelegate).get(SearchViewModel::class.java)

        photoCountText = view?.findViewById(R.id.title_photo_count)
        allPhotosButton = view?.findViewById(R.id.btn_all_photo)
        allPeopleButton = view?.findViewById(R.id.btn_all_people)
        allAlbumsButton = view?.findViewById(R.id.btn_all_album)
        allMomentsButton = view?.findViewById(R.id.btn_all_moment)
        allCategoriesButton = view?.findViewById(R.id.btn_all_category)
        allLocationsButton = view?.findViewById(R.id.btn_all_locations)

        photoArrow = view?.findViewById(R.id.ic_arrow_photo)
        peopleArrow = view?.findViewById(R.id.ic_arrow_people)
        albumArrow = view?.findViewById(R.id.ic_arrow_album)
        momentArrow = view?.findViewById(R.id.ic_arrow_moment)
        categoryArrow = view?.findViewById(R.id.ic_arrow_category)
        locationArrow = view?.findViewById(R.id.ic_arrow_locations)

        photoGrid = view?.findViewById(R.id.grid_photos)
        peopleContainer = view?.findViewById(R.id.ll_peoples)
        albumContainer = view?.findViewById(R.id.ll_albums)
        momentContainer = view?.findViewById(R.id.ll_moments)
        categoryContainer = view?.findViewById(R.id.ll_categories)
        locationContainer = view?.findViewById(R.id.ll_locations)

        photoResultGroup = view?.findViewById(R.id.group_photo_result)
        peopleResultGroup = view?.findViewById(R.id.group_people_result)
        albumResultGroup = view?.findViewById(R.id.group_album_result)
        momentResultGroup = view?.findViewById(R.id.group_moment_result)
        categoryResultGroup = view?.findViewById(R.id.group_category_result)
        locationResultGroup = view?.findViewById(R.id.group_location_result)
        // The empty-state message and image are set up front, so a later showEmpty only has to
        // switch modes; content is shown to start with.
        val emptyMessage = getString(R.string.search_result_empty)
        contentView.setMessage(emptyMessage)
        contentView.setImageRes(R.drawable.empty_search)
        contentView.showContent()

        // Drops observers registered with the fragment itself as owner; the new one is bound to
        // viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel.resultData.removeObservers(this)
        viewModel.resultData.observe(viewLifecycleOwner) {
            onSearchResultChanged(it)
        }

        (activity as? SearchActivity)?.onContentReady()
    }

    /**
     * Null results are ignored. A result counts as success when any of the six lists has items, so
     * a search with no photos but one location still shows content; that flag is also reported to
     * Analytics.
     */
    private fun onSearchResultChanged(result: Result<*>?) {
        result ?: return

        if (result.isSuccess) {
            // A success is taken to carry a non-null SearchCondition; otherwise !! or the cast
            // throws.
            val searchCondition = result.value!! as SearchCondition
            val success = searchCondition.run {
                this.assetEntries.isNotEmpty() || this.albums.isNotEmpty() || this.peoples.isNotEmpty() || this.categories.isNotEmpty()
                        || this.locations.isNotEmpty() || this.moments.isNotEmpty()
            }
            Analytics.reportSearch("result", success)
            if (success) {
                contentView.showContent()
            } else {
                contentView.showEmpty()
            }

            // Every container is cleared first so items from the previous search don't remain,
            // because the item builders below append rather than replace.
            photoGrid?.removeAllViews()
            peopleContainer?.removeAllViews()
            albumContainer?.removeAllViews()
            momentContainer?.removeAllViews()
            categoryContainer?.removeAllViews()
            locationContainer?.removeAllViews()

            val mediaList = searchCondition.assetEntries
            if (mediaList.isNotEmpty()) {
                photoResultGroup?.visibility = View.VISIBLE
                val title = getString(R.string.search_results_count, searchCondition.assetEntries.size)
                photoCountText?.text = title
                // Only the first 8 photos get a MediaView, with zero width and margins of 2 px on
                // each side and 4 px below, but a tap previews the whole result list.
                photoGrid?.let { grid ->
                    mediaList.take(8).forEach { asset ->
                        val itemView = MediaView(requireContext())
                        itemView.setAssetEntry(asset)
                        itemView.setOnClickListener { showAssetMenu(asset, mediaList, it) }
                        itemView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            bottomMargin = 4
                            leftMargin = 2
                            rightMargin = 2
                        }
                        grid.addItemView(itemView)
                    }
                }
                // The button and arrow show only past the 8 previewed photos: 8 results hide them,
                // 9 show them.
                setVisibilityByCount(allPhotosButton, 8, searchCondition.assetEntries.size)
                setVisibilityByCount(photoArrow, 8, searchCondition.assetEntries.size)
                // Opens every matched photo, not just the preview, by passing the search text
                // along with the local id of each asset.
                allPhotosButton?.setOnClickListener {
                    val keyword = searchCondition.textToSearch
                    val tempKeywordIds = mediaList.map {
                        it.asset.localId
                    }
                    SpaceRouter.delegate?.openSpecifyAssetsPhotos(this, keyword, tempKeywordIds)
                }
            } else {
                photoResultGroup?.visibility = View.GONE
            }

            // People rows use a circular cover built from the cover's uri, with "" for a missing
            // name; a tap opens "//photos/people" for that person. The "all" action opens the
            // detail screen with 4, where the moments section passes 1. peopleContainer!! throws
            // if that container was not found.
            setupSection(
                allPeopleButton, peopleArrow, peopleResultGroup,
                searchCondition.peoples,
                onClick = {
                    SpaceRouter.delegate?.openSearchResultDetail(this, searchCondition.textToSearch, 4)
                },
                createItem = { i: Int, people: People ->
                    peopleContainer!!.createSectionItemView(CoverParams(people.getCover()?.uri?.let { Uri.parse(it) }, ImageLoader.placeholderRes, null, true),
                            people.getName() ?: "",
                            people.count).also {
                        it.setOnClickListener {
                            val peopleLocalId = people.getLocalId()
                            val route = RouteFactory.createRoute(this, "//photos/people", null)
                            route.intent.putExtra("peopleId", peopleLocalId)
                            route.open()
                        }
                    }
                }
            )

            // Albums, moments, categories and locations follow the same setupSection flow, with
            // createItem supplied by the binder objects passed here.
            setupSection(
                allAlbumsButton, albumArrow, albumResultGroup,
                searchCondition.albums,
                onClick = AllAlbumsClickListener(this, searchCondition),
                createItem = AlbumBinder(this)
            )

            setupSection(
                allMomentsButton, momentArrow, momentResultGroup,
                searchCondition.moments,
                onClick = {
                    SpaceRouter.delegate?.openSearchResultDetail(this, searchCondition.textToSearch, 1)
                },
                createItem = MomentBinder(this)
            )

            setupSection(
                allCategoriesButton, categoryArrow, categoryResultGroup,
                searchCondition.categories,
                onClick = AllTagsClickListener(this, searchCondition),
                createItem = TagBinder(this)
            )

            setupSection(
                allLocationsButton, locationArrow, locationResultGroup,
                searchCondition.locations,
                onClick = AllLocationsClickListener(this, searchCondition),
                createItem = LocationBinder(this)
            )

        } else {
            // A failure leaves the earlier sections and content state as they were; the logged
            // message may be null.
            val errorMessage = result.throwable?.message
            Logger2.error("SearchFragment", "search failed because $errorMessage")
        }
    }

    /**
     * Hides the section for a null or empty list. Otherwise it builds rows for the first three
     * items; createItem's returned view is discarded, so createItem must add the row itself, as
     * createSectionItemView does. Both the button and the arrow call onClick, which does nothing
     * when null, and they show only above three items: 5 items give 3 rows plus a visible button.
     */
    fun <T> setupSection(
        allBtn: View?, arrow: View?, resultGroup: androidx.constraintlayout.widget.Group?, list: Collection<T>?,
        onClick: ((View) -> Unit)?,
        createItem: (Int, T) -> View
    ) {
        if (list.isNullOrEmpty()) {
            resultGroup?.visibility = View.GONE
        } else {
            resultGroup?.visibility = View.VISIBLE
            list.take(3).forEachIndexed { i, it ->
                createItem(i, it)
            }
            allBtn?.setOnClickListener { onClick?.invoke(it) }
            arrow?.setOnClickListener { onClick?.invoke(it) }
            setVisibilityByCount(allBtn, 3, list.size)
            setVisibilityByCount(arrow, 3, list.size)
        }
    }

    /**
     * Opens the preview dialog at the tapped asset within the full list. The cast only changes an
     * erased generic type, so it cannot fail at runtime. Nothing is shown once the activity is
     * gone, finishing or destroyed, although the dialog has already been built by then.
     */
    private fun showAssetMenu(asset: AssetEntry, assets: Collection<AssetEntry>, view: View) {
        val list = assets.toList()
        val dialog = PreviewFragment.FACTORY.create(PageType.SEARCH, spaceContext)
        dialog.setEntryId(asset.id)
        dialog.assetEntries = list
        dialog.assetEntryProvider = this as ThumbnailRectProvider<AssetEntry>
        if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }
        dialog.show(requireActivity().supportFragmentManager, dialog.tag)
    }

    /**
     * Searches the grid for a MediaView whose entry equals item, so only the 8 previewed photos
     * can match; a non-AssetEntry item makes the cast throw. A match returns its on-screen bounds;
     * otherwise a 1×1 rect at screen centre is returned, for example Rect(540, 1200, 541, 1201) on
     * a 1080×2400 screen.
     */
    override fun getThumbnailRect(item: Any): Rect {
        val entry = item as AssetEntry
        val view = photoGrid?.listAllItemViews()?.find {
            it is MediaView && it.getAssetEntry() == entry
        }
        return if (view == null) {
            Rect().apply {
                val screenWidth = CommonHelpers.screenWidth()
                val screenHeight = CommonHelpers.screenHeight()
                left = screenWidth / 2
                right = left + 1
                top = screenHeight / 2
                bottom = top + 1
            }
        } else {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            Rect(x, y, x + view.width, y + view.height)
        }
    }

    /**
     * Inflates one row into this container without attaching it, fills it in, then appends the row
     * followed by a 0.5 dp divider. The cover loads from uri first, then cover, then
     * placeholderRes when it is positive; if none applies, no load starts. Circle covers get
     * CircleCrop, and the rest get CenterCrop with 6 dp rounded corners.
     */
    fun ViewGroup.createSectionItemView(
        coverParams: CoverParams,
        titleText: String,
        itemCount: Int,
        tagText: String? = null
    ): View =
        layoutInflater.inflate(R.layout.item_section_resource, this, false).also {
            val cover = it.findViewById<ImageView>(R.id.cover_component)
            val title = it.findViewById<TextView>(R.id.title)
            val tag = it.findViewById<TextView>(R.id.tag_component)
            val count = it.findViewById<TextView>(R.id.count_component)
            val photoReq1 = coverParams.uri?.let { uri -> Glide.with(this@SearchResultFragment).load(uri) }
                    ?: coverParams.cover?.let { cover -> Glide.with(this@SearchResultFragment).load(cover) }
                    ?: coverParams.placeholderRes.takeIf { res -> res > 0 }
                            ?.let { res -> Glide.with(this@SearchResultFragment).load(res) }
            val photoReq2 = if (coverParams.circleCover) {
                ImageLoader.getHighPriorityOptions().transform(CircleCrop())
            } else {
                ImageLoader.getHighPriorityOptions().transform(CenterCrop(), RoundedCorners(CommonHelpers.dpToPx(this@SearchResultFragment.context, 6f)))
            }
            photoReq1?.apply(photoReq2)?.into(cover)

            title.text = titleText

            // A null or empty tagText hides the tag view entirely.
            if (tagText.isNullOrEmpty()) {
                tag.visibility = View.GONE
            } else {
                tag.visibility = View.VISIBLE
                tag.text = tagText
            }

            count.text = itemCount.toString()
            addView(it)
            addView(View(this@SearchResultFragment.context).apply {
                this.setBackgroundColor(this@SearchResultFragment.resources.getColor(R.color.line))
            }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonHelpers.dpToPx(this@SearchResultFragment.context, 0.5f)))
        }

    /**
     * Visible only when itemSize is strictly greater than maxCount, so equal counts hide the view;
     * a null view is skipped.
     */
    fun setVisibilityByCount(view: View?, maxCount: Int, itemSize: Int) {
        if (itemSize > maxCount) {
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Does nothing but log while the fragment isn't added. Otherwise it starts the search, whose
     * result arrives through the resultData observer, and then hides the keyboard.
     */
    fun searchFor(text: String) {
        if (!isAdded) {
            Logger2.error("SearchFragment", "fragment is not added")
            return
        }
        viewModel.search(text)
        ScreenUtils.toggleKeyboard(context, view, false)
    }
}
