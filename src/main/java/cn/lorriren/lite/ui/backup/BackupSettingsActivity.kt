/*
 * Runs the auto backup settings: two switches and a three-page ViewPager of AutoBackupFragment
 * instances, one per AutoBackupWhiteList type. The switches are seeded once from the view model's
 * LiveData, and user changes flow into backupConfig, AppPrefs and analytics. Each category's
 * backupEnabledSubject goes through computeBackupEnabled to set the auto switch. That switch's
 * checked-change listener then updates autoBackupEnabled, the mobile switch's enabled state and
 * backupConfig.
 */
package cn.lorriren.lite.ui.backup

import android.os.Bundle

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.backup.AutoBackupFragment
import app.backup.BackupStateViewModel as BackupSettingsViewModel
import app.util.Logger2 as Logger
import app.analytics.Analytics
import app.prefs.AppPrefs

import cn.lorriren.domain.core.entity.AutoBackupWhiteList
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.google.android.material.tabs.TabLayout

import androidx.fragment.app.FragmentPagerAdapter as e0
import androidx.lifecycle.Observer as p_2
import androidx.lifecycle.ViewModelProvider

import io.reactivex.subjects.BehaviorSubject as a

class BackupSettingsActivity : AppToolbarActivity() {
    /**
     * Mirrors the auto switch's checked state. It is written only by that switch's checked-change
     * listener and is read by computeBackupEnabled and the click listener.
     */
    var autoBackupEnabled = false
    lateinit var pagerAdapter: e0
    lateinit var mViewModel: BackupSettingsViewModel
    val tabTitles: List<String> = listOf("文件夹", "人物", "个人相册")
    /**
     * All three category fragments are built when the activity object is constructed, before
     * onCreate, and computeBackupEnabled reads each one's adapter directly.
     */
    val pathCategory: AutoBackupFragment = AutoBackupFragment.newInstance(AutoBackupWhiteList.TYPE_PATH)
    val peopleCategory: AutoBackupFragment = AutoBackupFragment.newInstance(AutoBackupWhiteList.TYPE_PEOPLE)
    val albumCategory: AutoBackupFragment = AutoBackupFragment.newInstance(AutoBackupWhiteList.TYPE_ALBUM)
    /**
     * The order must match tabTitles, because the pager adapter serves categories[i] for position
     * i under the title tabTitles[i]; for example, position 1 is peopleCategory under 人物.
     */
    val categories: List<AutoBackupFragment> = listOf(pathCategory, peopleCategory, albumCategory)
    /**
     * Starts at false and receives autoBackupEnabled on every click of the auto switch.
     */
    val switchSubject: a<Boolean> = a.createDefault(false)

    /**
     * Maps the selected tab's text to an analytics event. Text that matches none of the three
     * titles logs nothing, and unselect and reselect do nothing.
     */
    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                val text = tab.text
                if (text == "文件夹") {
                    Analytics.logEvent("clickLocalTab")
                } else if (text == "人物") {
                    Analytics.logEvent("clickPeopleTab")
                } else if (text == "个人相册") {
                    Analytics.logEvent("clickPersonalTab")
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.backup_settings_activity)
        setTitle("自动备份设置")
        mViewModel = ViewModelProvider(this).get(BackupSettingsViewModel::class.java)
        // Takes the first value only, then stops observing
        val autoBackupObserver = object : p_2<Boolean> {
            override fun onChanged(t: Boolean?) {
                // LiveData delivers only once the activity is started, after onCreate has
                // registered the checked-change listener below. So when this assignment changes
                // the state, it also updates autoBackupEnabled and backupConfig. A null value
                // throws.
                findViewById<SwitchCompat>(R.id.auto_backup_switch).isChecked = t!!
                mViewModel.combineBackupAllowed().removeObserver(this)
            }
        }
        mViewModel.combineBackupAllowed().observe(this, autoBackupObserver)
        val mobileObserver = object : p_2<Boolean> {
            override fun onChanged(t: Boolean?) {
                findViewById<SwitchCompat>(R.id.mobile_backup_switch).isChecked = t!!
                mViewModel.combineBackupAllowed().removeObserver(this)
            }
        }
        // Kept in the view model's disposables, so the subscription lasts as long as the view
        // model and not just this activity instance; each mobileAutoEnable value is posted into
        // mobileEnabled.
        mViewModel.disposables.add(mViewModel.backupConfig.backupSetting.mobileAutoEnable.subscribe {
            BackupSettingsViewModel.postMobileEnabled(mViewModel, it)
        })
        mViewModel.mobileEnabled.observe(this, mobileObserver)
        findViewById<SwitchCompat>(R.id.auto_backup_switch).setOnClickListener {
            val checked = findViewById<SwitchCompat>(R.id.auto_backup_switch).isChecked
            Logger.debug("BackupSettingsActivity", "auto_backup_switch --> $checked")
            Analytics.logEvent("switch", if (checked) "on" else "off")
            // Turning auto backup off also unchecks the mobile switch, which fires that switch's
            // own listener and writes the mobile setting off.
            if (!checked) {
                findViewById<SwitchCompat>(R.id.mobile_backup_switch).isChecked = checked
            }
            // autoBackupEnabled is already current here, because a switch toggles and runs its
            // checked-change listener before it dispatches the click.
            switchSubject.onNext(autoBackupEnabled)
        }
        findViewById<SwitchCompat>(R.id.auto_backup_switch).setOnCheckedChangeListener { _, isChecked ->
            autoBackupEnabled = isChecked
            // The mobile switch can only be toggled while auto backup is on.
            findViewById<SwitchCompat>(R.id.mobile_backup_switch).isEnabled = isChecked
            mViewModel.backupConfig.setAutoBackupEnable(isChecked)
        }
        findViewById<SwitchCompat>(R.id.mobile_backup_switch).setOnCheckedChangeListener { _, isChecked ->
            Analytics.logEvent("mobileSwitch", if (isChecked) "on" else "off")
            val mobile = mViewModel.backupConfig
            // When restriction holds, toggling throws IllegalStateException after the analytics
            // event is logged and before either setting is written.
            if (mobile.backupSetting.restriction.get()) {
                throw IllegalStateException("unsupported operation!")
            }
            AppPrefs.getInstance().setBackupAutoMobile(isChecked)
            mobile.backupSetting.setAutoBackupMobileEnable(isChecked)
        }
        for (title in tabTitles) {
            val tab = findViewById<TabLayout>(R.id.function_tab).newTab()
            tab.text = title
            findViewById<TabLayout>(R.id.function_tab).addTab(tab)
        }
        // getItem, getCount and getPageTitle all index by pager position. The count comes from
        // tabTitles, so categories needs at least as many entries.
        pagerAdapter = object : e0(supportFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return categories[i]
            }

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getPageTitle(i: Int): CharSequence {
                return tabTitles[i]
            }
        }
        findViewById<ViewPager>(R.id.content).adapter = pagerAdapter
        // The tab texts come from getPageTitle, which returns the same strings
        // TabSelectionListener matches against.
        findViewById<TabLayout>(R.id.function_tab).setupWithViewPager(findViewById<ViewPager>(R.id.content))
        val tabLayout = findViewById<TabLayout>(R.id.function_tab)
        val tabSelectionListener = TabSelectionListener()
        tabLayout.addOnTabSelectedListener(tabSelectionListener)
        // A limit of 3 is more than the two neighbours any of the three pages has, so all three
        // fragments stay attached while the user swipes.
        findViewById<ViewPager>(R.id.content).offscreenPageLimit = 3
        // The first value of each category is the initial state and is not tracked
        disposables.add(pathCategory.backupEnabledSubject.map { computeBackupEnabled(it) }.doOnNext {
            // Setting isChecked fires the auto switch's checked-change listener only when the
            // state actually changes. The first value still reaches the switch here, before skip
            // drops it from tracking.
            findViewById<SwitchCompat>(R.id.auto_backup_switch).isChecked = it
        }.skip(1L).doOnNext {
            trackSwitch("clickLocalSwitch", it)
        }.subscribe())
        disposables.add(peopleCategory.backupEnabledSubject.map { computeBackupEnabled(it) }.doOnNext {
            findViewById<SwitchCompat>(R.id.auto_backup_switch).isChecked = it
        }.skip(1L).doOnNext {
            trackSwitch("clickPeopleSwitch", it)
        }.subscribe())
        disposables.add(albumCategory.backupEnabledSubject.map { computeBackupEnabled(it) }.doOnNext {
            findViewById<SwitchCompat>(R.id.auto_backup_switch).isChecked = it
        }.skip(1L).doOnNext {
            trackSwitch("clickPersonalSwitch", it)
        }.subscribe())
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onCreate", false)
    }

    // Whether auto backup should be on after a category switch changed to the given state
    fun computeBackupEnabled(enable: Boolean): Boolean {
        val hasCheckedItems = pathCategory.adapter.hasCheckedItems() ||
                peopleCategory.adapter.hasCheckedItems() ||
                albumCategory.adapter.hasCheckedItems()
        // With auto backup off, the result is true only when enable is true and a category has
        // checked items; for example, enable true with nothing checked gives false. With auto
        // backup on, enable true keeps true, while enable false stays true only if some category
        // still has checked items.
        var result = false
        if (!autoBackupEnabled) {
            if (hasCheckedItems && enable) {
                result = true
            }
        } else {
            result = if (!enable) hasCheckedItems else autoBackupEnabled
        }
        return result
    }

    /**
     * Logs the event name with on or off as its value.
     */
    fun trackSwitch(name: String, enabled: Boolean) {
        Analytics.logEvent(name, if (enabled) "on" else "off")
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(z: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupSettingsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(z)
    }
}
