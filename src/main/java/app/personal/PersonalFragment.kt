/*
 * Hosts a tabbed page whose tabs come from PageHelper and are driven by a TabFragmentController,
 * with only index 1 showing the asset filter button. onCreate builds the tabs and starts a delayed
 * statistics report, and onCreateView binds the top bar presenter. onActivityCreated wires views,
 * listeners and Rx streams once per view, then selects the tab given in the arguments. A stream of
 * local-only asset queries writes a count badge onto the title of the tab whose tabId is 5. A
 * filter callback handed to the index-1 tab switches the top bar between an icon and a text
 * status.
 */
package app.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.lite.R
import cn.lorriren.lite.widget.MountainTransitionPagerTitleView
import app.asset.filter.ParcelableAssetFilter
import app.asset.viewmodel.BasePhotosFragment
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.backup.task.TaskStatusSummary
import app.datastatus.TopbarPresenter
import app.login.model.ProfileManager
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.space.SpaceContext
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.di.SpaceComponents
import app.util.Logger2
import app.util.trace.StackTraceFormatter
import n.b.z.coroutine.CoroutineHelper
import n.b.z.u.EpSchedulers as Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

class PersonalFragment : AbsFragment(), TabIndexSelectable {
  private var tabAdapter: TabFragmentController? = null
  private lateinit var tabFragments: Array<TabItem>
  /**
   * Guards the once-per-view setup in onActivityCreated, and onDestroyView resets it so that a
   * recreated view is wired again.
   */
  private var tabsInitialized = false
  private val pageHelper by lazy {
    PageHelper(this)
  }

  private lateinit var topBarPresenter: TopbarPresenter
  private var scanQrcodeView: View? = null
  private var assetFilterButton: View? = null
  private var assetFilterImage: View? = null
  private var assetFilterTextButton: View? = null
  private var assetFilterStatusView: TextView? = null
  /**
   * Disposed only in onDestroy, so subscriptions added by each view setup stay in it until the
   * fragment itself is destroyed.
   */
  private val disposables3: CompositeDisposable = CompositeDisposable()

  fun getPageName() = "PersonalFragment"

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Created on every call, before the guard, so a recreated view gets a fresh controller. The
    // callback receives an index and shows the filter button only for 1, so index 0 or 2 hides it.
    tabAdapter = TabFragmentController(this, tabFragments) {
      if (it == 1) {
        assetFilterButton?.visibility = View.VISIBLE
      } else {
        assetFilterButton?.visibility = View.GONE
      }

    }
    if (tabsInitialized) {
      Logger2.debug(TAG, "view inited, skip init view")
    } else {
      tabsInitialized = true
      // Debug-only overlay that inflates a stub and shows how many cloud-backed assets are loaded
      // against the profile's estimated total. It updates only after one second passes with no new
      // page.
      if (AppPrefs.getInstance().configCache.getBoolean(PrefKey.DEBUG_CLOUD_MEDIA_COUNT)) {
        val stubDebugCloudMediaCount = requireView().findViewById<ViewStub>(R.id.stub_debug_cloud_media_count)
        val debugCloudMediaCountView = stubDebugCloudMediaCount.inflate()
        val debugCloudMediaCountTextView: TextView = debugCloudMediaCountView as TextView
        SpaceComponents.getDefaultSpaceComponent().cameraComponent
            .queryAssetsPaged(AssetQuery.create(SpaceContext.mySpace).hasCloud(true).includePrivacy())
            .debounce(1, TimeUnit.SECONDS, Schedulers.background())
            .map(::countMediaForEstimate)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
              showMediaCount(debugCloudMediaCountTextView, it)
            }.subscribe()
      }
      requireView().findViewById<ImageView>(R.id.search).apply {
        setOnClickListener {
          openSearch(it)
        }
      }
      scanQrcodeView = requireView().findViewById(R.id.scan_qrcode)
      assetFilterButton = requireView().findViewById(R.id.btn_asset_filter)
      assetFilterImage = requireView().findViewById(R.id.img_asset_filter)
      assetFilterTextButton = requireView().findViewById(R.id.btn_asset_filter_with_text)
      assetFilterStatusView = requireView().findViewById(R.id.filter_status)
      // The views are looked up just above, so these non-null assertions hold on the first setup
      // of a view.
      scanQrcodeView!!.setOnClickListener {
        onScanQrcodeClick(it)
      }
      assetFilterButton!!.setOnClickListener {
        openTabFragment(it)
      }
      tabAdapter!!.setup()

      // Registers the same observer that openTabFragment registers again, so the top bar follows
      // filter changes made in the index-1 tab.
      getSpaceTabFragment()?.setOnFilterChanged(assetFilterObserver)

      // Runs a single query of local-only assets. throttleLast keeps at most the latest result in
      // each three-second window, and the count is applied to the badge on the main thread.
      disposables3.add(Observable.just(0).flatMap({ queryLocalOnlyAssets(it) }, false, Integer.MAX_VALUE)
          .throttleLast(3, TimeUnit.SECONDS, Schedulers.io())
          .map { countAssets(it) }
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.background())
          .subscribe { updateBackupBadge(it) })
    }
    // With no arguments this falls back to tab 0, and unlike selectTabFromArguments it leaves the
    // key in place.
    val tabIndex = arguments?.getInt(EXTRA_KEY_TAB_INDEX, 0) ?: 0
    tabAdapter?.selectTab(tabIndex)
  }

  /**
   * Null when there is no controller, no tab at index 1, or that tab's fragment is not a
   * BasePhotosFragment.
   */
  private fun getSpaceTabFragment() = tabAdapter?.findTab(1)?.fragment as? BasePhotosFragment

  /**
   * Removes the key after reading it, so a later call falls back to tab 0 unless new arguments set
   * it.
   */
  override fun selectTabFromArguments() {
    val index = arguments?.getInt(EXTRA_KEY_TAB_INDEX, 0) ?: 0
    arguments?.remove(EXTRA_KEY_TAB_INDEX)
    tabAdapter?.selectTab(index)
  }

  private fun countAssets(it: AssetQueryResult): Int {
    return it.get().size
  }

  /**
   * Pairs the loaded page size with the profile's estimate: 120 loaded out of 3000 shows pulled
   * 120 and all 3000.
   */
  private fun countMediaForEstimate(it: AssetQueryResult): Pair<Int, Long> {
    val count = it.get().size
    val estimatedTotal = ProfileManager.getProfile().estimatedMediaNum
    return Pair(count, estimatedTotal)
  }

  private fun showMediaCount(
      textView: TextView,
      pair: Pair<Int, Long>) {
    textView.text = "pulled ${pair.first}\nall ${pair.second}"
  }

  private fun queryLocalOnlyAssets(it: Int): ObservableSource<AssetQueryResult> {
    return spaceComponent.cameraComponent.queryAssetsPaged(AssetQuery.create(spaceContext).filterLocalOnly())
  }

  /**
   * Counts above 9999 collapse to a fixed 9999+ label, so 12000 shows 9999+ while 42 shows 42.
   * Title views are found by a tag equal to the tab's position in tabFragments, and nothing is
   * updated when no tab matches.
   */
  private fun updateBackupBadge(it: Int) {
    val badge = if (it > 9999) "未备份(9999+)" else "未备份(%d)".format(it)
    // the badge goes on the title of the tab with id 5
    tabFragments.indexOfFirst { it.tabId == 5 }.takeIf { index -> index >= 0 }
        ?.let { index ->
          (tabAdapter!!.navigator.findViewWithTag<View>(index) as MountainTransitionPagerTitleView)
              .setText(badge)
        }
  }

  override fun onDestroy() {
    disposables3.dispose()
    super.onDestroy()
  }

  /**
   * Resetting both flags makes the next onActivityCreated rebuild the listeners and the tabs. The
   * presenter disposed here is the one that onCreateView created.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    tabsInitialized = false
    tabAdapter?.tabsInited = false
    topBarPresenter.dispose()
  }

  /**
   * tabFragments must be set here because onActivityCreated passes it to the controller. The
   * statistics task is not tied to the view.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    StackTraceFormatter.trace("PersonalFragment.onCreate")
    // The options menu is enabled only where PageHelper inflates one (the privacy space).
    if (pageHelper.spaceContext.isPrivacySpace) {
      setHasOptionsMenu(true)
    }
    tabFragments = pageHelper.createTabs()
    CoroutineHelper.launchTask {
      statistic()
    }
    StackTraceFormatter.trace("PersonalFragment.onCreate.end")
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    pageHelper.inflateMenu(menu, inflater)
  }

  /**
   * Menu items that the base class leaves unhandled go to PageHelper.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (super.onOptionsItemSelected(item)) {
      true
    } else {
      pageHelper.handleMenuItem(requireContext(), item)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_personal
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // The presenter must subscribe on the newly inflated top bar; onDestroyView disposes it.
    val view = super.onCreateView(inflater, container, savedInstanceState)!!
    topBarPresenter = TopbarPresenter(view.findViewById(R.id.top_bar) as ViewGroup, false)
    topBarPresenter.subscribe()
    return view
  }

  private fun openSearch(it: View) {
    SpaceRouter.delegate?.openCollection(this)
  }

  private fun onScanQrcodeClick(it: View) {
    SpaceRouter.delegate?.deleteItem(this)
  }

  /**
   * Registers the observer again before showing the filter, and opens the filter and logs
   * analytics only while that fragment is added.
   */
  private fun openTabFragment(it: View) {
    getSpaceTabFragment()?.let { fragment ->
      fragment.setOnFilterChanged(assetFilterObserver)
      if (fragment.isAdded) {
        fragment.showAssetFilter()
        Analytics.assetFilter("enter", "personal")
      }
    }
  }

  /**
   * A mutable snapshot filled field by field in buildSpaceStat and reported as positional values
   * by statistic.
   */
  data class SpaceStat(
      var assetsSize: Int = 0,
      var assetsLocalOnly: Int = 0,
      var assetsLocalAndCloud: Int = 0,
      var assetsCloudOnly: Int = 0,
      var assetsNeedBackup: Int = 0,
      var autoBackup: Boolean = false,
      var spaceCount: Int = 0,
      var backupState: Int = 0,
      var backupRemainCount: Int = 0)

  /**
   * Each entry falls into at most one of the three local/cloud groups, and entries with neither
   * are counted only in assetsSize. blockingFirst holds the calling thread until the backup state
   * emits once.
   */
  private suspend fun buildSpaceStat(): SpaceStat {
    val stat = SpaceStat()
    val spaces = spaceComponent.spaces.getSpaces().orEmpty()
    stat.spaceCount = spaces.size
    val assetsPartial = spaceComponent.spaceTaskManager
    val assets = assetsPartial.entries
    stat.assetsSize = assets.size
    stat.assetsCloudOnly = assets.filter { it.hasCloud() && !it.hasLocal() }.size
    stat.assetsLocalOnly = assets.filter { it.hasLocal() && !it.hasCloud() }.size
    stat.assetsLocalAndCloud = assets.filter { it.hasLocal() && it.hasCloud() }.size
    stat.assetsNeedBackup = spaceComponent.cameraComponent
        .queryAssets(AssetQuery.create(spaceContext).filterNeedAutoBackup()).size
    stat.autoBackup = AppPrefs.getInstance().isBackupAutoWifi()
    val backupStatusSummary: TaskStatusSummary = spaceComponent.backupScheduler.observeBackupState().blockingFirst()
    stat.backupState = backupStatusSummary.state
    stat.backupRemainCount = backupStatusSummary.remainCount
    return stat
  }

  /**
   * Waits four seconds before computing, then reports the values in SpaceStat's field order.
   */
  private suspend fun statistic() {
    delay(4000)
    Logger2.debug("MySpacePv", "start calculate")
    val spaceStat = buildSpaceStat()
    Analytics.report(AnalyticsEvent.MY_SPACE, "info",
        spaceStat.assetsSize,
        spaceStat.assetsLocalOnly,
        spaceStat.assetsLocalAndCloud,
        spaceStat.assetsCloudOnly,
        spaceStat.assetsNeedBackup,
        spaceStat.autoBackup,
        spaceStat.spaceCount,
        spaceStat.backupState,
        spaceStat.backupRemainCount,
    )
    Logger2.debug("MySpacePv", "spaceStat:$spaceStat")
  }

  /**
   * When the two flags differ, the label of whichever is true is shown as text, so cloud true with
   * local false shows in_cloud. Equal flags restore the icon.
   */
  private val assetFilterObserver: (ParcelableAssetFilter) -> Unit = { newFilter ->
    if (newFilter.cloudFilter != newFilter.localFilter) {
      val newStatus = when {
        newFilter.cloudFilter == true -> R.string.in_cloud
        newFilter.localFilter == true -> R.string.in_local
        else -> {
          Logger2.error(TAG, "unreachable state")
          R.string.in_cloud
        }
      }
      // The non-null assertions mean the observer must fire only after onActivityCreated has found
      // these views.
      assetFilterImage!!.visibility = View.GONE
      assetFilterTextButton!!.visibility = View.VISIBLE
      assetFilterStatusView!!.setText(newStatus)
    } else {
      assetFilterImage!!.visibility = View.VISIBLE
      assetFilterTextButton!!.visibility = View.GONE
    }
  }

  companion object {
    private const val TAG = "PersonalFragment"
    /**
     * The argument key read by both tab-selection paths.
     */
    private const val EXTRA_KEY_TAB_INDEX = "extra_key_tab_index"
  }
}
