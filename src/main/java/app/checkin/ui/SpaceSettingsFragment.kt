/*
 * Builds the settings screen: it binds clicks on the inflated layout to router calls, dialogs and
 * analytics events, and fills the profile, usage and membership views from LiveData exposed by
 * SpaceUsageViewModel. onActivityCreated does all one-time wiring and needs the view to exist
 * already, because every lookup uses view!!. onResume starts a background check-in lookup and the
 * data status card, and onPause stops the card again, so the two calls stay paired. A hidden debug
 * panel appears when debug mode is already stored in AppPrefs, or when a count of ten or more
 * arrives on debugClickSubject.
 */
package app.checkin.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider

import app.album.StatusViewModel
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.asset.glide.ImageLoader
import app.info.AppInfoProvider
import app.datastatus.DataStatusIndicator
import app.di.SpaceComponents
import app.login.model.ProfileManager
import app.prefs.AppPrefs
import app.repository.CheckInRepository
import app.share.dialog.DateFormats
import app.space.SpaceContext
import app.space.feed.SpaceListViewModel
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.util.ToastUtils
import app.util.Logger2
import app.util.NetworkUtils
import n.b.z.u.EpSchedulers as Schedulers

import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.RatioRoundedImageView
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import cn.lorriren.user.domain.entity.Profile

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale

class SpaceSettingsFragment : AbsFragment() {

    /**
     * Set in onActivityCreated. Its LiveData streams drive the profile, photo count, usage and
     * space button views, and its usageFormatted text feeds the personal usage toast.
     */
    lateinit var mViewModel: SpaceUsageViewModel
    lateinit var listViewModel: SpaceListViewModel
    /**
     * Nullable only until onActivityCreated builds it. onPause and onResume dereference it with
     * !!, so they rely on that call having run first.
     */
    var statusCard: DataStatusIndicator? = null

    /**
     * Carries tap counts to onDebugTapCount. A PublishSubject does not replay, so counts emitted
     * before the subscription in onActivityCreated are lost.
     */
    val debugClickSubject = PublishSubject.create<Int>()

    override fun getLayoutId(): Int = R.layout.fragment_settings

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes these models to the fragment, so repeated calls return
        // the same instances while the fragment lives.
        mViewModel = ViewModelProvider(this).get(SpaceUsageViewModel::class.java)
        listViewModel = ViewModelProvider(this).get(SpaceListViewModel::class.java)
        ViewModelProvider(this).get(StatusViewModel::class.java)

        // If the status card view is missing, findViewById returns null, and casting that null to
        // ViewGroup throws here.
        statusCard = DataStatusIndicator(view?.findViewById<View>(R.id.card_data_status) as ViewGroup)
        statusCard!!.setOnBehaviorClick(SyncStateActionHandler(this))

        view!!.findViewById<FrameLayout>(R.id.btn_personal_usage).setOnClickListener { onPersonalUsageClick(it) }
        view!!.findViewById<FrameLayout>(R.id.btn_share_space_usage).setOnClickListener { onShareUsageClick(it) }
        view!!.findViewById<TextView>(R.id.btn_usage_describe).setOnClickListener { onUsageDescribeClick(it) }
        view!!.findViewById<RelativeLayout>(R.id.avatar_item).setOnClickListener { onProfileClick(it) }
        view!!.findViewById<RelativeLayout>(R.id.feedback).setOnClickListener { onFeedbackClick(it) }
        view!!.findViewById<RelativeLayout>(R.id.vip).setOnClickListener { onBuyVipClick(it) }
        view!!.findViewById<RatioRoundedImageView>(R.id.member_ad)
                .setOnClickListener { onVipAdClick(it) }
        view!!.findViewById<RelativeLayout>(R.id.backup_settings)
                .setOnClickListener { onSyncSettingsClick(it) }
        view!!.findViewById<RelativeLayout>(R.id.transition).setOnClickListener { onTransitionClick(it) }

        view!!.findViewById<LinearLayout>(R.id.bottom_layout)
                .setOnClickListener(DebounceClickListener(this))
        view!!.findViewById<RelativeLayout>(R.id.recycler).setOnClickListener { onRecyclerClick(it) }
        view!!.findViewById<RelativeLayout>(R.id.other_settings)
                .setOnClickListener { onOtherSettingsClick(it) }
        view!!.findViewById<RelativeLayout>(R.id.check_in).setOnClickListener { onCheckInClick(it) }

        // showDebugPanel later reads AppInfoProvider.instance.getUpdateVersionCode().
        AppInfoProvider.instance
        // The build label joins a fixed version prefix with the distribution channel read from
        // AppInfoProvider.
        view!!.findViewById<TextView>(R.id.build).text = "v3.2.1 " + AppInfoProvider.channel

        // Debug mode persists in AppPrefs, so once it is on, the panel is shown on every later
        // creation of this view until the switch clears the flag.
        if (AppPrefs.getInstance().isDebugMode) {
            showDebugPanel()
        }

        // Kept in disposables together with the check-in requests made in onResume.
        disposables.add(debugClickSubject.subscribe(this::onDebugTapCount))

        // These observers are added once per view, with the view lifecycle as the owner.
        mViewModel.profile.observe(viewLifecycleOwner, this::showProfile)
        mViewModel.spaceCount.observe(viewLifecycleOwner, this::showCloudPhotoCount)
        mViewModel.storageText.observe(viewLifecycleOwner, this::showPersonalUsageTotal)
        mViewModel.spaceUsageText.observe(viewLifecycleOwner, this::showShareUsageTotal)
        mViewModel.spaceStatus.observe(viewLifecycleOwner, this::updateUseSpaceButton)

        Analytics.track("enter")
    }

    override fun onPause() {
        super.onPause()
        // Stopping the card and dropping its subscriptions mirrors start and subscribeOnResume in
        // onResume, so the card does no work while the fragment is paused.
        statusCard!!.stop()
        statusCard!!.unsubscribeOnPause()
    }

    override fun onResume() {
        super.onResume()

        // Observable.just(0) only triggers the chain. The repository call runs on the io
        // scheduler, and the result is applied on the main thread, where views may be touched.
        // Errors go to logError, which leaves the status label unchanged. A new subscription is
        // added on each resume.
        disposables.add(Observable.just(0).map<CheckInInfo>(this::fetchCheckInInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCheckInStatus, this::logError))
        statusCard!!.start()

        statusCard!!.subscribeOnResume()
    }

    /**
     * Sets the switch to checked before attaching its listener, so this call does not write to
     * AppPrefs. The info text puts the user id, device id and update version code on separate
     * lines, and a long press copies that text.
     */
    fun showDebugPanel() {
        view!!.findViewById<RelativeLayout>(R.id.debug).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.debug_line).visibility = View.VISIBLE
        view!!.findViewById<SwitchCompat>(R.id.debug_switch).isChecked = true
        view!!.findViewById<SwitchCompat>(R.id.debug_switch).setOnCheckedChangeListener(this::onDebugSwitchChanged)
        view!!.findViewById<TextView>(R.id.uid_info).text = StringBuilder("uid:")
                .append(ProfileManager.getProfile().id)
                .append("\ndid:")
                .append(AppPrefs.getInstance().deviceId)
                .append("\nbuild_number:")
                .append(AppInfoProvider.instance.getUpdateVersionCode())
                .toString()
        view!!.findViewById<TextView>(R.id.uid_info).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.uid_info).setOnLongClickListener(this::onUidLongClick)
    }

    /**
     * Turning the switch off clears the stored flag, but the panel stays visible until the view is
     * rebuilt.
     */
    private fun onDebugSwitchChanged(button: CompoundButton, isOn: Boolean) {
        AppPrefs.getInstance().isDebugMode = isOn
    }

    /**
     * Counts below five are ignored. From five to nine, a toast shows the taps left, computed as
     * 10 - count; for example, count 7 gives 3. At ten or more, the panel opens and debug mode is
     * saved. When debug mode is already on, every count only repeats the already-on toast.
     */
    private fun onDebugTapCount(count: Int) {

        if (!AppPrefs.getInstance().isDebugMode) {
            if (count >= 10) {
                showDebugPanel()
                AppPrefs.getInstance().isDebugMode = true
                ToastUtils.show(context, "已处于反馈模式")
            } else if (count >= 5) {
                val toastStr = String.format(Locale.getDefault(), "只需%d次点击即可进入反馈模式", 10 - count)
                ToastUtils.show(context, toastStr)
            }
        } else {
            ToastUtils.show(context, "已处于反馈模式")
        }
    }

    private fun showShareUsageTotal(total: String?) {
        view!!.findViewById<TextView>(R.id.tv_share_space_usage_total).text = total
    }

    /**
     * count!! throws if the LiveData delivers null. Otherwise the number is shown with a unit
     * suffix.
     */
    private fun showCloudPhotoCount(count: Int?) {
        view!!.findViewById<TextView>(R.id.cloud_photo_count).text = "${count!!}张"
    }

    private fun showPersonalUsageTotal(total: String?) {
        view!!.findViewById<TextView>(R.id.tv_personal_usage_total).text = total
    }

    /**
     * One button serves two actions. NO_CREATE shows it with the create label and routes to
     * onCreateSpaceClick, and NONE shows it with the use label and routes to onUseShareClick. USED
     * hides it, and a null status leaves it as it was.
     */
    private fun updateUseSpaceButton(status: SpaceStatus?) {
        when(status) {
            SpaceStatus.NO_CREATE -> {
                view!!.findViewById<Button>(R.id.btn_use_space).visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.btn_use_space).text = "创建共享"
                view!!.findViewById<Button>(R.id.btn_use_space).setOnClickListener{onCreateSpaceClick(it)}
            }
            SpaceStatus.NONE -> {
                view!!.findViewById<Button>(R.id.btn_use_space).visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.btn_use_space).text = "使用共享"
                view!!.findViewById<Button>(R.id.btn_use_space).setOnClickListener{onUseShareClick(it)}
            }
            SpaceStatus.USED -> {
                view!!.findViewById<Button>(R.id.btn_use_space).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Runs on the io scheduler from onResume. The integer comes from Observable.just(0) and takes
     * no part in the result, and each call builds a new CheckInRepository.
     */
    private fun fetchCheckInInfo(it: Int): CheckInInfo = CheckInRepository().getCheckInInfo()

    private fun updateCheckInStatus(info: CheckInInfo) {
        // INVISIBLE rather than GONE keeps the label's space in the layout while check-in is still
        // possible.
        view!!.findViewById<TextView>(R.id.tv_check_in_status).visibility = if (info.canCheckin) View.INVISIBLE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun showProfile(profile: Profile?) {
        // A null profile is treated as a network failure: a toast is shown and no view is touched,
        // so earlier values stay on screen.
        if (profile == null) {
            ToastUtils.show(activity, "网络异常")
            return
        }

        // The token provider and avatar come from the component of SpaceContext.mySpace. The phone
        // number falls back to an empty string when the account API or its result is null.
        val tokenProvider = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).accountTokenProvider
        val accountApi = tokenProvider.accountApi
        val avatarUrl = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).accountHolder.avatarUrl


        view!!.findViewById<TextView>(R.id.usage).text = ToastUtils.formatUsage(profile.usage)
        view!!.findViewById<TextView>(R.id.quota).text = ToastUtils.formatQuota(profile.quota)
        view!!.findViewById<TextView>(R.id.user_name).text = accountApi?.getPhoneNumber()?:""

        // avatarUrl is the signed-in user's avatar address from the space component. It is passed
        // to ImageLoader as the image source for the avatar, with placeholder and fallback images set.
        ImageLoader.loadImage(activity, avatarUrl,
                ImageLoader.getDefaultOptions().placeholder(ImageLoader.placeholderRes)
                        .fallback(ImageLoader.fallbackRes),
                view!!.findViewById<ImageView>(R.id.avatar))

        // memberTill is multiplied by 1000 before it is set as the time of the shared date object;
        // for example, 86400 becomes 86,400,000. DateFormats.shr is shared state, so setting it
        // and formatting it must stay next to each other.
        DateFormats.shr.time = profile.memberTill * 1000
        val formattedMemberTill = DateFormats.fullDateFormat.get()!!.format(DateFormats.shr)

        // Levels 1, 2 and 3 each write a tier name and an expiry line built from that name and the
        // formatted date. Every other level, including 0, hides both views.
        when (profile.vipLevel) {
            1 -> {
                val memberTill = String.format("%s于%s到期", "初级会员", formattedMemberTill)
                view!!.findViewById<TextView>(R.id.member_info).text = "初级会员"
                view!!.findViewById<TextView>(R.id.member_time).text = memberTill
            }
            2 -> {
                val memberTill = String.format("%s于%s到期", "高级会员", formattedMemberTill)
                view!!.findViewById<TextView>(R.id.member_info).text = "高级会员"
                view!!.findViewById<TextView>(R.id.member_time).text = memberTill
            }
            3 -> {
                val memberTill = String.format("%s于%s到期", "中级会员", formattedMemberTill)
                view!!.findViewById<TextView>(R.id.member_info).text = "中级会员"
                view!!.findViewById<TextView>(R.id.member_time).text = memberTill
            }
            else -> {
                view!!.findViewById<TextView>(R.id.member_time).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.member_info).visibility = View.GONE
            }
        }

        // The bundled banner is used only when the device is offline and there is no ad URL. In
        // every other case, ImageLoader receives profile.memberAdUrl as it is.
        if (!NetworkUtils.isConnected(context) && TextUtils.isEmpty(profile.memberAdUrl)) {
            view!!.findViewById<RatioRoundedImageView>(R.id.member_ad).
                    setImageResource(R.drawable.abc_space_pic_banner)
        } else {
            ImageLoader.loadImage(activity, profile.memberAdUrl,
                    ImageLoader.getImmediateOptions(),
                    view!!.findViewById<ImageView>(R.id.member_ad))
        }
    }

    private fun onPersonalUsageClick(view: View) {
        Analytics.track("clickStorage")
        // The toast shows the formatted value the view model holds at the moment of the click.
        ToastUtils.show(context, "个人空间已使用" + mViewModel.usageFormatted)
    }

    private fun onShareUsageClick(view: View) {
        Analytics.track("clickShareStorage")
        // The delegate is nullable, so when no router delegate is set, this click and the other
        // navigation clicks do nothing beyond their analytics call.
        SpaceRouter.delegate?.openSpaceUsage(this@SpaceSettingsFragment)
    }

    private fun onOtherSettingsClick(view: View) {
        SpaceRouter.delegate?.openOtherSettings(this@SpaceSettingsFragment)
    }

    private fun onCheckInClick(view: View) {
        Analytics.track("clickSignin")
        SpaceRouter.delegate?.openDailyCheckIn(this@SpaceSettingsFragment)
    }

    private fun onUsageDescribeClick(view: View) {
        Analytics.track("clickStorageRule", "settings")
        // The positive button has an empty handler, and the built dialog is handed to
        // ToastUtils.show for display.
        val dialog = StandardDialog.Builder(requireActivity())
                .setTitle("时光相册用户空间计算规则")
                .setMessage(getString(R.string.share_space_usage_describe))
                .setPositiveButton("我知道了") { dialogInterface: DialogInterface, i: Int -> }.create()
        ToastUtils.show(dialog)
    }

    private fun onProfileClick(view: View) {
        val activity = requireActivity()
        SpaceRouter.delegate?.openMyProfile(activity)
        Analytics.track("clickProfile")
    }

    private fun onFeedbackClick(view: View) {
        val activity = requireActivity()
        SpaceRouter.delegate?.openFeedback(activity)
        Analytics.track("clickFeedback")
    }

    /**
     * This entry and the ad banner open the same VIP screen, with a different source string and
     * the same value 2.
     */
    private fun onBuyVipClick(view: View) {
        val activity = requireActivity()
        SpaceRouter.delegate?.openVip(activity, "buyVip", 2)
    }

    private fun onVipAdClick(view: View) {
        val activity = requireActivity()
        SpaceRouter.delegate?.openVip(activity, "vipAdPanel", 2)
    }

    private fun onSyncSettingsClick(view: View) {
        Analytics.track("clickSyncSettings")
        SpaceRouter.delegate?.openBackupSettings(this@SpaceSettingsFragment)
    }

    private fun onTransitionClick(view: View) {
        SpaceRouter.delegate?.openTransmissionManager(requireContext())
    }

    private fun onRecyclerClick(view: View) {
        // Recycle bin entry is reported through Analytics.report with the RECYCLER event, not
        // through track like the other rows.
        Analytics.report(AnalyticsEvent.RECYCLER, "enter", false, 1)
        SpaceRouter.delegate?.openRecycleBin(this@SpaceSettingsFragment)
    }

    private fun onUseShareClick(view: View) {
        Analytics.track("clickUseShare")
        SpaceRouter.delegate?.openMainTab(requireContext(), 1, 0)
    }

    private fun onCreateSpaceClick(view: View) {
        Analytics.trackWithParams("clickCreateSpace", "show", "设置")
        // The input callback receives this fragment so it can act on the entered name. The confirm
        // and cancel buttons use shared listener objects that are not tied to this fragment.
        val dialog = StandardDialog.Builder(requireActivity())
                .setTitle("新建共享空间")
                .setInput(hint = "请输入空间名称",
                        callback = CreateSpaceConfirmListener(this@SpaceSettingsFragment))
                .setPositiveButton("确定", LogCreateConfirmListener)
                .setNegativeButton("取消", LogCreateCancelListener).create()
        ToastUtils.show(dialog)
    }

    /**
     * Copies the whole debug info text. An exception while setting the clip is logged as a warning
     * rather than propagated. Returning true consumes the long press, so no normal click follows.
     */
    private fun onUidLongClick(view: View): Boolean {
        val c = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", this.view!!.findViewById<TextView>(R.id.uid_info).text)
        try {
            c.primaryClip = clip
            ToastUtils.show(context, "已复制到剪贴板")
        } catch (e: Exception) {
            Logger2.warn("SettingsFragment", e.toString())
        }

        return true
    }

    /**
     * Serves as the onError handler of the check-in request, so a failure is printed instead of
     * reaching RxJava's global error handler.
     */
    private fun logError(e: Throwable) {
        e.printStackTrace()
    }
}
