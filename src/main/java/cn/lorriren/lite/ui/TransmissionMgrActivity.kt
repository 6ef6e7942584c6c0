/*
 * Hosts a two-tab pager, backup then download, with one right-hand button that pauses or starts
 * whichever tab is showing. A click only flips the underlying setting. Two observed setting
 * streams, delivered on the main thread, then update the backupEnabled and downloadEnabled flags
 * and the button label. On entry a coroutine adds the ids returned by
 * PelvoNorCycleMgr.pageEnterTransmission to spaceIds. On destroy, each shared space among them
 * gets pageLeave, keyed by this activity's toString(). Both fragments are saved and restored
 * through the fragment manager under their tab titles.
 */
package cn.lorriren.lite.ui

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.di.SpaceComponents
import app.pelvonor.PelvoNorCycleMgr
import app.space.SpaceContext
import app.ui.TransmissionPageListener
import app.ui.TransmissionPagerAdapter
import app.backup.BackupMgrListFragment
import app.download.complete.DownloadCompleteFragment
import app.util.Logger2
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.lite.R
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.FragmentPagerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers

class TransmissionMgrActivity : AppToolbarActivity(){

    /**
     * The titles also serve as bundle keys for putFragment and getFragment, so renaming one
     * changes how fragments are restored.
     */
    val tabTitles = arrayOf("备份", "下载")
    lateinit var backupFragment: Fragment
    lateinit var downloadFragment: Fragment
    var pagerAdapter: FragmentPagerAdapter? = null
    var backupEnabled = true
    /**
     * Renaming the setter avoids a JVM signature clash with the explicit
     * setDownloadEnabled(Boolean) function below.
     */
    @set:JvmName("storeDownloadEnabled")
    var downloadEnabled = true

    /**
     * Filled asynchronously by the coroutine in onCreate, so it may still be empty if the activity
     * is destroyed right away. Id 0 is mapped by toSpaces.
     */
    var spaceIds: HashSet<Long> = hashSetOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        Analytics.report(AnalyticsEvent.TRANSMISSION, "enter", false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transmission)
        inflateContent(R.layout.toolbar_transmission, false)

        CoroutineHelper.launchTask {
            spaceIds.addAll(PelvoNorCycleMgr.pageEnterTransmission(this@TransmissionMgrActivity.toString()))
        }

        // After recreation, the fragments the manager already restored are reused so the adapter
        // works with them. A new instance is created only when no fragment was saved under that
        // title.
        if (savedInstanceState != null) {
            backupFragment = supportFragmentManager.getFragment(savedInstanceState, tabTitles[0])?:BackupMgrListFragment()
            downloadFragment = supportFragmentManager.getFragment(savedInstanceState, tabTitles[1])?: DownloadCompleteFragment()
        } else {
            backupFragment = BackupMgrListFragment()
            downloadFragment = DownloadCompleteFragment()
        }

        val fragments = arrayOf(backupFragment, downloadFragment)
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager), false)
        pagerAdapter = TransmissionPagerAdapter(this, fragments, supportFragmentManager)
        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(TransmissionPageListener(this))
        // Page 0 toggles the backup setting, and any other page toggles downloading for every
        // space in the download fragment. The flags are not written here; the subscriptions below
        // do that when the setting emits.
        findViewById<TextView>(R.id.btn_right).setOnClickListener {
            if (findViewById<ViewPager>(R.id.view_pager).currentItem == 0) {
                if (backupEnabled) {
                    SpaceComponents.getDefaultSpaceComponent().backupScheduler.backupSetting.setState(false)
                } else {
                    SpaceComponents.getDefaultSpaceComponent().backupScheduler.backupSetting.setState(true)
                }
            } else {
                if (downloadEnabled) {
                    setDownloadEnabled(false)
                } else {
                    setDownloadEnabled(true)
                }
            }
        }
        // Each emission updates the flag, but the label changes only if the matching tab (0
        // backup, 1 download) is the current page.
        disposables.add(SpaceComponents.getSpaceComponent(SpaceContext.mySpace).backupScheduler.backupSetting.backupEnable.observeOn(AndroidSchedulers.mainThread()).subscribe {
            backupEnabled = it
            refreshButtonText(0, backupEnabled)
        })
        disposables.add(SpaceComponents.getSpaceComponent(SpaceContext.mySpace).downloadPresenter.presenter.downloadSetting.downloadEnable().observeOn(AndroidSchedulers.mainThread()).subscribe {
            downloadEnabled = it
            refreshButtonText(1, downloadEnabled)
        })
    }

    override fun onDestroy() {
        // Spaces that are not shared, such as id 0 mapped to mySpace, get no pageLeave call. An
        // exception for one space is logged and the loop goes on to the rest.
        spaceIds.toSpaces().onEach { spaceId ->
            try {
                if (spaceId.isShareSpace) PelvoNorCycleMgr.pageLeave(spaceId.spaceId, toString())
            } catch (e: Throwable) {
                Logger2.error("Activity", "onDestroy.err:$e")
            }
        }.also {
            Logger2.debug("Transmission", "leaveSpaces: + ${it.map { space -> space.spaceId }}")
        }
        super.onDestroy()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Only fragments attached to the manager can be put into the bundle. A fragment skipped
        // here is recreated as a new instance in onCreate.
        if (backupFragment.isAdded) {
            supportFragmentManager.putFragment(outState, tabTitles[0], backupFragment)
        }
        if (downloadFragment.isAdded) {
            supportFragmentManager.putFragment(outState, tabTitles[1], downloadFragment)
        }
        super.onSaveInstanceState(outState)
    }

    fun refreshButtonText(tab: Int, enable: Boolean) {
        if (findViewById<ViewPager>(R.id.view_pager).currentItem == tab) {
            // For example, enable=true with the backup tab showing sets "暂停", and false sets "开始".
            findViewById<TextView>(R.id.btn_right).text = if (enable) "暂停" else "开始"
        }
    }

    /**
     * Requires pagerAdapter to be set and item 1 to be a DownloadCompleteFragment, otherwise the
     * !! or the cast throws. Each of the fragment view model's spaceIds is resolved through
     * getSpace, and that space's download presenter receives the flag.
     */
    fun setDownloadEnabled(enable: Boolean) {
        val fragment = pagerAdapter!!.getItem(1) as DownloadCompleteFragment
        Logger2.debug("DownloadListFragment", fragment.toString())
        Logger2.debug(fragment.mViewModel.tag, "spaceIds = " + fragment.mViewModel.spaceIds)
        fragment.mViewModel.spaceIds.map { fragment.mViewModel.getSpace(it) }.forEach { space ->
            if(enable) {
                SpaceComponents.getSpaceComponent(space).downloadPresenter.presenter.setDownloadEnable(true)
            } else {
                SpaceComponents.getSpaceComponent(space).downloadPresenter.presenter.setDownloadEnable(
                    false)
            }
            Logger2.debug(fragment.mViewModel.tag, "turn DownloadEnable ${enable} spaceId: ${space.spaceId}")
        }
    }

    // Space id 0 stands for the user's own space
    fun HashSet<Long>.toSpaces() = this.map { spaceId ->
        if (spaceId == 0L) {
            SpaceContext.mySpace
        } else {
            // Any id other than 0 is treated as a shared space; onDestroy still checks
            // isShareSpace on the result before calling pageLeave.
            SpaceContext.ofShare(spaceId)
        }
    }

}
