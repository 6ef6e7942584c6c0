/*
 * Shows a shared space's page as four tab fragments that share one SpaceContext. The tabs are
 * built in onCreate, handed to a TabFragmentController in onActivityCreated, and set up the first
 * time the page becomes visible, so these callbacks must run in that order. An enter button opens
 * the photos tab's asset filter. TabVisibilityListener shows the button only on tab index 1, and
 * action mode hides it. Menu items open pages through SpaceRouter's delegate, and a delayed
 * coroutine reports statistics for the current space.
 */
package app.share.space

import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.album.ui.AlbumListFragment
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.asset.viewmodel.BasePhotosFragment
import n.b.z.coroutine.CoroutineHelper
import app.di.SpaceComponents
import app.moment.list.MomentTabFragment
import app.people.AssetQueryBuilder
import app.personal.TabFragmentController
import app.personal.TabIndexSelectable
import app.personal.TabItem
import app.share.dialog.DateFormats
import app.space.feed.ShareFeedsFragment
import app.space.feed.SharePhotosLibFragment
import app.space.SpaceContext
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.util.Logger2
import app.util2.StringHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.delay

class ShareSpaceFragment : AbsFragment(), TabIndexSelectable, cn.lorriren.presentation.ui.widgets.actionMode.ActionModeCallback {
    /**
     * Assigned in onCreate and read in onActivityCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabFragments: Array<TabItem>
    private lateinit var pageHelper: SpaceContextGuard
    /**
     * Guards the one-time setup in subscribeWhenVisible. onDestroyView resets it so a recreated
     * view is set up again.
     */
    private var initialized = false
    /**
     * Stays null until onActivityCreated. subscribeWhenVisible and onEnterClicked dereference it
     * with !!, so they depend on that call having run first.
     */
    private var tabAdapter: TabFragmentController? = null
    /**
     * Public so TabVisibilityListener can toggle it; it is null outside the view's lifetime.
     */
    var enterView: View? = null
    private val disposables = CompositeDisposable()


    override fun getSceneForFps(): String? {
        return "ShareSpaceFragment"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_space;
    }

    override fun subscribeWhenVisible() {

        super.subscribeWhenVisible()

        // Returning here leaves initialized false, so setup is tried again on the next visible
        // call.
        if (isDetached || isRemoving) {
            return
        }
        if (view == null || context == null) {
            return
        }
        if (!initialized) {
            val createdView = view
            if (createdView != null) {
                // Tabs are set up before the button is wired and before tab 0 is selected.
                tabAdapter!!.setup()

                enterView = createdView.findViewById(R.id.share_space_view_enter)
                enterView!!.setOnClickListener {
                    onEnterClicked(it)
                }
                tabAdapter!!.selectTab(0)
            }
            initialized = true
        }
    }

    private fun onEnterClicked(view: View) {
        // The photos tab has id 1 and sits at position 1. If no tab is found, the click does
        // nothing.
        val tab = tabAdapter!!.findTab(1) ?: return
        val fragment = tab.fragment
        // Only a BasePhotosFragment has the asset filter, and the click is tracked only when the
        // filter is shown.
        if (fragment is BasePhotosFragment) {
            fragment.showAssetFilter()
            Analytics.trackEvent("enter", "share")
        }
    }
    override fun selectTabFromArguments() {
        val arguments = arguments
        // With no arguments or no key, the index falls back to 0. Before onActivityCreated the
        // adapter is null, so nothing is selected.
        val index = if (arguments == null) 0 else arguments.getInt("extra_key_tab_index", 0)
        this.tabAdapter?.selectTab(index)
    }

    override fun onActionModeFinished(mode: ActionMode) {
        if (isAdded) {
            enterView?.visibility = View.VISIBLE
        }
    }

    override fun onActionModeStarted(mode: ActionMode) {
        // INVISIBLE hides the button but keeps its layout space, so the layout does not shift
        // while action mode is active.
        if (isAdded) {
            enterView?.visibility = View.INVISIBLE
        }
    }

    override fun dispatchActionModeFinished(mode: ActionMode) {
    }

    override fun dispatchActionModeStarted(mode: ActionMode) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needs tabFragments from onCreate. TabVisibilityListener receives the selected tab index.
        tabAdapter = TabFragmentController(this, tabFragments, TabVisibilityListener(this))

        StringHelper.logFormattedLong(spaceContext.spaceId, "triggerSync,spaceId:", "ShareSpaceFragment")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        initialized = false
        // Cleared together with initialized so the tabs are set up again on the new view.
        tabAdapter?.tabsInited = false
        enterView = null
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The menu callbacks read pageHelper, which is lateinit, so it must be created here.
        pageHelper = SpaceContextGuard(this)
        val spaceContext = pageHelper.spaceContext

        // Each tab receives the same spaceContext taken from the guard.
        val feedsFragment = ShareFeedsFragment().apply { this.spaceContext = spaceContext }
        val photosFragment = SharePhotosLibFragment().apply { this.spaceContext = spaceContext }
        val albumFragment = AlbumListFragment.newInstance(pageHelper.spaceContext)
        val momentsFragment = MomentTabFragment().apply { this.spaceContext = spaceContext }
        tabFragments = arrayOf(
                TabItem(6, "动态", feedsFragment),
                TabItem(1, "照片", photosFragment),
                TabItem(2, "相册", albumFragment),
                TabItem(3, "故事", momentsFragment)
        )

        // Report statistics of the current space a few seconds after the page opens
        CoroutineHelper.launchTask {
            // Waits 3000 ms before gathering statistics.
            delay(3000)
            Logger2.debug("ShareSpacePv", "start calculate")
            val spaceStat = buildSpaceStat()
            // The arguments do not follow the field order of SpaceStat. spaceCount is not reported
            // and appears only in the log line below.
            Analytics.report(AnalyticsEvent.SHARE_SPACE, "enter",
                    spaceStat.id,
                    spaceStat.name,
                    spaceStat.members,
                    spaceStat.assetsSize,
                    spaceStat.unread,
                    spaceStat.pin,
                    spaceStat.usageM,
                    spaceStat.updateTime,
                    spaceStat.activities,
                    spaceStat.peopleCount
            )
            Logger2.debug("ShareSpacePv", "spaceStat:$spaceStat")
        }
    }

    private suspend fun buildSpaceStat(): SpaceStat {
        val stat = SpaceStat()
        val spaceService = SpaceComponents.getDefaultSpaceComponent().spaces
        // If getSpaces() returns null, the !! throws and the coroutine ends without reporting.
        val spaceList = spaceService.getSpaces()!!
        stat.spaceCount = spaceList.size
        // Takes the first space whose spaceId matches; any later matches are ignored.
        val space = spaceList.firstOrNull {
            it.spaceId == spaceContext.spaceId
        }
        if (space == null) {
            // When no space matches, name is set to the string "null" and the other fields keep
            // their defaults, except spaceCount, which is already set.
            stat.name = "null"
        } else {
            stat.id = space.spaceId
            stat.name = space.name
            stat.members = space.type
            stat.assetsSize = space.quota
            stat.pin = space.pinned
            stat.unread = space.status
            // Integer division by 1024 twice: 5,242,880 becomes 5, and anything below 1,048,576
            // becomes 0.
            stat.usageM = space.createdAt / 1024 / 1024
            // The value is scaled by 1000 before formatting.
            stat.updateTime = DateFormats.formatDateTime(space.lastActiveAt * 1000)
            stat.activities = spaceComponent.activities.spaceRepository.getActivities().size
            // blockingFirst blocks the current thread until the query emits, and the size of that
            // first emission is counted.
            stat.peopleCount = spaceComponent.peopleQuery.queryPeoples(AssetQueryBuilder(spaceContext)).blockingFirst().count()
        }
        return stat
    }

    /**
     * A mutable data class, so the log line prints every field through the generated toString.
     */
    private data class SpaceStat(
            var id: Long = 0,
            var name: String? = null,
            var spaceCount: Int = 0,
            var members: Int = 0,
            var unread: Int = 0,
            var pin: Boolean = false,
            var usageM: Long = 0,
            var updateTime: String? = null,
            var activities: Int = 0,
            var assetsSize: Int = 0,
            var peopleCount: Int = 0
    )

    companion object {
        /** The space page's fragment for [spaceContext], as SharedSpaceActivity hosts it. */
        fun getInstance(spaceContext: SpaceContext): ShareSpaceFragment {
            return ShareSpaceFragment().apply { this.spaceContext = spaceContext }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The page helper has to be set up before the menu is built
        pageHelper.let {
            inflater.inflate(R.menu.menu_share_space, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val context = context
        val spaceContext = pageHelper.spaceContext
        // Each branch builds its holder from pageHelper. A null delegate opens nothing but still
        // returns true. Unknown ids return false so other handlers can take the item.
        when (id) {
            R.id.menu_item_cancel -> {
                val holder = pageHelper.spaceContextWrapper
                SpaceRouter.delegate?.openShareAndInvite(holder, "menu")
            }
            R.id.menu_item_retry -> {
                Analytics.trackClick("clickSpaceSetting")
                val holder = pageHelper.spaceContextWrapper
                SpaceRouter.delegate?.openSpaceSettings(holder, spaceContext.spaceId)
            }
            R.id.menu_item_set_favorite -> {
                Analytics.trackClick("clickMessages")
                val holder = pageHelper.spaceContextWrapper
                SpaceRouter.delegate?.openSpaceMessages(holder, spaceContext.spaceId)
            }
            R.id.menu_item_search -> {
                Analytics.trackClick("clickSearch")
                val holder = pageHelper.spaceContextWrapper
                SpaceRouter.delegate?.openCollection(holder)
            }
            R.id.menu_item_favorite -> {
                val holder = pageHelper.spaceContextWrapper
                SpaceRouter.delegate?.openInviteToSpace(holder)
            }
            else -> return false
        }
        return true
    }
}
