/*
 * Hosts three bottom tabs, each backed by a cached fragment added once to fragmentContainer and
 * later switched by hide and show. handleIntent logs push details, may open the main tab through
 * SpaceRouter's delegate, routes any deep link, builds or reuses the three fragments, rebuilds
 * tabs and tab views, then calls selectTab, which swaps fragments, records currentFragment and
 * recolours titles via tabStateHelper. onCreate starts activityHelper's initSequence;
 * onActivityResult continues it with resumeNext or finishes the activity. New intents are handled
 * only once initReady is true, and action modes hide and restore the tab strip while being
 * forwarded to fragments.
 */
package cn.lorriren.lite

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.startup.MainActivityInit
import app.startup.initSequence
import app.core.home.TabItem
import app.qrcode.QrCodeHandler
import n.b.n.deeplink.DeepLinkRouter
import app.grid.decor.TabHolder
import app.creation.browser.CreationHomeFragment
import app.personal.PersonalFragment
import app.personal.TabIndexSelectable
import app.share.space.SpaceListFragment2
import app.space.feed.InviteToSpacePresenter
import app.space.feed.SpaceItem
import app.space.feed.SpaceListViewModel
import app.lifecycle.monitor.ActivityTracker
import app.space.SpaceContext
import app.space.router.SpaceRouter
import app.util.Logger2
import app.analytics.Analytics
import n.b.z.coroutine.CoroutineHelper
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.util.trace.StackTraceFormatter
import app.ui.anim.helpers.AnimatorBuilder
import cn.lorriren.lite.ui.AppBaseActivity
import cn.lorriren.presentation.base.BaseActivity
import cn.lorriren.presentation.ui.widgets.actionMode.ActionModeCallback
import cn.lorriren.standard.ui.widget.RedDotView
import cn.lorriren.user.domain.entity.QrCodeData
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.google.android.material.tabs.TabLayout
import lib.launch.monitor.trace.TraceEndFactory
import lib.push.core.intent.util.ActionResolver
import app.util.ToastUtils

class MainActivity : AppBaseActivity(), ActionModeCallback {
    @JvmField
    val TAG = "MainActivity"
    /**
     * Created by the first handleIntent and reused on each later one, like photosFragment and
     * sharedGroupFragment, so a tab keeps the same fragment instance across new intents.
     */
    @JvmField
    var aiFragment: CreationHomeFragment? = null
    /**
     * The tab fragment now shown; selectTab hides it before showing another, onSaveInstanceState
     * stores it under "tag_current_fragment" and onCreate restores it from that key, leaving null
     * if the lookup throws.
     */
    @JvmField
    var currentFragment: Fragment? = null
    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException, which
     * would hit both QR-code paths that call joinSpaceByToken.
     */
    lateinit var inviteToSpacePresenter: InviteToSpacePresenter
    /**
     * Bottom tab strip that updateTabViews fills by position; lateinit with the same rule as
     * above.
     */
    lateinit var tabLayout: TabLayout
    /**
     * Only flipped by the menu item whose title matches in onOptionsItemSelected.
     */
    @JvmField
    var tabStyleToggled = false
    /**
     * Null means getSpaceContext falls back to SpaceContext.mySpace.
     */
    @JvmField
    var spaceContext: SpaceContext? = null
    /**
     * Time in ms of the last back press that showed the quit toast; 0 until then, so the first
     * press never exits.
     */
    @JvmField
    var lastBackPressTime = 0L
    /**
     * selectTab reads its tabLayout, context and selectedIndex; tabLayout and context are
     * dereferenced with !!, so both must be set before the first selection.
     */
    @JvmField
    val tabStateHelper = TabHolder()
    /**
     * Bound to the main looper in onCreate; onNewIntent posts handleNewIntentLater through it.
     */
    lateinit var handler: Handler
    /**
     * onCreate records its state string and launches initSequence on it, and onActivityResult
     * calls resumeNext for several request codes.
     */
    @JvmField
    val activityHelper = MainActivityInit()
    /**
     * While false, onNewIntent drops the intent instead of posting it.
     */
    @JvmField
    var initReady = false
    /**
     * Ordered tab items: a tab's list position is both the index passed to selectTab and its
     * position in tabLayout. handleIntent clears and refills it with three items.
     */
    @JvmField
    val tabs = ArrayList<TabItem>()
    /**
     * The three items last built by handleIntent; selectTab compares against them to pick the
     * analytics event, and onSpacesLoaded sets the dot on sharedGroupTab.
     */
    @JvmField
    var myPhotosTab: TabItem? = null
    @JvmField
    var sharedGroupTab: TabItem? = null
    @JvmField
    var smartCreateTab: TabItem? = null
    @JvmField
    var photosFragment: PersonalFragment? = null
    @JvmField
    var sharedGroupFragment: SpaceListFragment2? = null
    @JvmField
    var spaceListViewModel: SpaceListViewModel? = null

    /**
     * Forwards the finished action mode to every attached fragment that implements
     * ActionModeCallback; other fragments are skipped, and a null fragment list sends nothing.
     */
    override fun dispatchActionModeFinished(actionMode: ActionMode) {
        val fragments = supportFragmentManager?.fragments
        if (fragments != null) {
            val it = fragments.iterator()
            while (it.hasNext()) {
                val fragment = it.next()
                if (fragment is ActionModeCallback) {
                    fragment.onActionModeFinished(actionMode)
                }
            }
        }
    }

    /**
     * Same forwarding as above, for a started action mode.
     */
    override fun dispatchActionModeStarted(actionMode: ActionMode) {
        val fragments = supportFragmentManager?.fragments
        if (fragments != null) {
            val it = fragments.iterator()
            while (it.hasNext()) {
                val fragment = it.next()
                if (fragment is ActionModeCallback) {
                    fragment.onActionModeStarted(actionMode)
                }
            }
        }
    }

    override fun getSpaceContext(): SpaceContext {
        val spaceContext: SpaceContext
        val spaceContext2 = this.spaceContext
        if (spaceContext2 == null) {
            spaceContext = SpaceContext.mySpace
        } else {
            spaceContext = spaceContext2
        }
        return spaceContext
    }

    /**
     * Runs after the base class and the fragments have been told; fades the tab strip from alpha 0
     * to 1 and makes it VISIBLE again, undoing onActionModeStarted. Nothing happens if tab_layout
     * is absent from the layout.
     */
    override fun onActionModeFinished(actionMode: ActionMode) {
        super.onActionModeFinished(actionMode)
        this.dispatchActionModeFinished(actionMode)
        val findViewById = this.findViewById<TabLayout>(R.id.tab_layout)
        if (findViewById != null) {
            AnimatorBuilder.alpha(findViewById, 0.0f, 1.0f).startAnimations()

            val findViewById2 = this.findViewById<TabLayout>(R.id.tab_layout)
            if (findViewById2 != null) {
                findViewById2.visibility = View.VISIBLE
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the strip frees its space while the action mode is shown.
     */
    override fun onActionModeStarted(actionMode: ActionMode) {
        super.onActionModeStarted(actionMode)
        this.dispatchActionModeStarted(actionMode)
        val findViewById = this.findViewById<TabLayout>(R.id.tab_layout)
        if (findViewById != null) {
            findViewById.visibility = View.GONE
        }
    }

    /**
     * Request 1031 with RESULT_OK (-1) is handled first and on its own; the chain below then
     * matches one of 1004, 1001, 1010, 1008 or 1005. For 1001 and 1008, RESULT_CANCELED (0)
     * finishes the activity, RESULT_OK calls resumeNext, and any other result code does neither.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1031 && resultCode == -1) {
            val extras = data?.extras
            val string = extras?.getString("qrCodeResult")
            // A missing "qrCodeResult" extra makes string!! throw, and that is caught here like
            // any handling failure: the trace is printed and a toast is shown.
            try {
                QrCodeHandler.handleScanResult(this, string!!) { qrResult: QrCodeData ->
                    this.inviteToSpacePresenter.joinSpaceByToken(this, qrResult.content)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showToast(this, "该二维码无法识别")
            }
        }
        // For 1004 a cancelled result first shows the returned "extra_result_msg"; 1010 and 1005
        // resume whatever the result.
        if (requestCode == 1004) {
            if (resultCode == 0) {
                ToastUtils.showToast(this, data?.getStringExtra("extra_result_msg"))
            }
            this.activityHelper.resumeNext()
        } else if (requestCode == 1001) {
            if (resultCode == 0) {
                this.finish()
            } else if (resultCode == -1) {
                this.activityHelper.resumeNext()
            }
        } else if (requestCode == 1010) {
            this.activityHelper.resumeNext()
        } else if (requestCode == 1008) {
            if (resultCode == 0) {
                this.finish()
            } else if (resultCode == -1) {
                this.activityHelper.resumeNext()
            }
        } else if (requestCode == 1005) {
            this.activityHelper.resumeNext()
        }
    }

    /**
     * Exit needs two presses within 2000 ms: a press at 10000 stores the time and toasts; one at
     * 11500 (1500 ms later) passes to super; one at 12500 instead (2500 ms) toasts again and
     * becomes the new reference.
     */
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - this.lastBackPressTime <= 2000L) {
            super.onBackPressed()
            return
        }

        this.lastBackPressTime = currentTimeMillis
        ToastUtils.showToast(this, this.getString(R.string.android_toast_willQuit))
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onCreate", true)
        Logger2.debug(this.TAG, "onCreate.savedInstanceState:" + savedInstanceState)
        // The state string, the disabled listenerEnabled and, on restore, onBeforeCreate(this,
        // true) all happen before super.onCreate runs the base class's own creation.
        this.activityHelper.state = "onCreateBeforeSetContentView"
        this.listenerEnabled = false
        if (savedInstanceState != null) {
            val activityListener = BaseActivity.activityListener
            if (activityListener != null) {
                activityListener.onBeforeCreate(this, true)
            }
        }

        super.onCreate(savedInstanceState)

        // The handler exists only from here on, and onNewIntent posts through it.
        this.handler = Handler(this.mainLooper)
        Analytics.trackPhotos("enter")
        this.setContentView(R.layout.activity_main)
        Logger2.debug(this.TAG, "setContentView.end")
        this.activityHelper.state = "onCreateAfterSetContentView"

        // initSequence is handed as a block to CoroutineHelper.launchTask after setContentView, so
        // the layout is already in place when it is given out.
        CoroutineHelper.launchTask(block = { activityHelper.initSequence(this@MainActivity) })
        var fragment: Fragment? = null
        // Restores the tab fragment saved by onSaveInstanceState; any exception from the lookup is
        // swallowed and currentFragment becomes null.
        if (savedInstanceState != null) {
            try {
                fragment = supportFragmentManager.getFragment(savedInstanceState, "tag_current_fragment")
            } catch (e: Exception) {
            }
            this.currentFragment = fragment
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.fake_toolbar))

        ToastUtils.setupWindow(window)

        StackTraceFormatter.record("onCreate")
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onCreate", false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Before init is ready the intent is dropped here; afterwards handleIntent runs in a later
     * main-thread message posted via handler rather than inside this callback.
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (!initReady) {
            Logger2.debug(TAG, "onNewIntent, but !initReady, ignore and handle later in onInitReady")
            return
        }
        handler.post { handleNewIntentLater(this, intent) }
    }

    /**
     * Matches the item by its exact title text and flips tabStyleToggled; the base class still
     * handles every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if ("切换tab样式" == item.title) {
            tabStyleToggled = !tabStyleToggled
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * resumedOnce lives in the companion object, so the startup trace ends only on the first
     * resume in the process, not on each new MainActivity. Example: launchTime 1000 and now 3400
     * give a cost of 2400 ms; an INSTALL_STATUS of 0 or 1 reports installType 1, higher values 2.
     */
    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onResume", true)
        super.onResume()
        if (!resumedOnce) {
            val startupCost = System.currentTimeMillis() - Analytics.launchTime
            Logger2.verbose(TAG, "onResume Main, cost " + startupCost + " ms since app boot")
            val isFirstInstall = AppPrefs.getInstance().configCache.getInt(PrefKey.INSTALL_STATUS) <= 1
            Logger2.debug(TAG, "end trace, isFirstInstall " + isFirstInstall)
            val name = MainActivity::class.java.name
            val installType = if (isFirstInstall) 1 else 2
            val listener = TraceEndFactory.listener
            if (listener != null) {
                listener.onTraceEnd(installType, name, 5000L, startupCost)
            }
            resumedOnce = true
        }

        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onResume", false)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val fragment = currentFragment
        if (fragment != null) {
            supportFragmentManager.putFragment(outState, "tag_current_fragment", fragment)
        }
    }

    /**
     * Syncs tabLayout with tabs by position: it reuses the tab at index i or inflates
     * main_tab_item into a new one, then sets dot visibility, title and icon. Only a tab added to
     * an empty layout is selected on add; e.g. the first call with three items builds tabs 0, 1, 2
     * and selects 0, while later calls just refresh them. Tabs beyond tabs.size are left as they
     * are, and each custom view must contain redDotView, tvTabTitle and iconImage, or !! throws.
     */
    fun updateTabViews() {
        var i = 0
        for (tabItem in tabs) {
            var tabAt = tabLayout.getTabAt(i)
            if (tabAt == null) {
                tabAt = tabLayout.newTab()
                tabAt.setCustomView(LayoutInflater.from(this).inflate(R.layout.main_tab_item, tabLayout, false))
                tabLayout.addTab(tabAt, i, tabLayout.tabCount == 0)
            }
            val view = tabAt.customView!!
            val redDotView = view.findViewById<RedDotView>(R.id.redDotView)!!
            val textView = view.findViewById<TextView>(R.id.tvTabTitle)!!
            val imageView = view.findViewById<ImageView>(R.id.iconImage)!!

            val dotVisible = if (tabItem.showDot) View.VISIBLE else View.GONE
            redDotView.visibility = dotVisible
            textView.text = tabItem.title
            imageView.setImageResource(tabItem.iconRes)
            i++
        }
    }

    /**
     * A null intent skips link handling and selects tab 0 with sub-tab 0.
     */
    fun handleIntent(intent: Intent?) {
        Logger2.debug("MainActivityInit", "handleIntent:" + intent)
        if (intent != null) {
            val linkType = intent.extras?.getString("link_type")
            val fromNotification = linkType != null && linkType == "type_push"
            Logger2.debug("MainActivityInit", "fromNotification:" + fromNotification)
            if (fromNotification) {
                Logger2.debug("MainActivityInit", "msgId = " + ActionResolver.getLong(intent, "msg_id", -1L))
            }
            val url = intent.data
            Logger2.debug("MainActivityInit", "url = " + url)
            // push_type maps to a channel name used only for this log; unlisted values log as
            // unknown.
            val intExtra = intent.getIntExtra("push_type", 0)
            val senderName = when (intExtra) {
                1 -> "xiaomi/mipush"
                2 -> "自有Push"
                5 -> "fcm"
                6 -> "umeng"
                7 -> "huawei"
                8 -> "meizu"
                10 -> "oppo"
                11 -> "vivo"
                14 -> "amazon"
                else -> "unknown"
            }
            Logger2.debug("MainActivityInit", "senderName = " + senderName)
            Logger2.debug("MainActivityInit", "extra = " + intent.getStringExtra("push_extra"))
            Logger2.debug("MainActivityInit", "handleSchema, firstly launch Main")
            // When the main activity is not in front, openMainTab is called with range 0 to 0
            // before the URI is routed.
            if (ActivityTracker.getCurrentActivity() !is MainActivity) {
                val delegate = SpaceRouter.delegate
                if (delegate != null) {
                    delegate.openMainTab(this, 0, 0)
                }
            }
            if (url != null) {
                DeepLinkRouter.route(this, url)
            }
            Logger2.debug("MainActivityInit", "handle schema.end")
        }
        // Both indexes default to 0; tabIndex must be 0, 1 or 2, because selectTab indexes the
        // three-item tabs list directly.
        val tabIndex = if (intent == null) 0 else intent.getIntExtra("key_main_tab_index", 0)
        val subTabIndex = if (intent == null) 0 else intent.getIntExtra("extra_key_tab_index", 0)
        Logger2.debug(TAG, "handle Intent: tabIndex = " + tabIndex + ", subTabIndex = " + subTabIndex)
        // The photos fragment is created once, with SpaceContext.mySpace under "space_context";
        // later intents reuse it.
        var photosFrag = photosFragment
        if (photosFrag == null) {
            val spaceContext = SpaceContext.mySpace
            photosFrag = PersonalFragment()
            val args = Bundle()
            args.putSerializable("space_context", spaceContext)
            photosFrag.arguments = args
        }
        photosFragment = photosFrag

        try {
            // This adds to the arguments bundle set above, so "space_context" is kept next to
            // the sub-tab index. Setting arguments on a fragment whose state is already
            // saved throws, and that is only logged.
            val args = photosFrag.arguments ?: Bundle()
            args.putInt("extra_key_tab_index", subTabIndex)
            photosFrag.arguments = args
        } catch (e2: Exception) {
            Logger2.error(TAG, e2.message)
        }

        var sharedGroupFrag = sharedGroupFragment
        if (sharedGroupFrag == null) {
            sharedGroupFrag = SpaceListFragment2()
        }
        sharedGroupFragment = sharedGroupFrag

        // Unlike the photos fragment, this replaces the arguments with a new bundle holding only
        // the sub-tab index.
        try {
            val args = Bundle()
            args.putInt("extra_key_tab_index", subTabIndex)
            sharedGroupFrag.arguments = args
        } catch (e2: Exception) {
            Logger2.error(TAG, e2.message)
        }

        var aiFrag = aiFragment
        if (aiFrag == null) {
            aiFrag = CreationHomeFragment()
        }
        aiFragment = aiFrag
        // The creation fragment always gets a fresh empty bundle.
        try {
            val arguments3 = Bundle()
            aiFrag.arguments = arguments3
        } catch (e2: Exception) {
            Logger2.error(TAG, e2.message)
        }

        // New TabItem objects with ids 0 to 2 are built on each call and the stored references
        // replaced, so selectTab's comparisons match the current items.
        val photosTab = TabItem(0L, R.drawable.ic_photos_bottom_selector, "我的照片", photosFrag)
        myPhotosTab = photosTab
        val sharedTab = TabItem(1L, R.drawable.ic_activity_bottom_selector, "共享群", sharedGroupFrag)
        sharedGroupTab = sharedTab
        val smartTab = TabItem(2L, R.drawable.ic_creation_bottom_selector, "智能创作", aiFrag)
        smartCreateTab = smartTab

        // Clearing and refilling leaves exactly three items, which updateTabViews then maps onto
        // tabLayout by position.
        tabs.clear()
        tabs.add(photosTab)
        tabs.add(sharedTab)
        tabs.add(smartTab)
        updateTabViews()

        selectTab(tabIndex)
    }

    /**
     * index must lie within tabs, else tabs[index] throws. A fragment not yet added is added to
     * fragmentContainer, one already added is shown, and in both cases the previous
     * currentFragment is hidden in the same transaction.
     */
    fun selectTab(index: Int) {
        val tabItem = tabs[index]
        val ft = supportFragmentManager.beginTransaction()
        val fragment = tabItem.fragment
        if (!fragment.isAdded) {
            val currentFragment = this.currentFragment
            if (currentFragment != null) {
                ft.hide(currentFragment)
            }

            ft.add(R.id.fragmentContainer, fragment)
            // Added at once: adding the first tab selects it, and handleIntent selects it again
            // before a posted commit would have run.
            ft.commitNow()
        } else {
            val currentFragment = this.currentFragment
            if (currentFragment != null) {
                ft.hide(currentFragment)
            }

            ft.show(fragment)
            ft.commit()
        }

        // A shown fragment's commit runs asynchronously, so it may not be visible yet when
        // selectTabFromArguments runs.
        currentFragment = fragment
        if (fragment is TabIndexSelectable) {
            fragment.selectTabFromArguments()
        }

        // Picks the analytics event by comparing with the items stored by handleIntent.
        if (tabItem == myPhotosTab) {
            Analytics.trackPhotos("enter")
        } else if (tabItem == sharedGroupTab) {
            Analytics.trackShare("enter")
        } else if (tabItem == smartCreateTab) {
            Analytics.trackCreate("enter")
        }

        // helper.tabLayout and helper.context are dereferenced with !!, so both must be set on
        // tabStateHelper before the first selection.
        val helper = this.tabStateHelper
        Logger2.debug("TabStateHelper", "selectedIndex: " + index)
        val tabCount = helper.tabLayout!!.tabCount
        Logger2.debug("TabStateHelper", "tabLayout selected : " + helper.tabLayout!!.selectedTabPosition)
        Logger2.debug("TabStateHelper", "lastSelectedIndex : " + helper.selectedIndex)
        // Highlight the title of the selected tab and dim all others
        if (tabCount >= 0) {
            // ix runs from 0 through tabCount inclusive; getTabAt returns null for the last step,
            // so only existing tabs are styled. Example with three tabs, index 1 and a stored
            // selectedIndex of 0: tab 0 gets text_n2, tab 1 is selected, selectedIndex becomes 1
            // and it gets text_n1, tab 2 gets text_n2, then ix 3 ends the loop.
            var ix = 0
            while (true) {
                val next = ix + 1
                val tab = helper.tabLayout!!.getTabAt(ix)
                if (tab != null) {
                    val customView = tab.customView!!
                    val tabTitleTextView = customView.findViewById<TextView>(R.id.tvTabTitle)!!
                    if (ix != index) {
                        tabTitleTextView.setTextColor(helper.context!!.resources.getColor(R.color.text_n2))
                    } else {
                        // tab.select() is skipped when the helper already records this index, so
                        // the tab that is already current is not selected again.
                        if (helper.selectedIndex != index) {
                            tab.select()
                            helper.selectedIndex = ix
                        }

                        tabTitleTextView.setTextColor(helper.context!!.resources.getColor(R.color.text_n1))
                    }
                }

                if (ix != tabCount) {
                    ix = next
                    continue
                }

                break
            }
        }
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.MainActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        /**
         * Companion-level, so it stays true for the whole process once onResume ends the startup
         * trace.
         */
        @JvmField
        var resumedOnce = false

        // Shows the red dot on the shared group tab when a space has new content
        @JvmStatic
        fun onSpacesLoaded(activity: MainActivity, spaces: List<SpaceItem>?) {
            // Null or empty lists do nothing. The dot is set only when some space has status above
            // 0 and the shared group list is not the current tab; e.g. statuses [0, 2] with the
            // photos tab shown set showDot on sharedGroupTab and redraw the tabs.
            Logger2.debug("SpaceListFragment", "getSpaces.size = " + spaces?.size)
            if (!spaces.isNullOrEmpty()) {
                val spaceWithUpdates = spaces.firstOrNull { it.space.status > 0 }
                if (spaceWithUpdates == null || activity.currentFragment is SpaceListFragment2) {
                    return
                }
                val sharedTab = activity.sharedGroupTab
                if (sharedTab != null) {
                    sharedTab.showDot = true
                }
                activity.updateTabViews()
            }
        }

        /**
         * Runs handleIntent from the handler post in onNewIntent.
         */
        @JvmStatic
        fun handleNewIntentLater(activity: MainActivity, intent: Intent?) {
            activity.handleIntent(intent)
        }

        @JvmStatic
        fun onQrCodeScanned(activity: MainActivity, result: String) {
            // "" when the new photo holds no code
            if (result.isEmpty()) return
            // Passes a non-empty scan to QrCodeHandler; its callback joins the space using
            // qrResult.content as the token.
            QrCodeHandler.handleScanResult(activity, result) { qrResult: QrCodeData ->
                activity.inviteToSpacePresenter.joinSpaceByToken(activity, qrResult.content)
            }
        }

        @JvmStatic
        fun printError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        @JvmStatic
        fun ignoreResult(result: String?) {
        }
    }
}
