/*
 * Shows membership plans as a row of cards, lets the user pick one, and either opens a payment
 * screen or runs an upgrade flow for the chosen plan. Plans load off the main thread in loadPlans,
 * then showPlans builds one card per plan in list order, so a card's position in the container is
 * also its index into plans. selectPlan stores that index in selectedIndex, scales the chosen
 * card, moves the arrow under it, fills the benefit grid and sets the action button. A button
 * click reads selectedIndex; an upgrade goes through a confirmation dialog and the view model, and
 * a successful result reloads the plans.
 */
package app.vip

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.vip.PayActivity
import cn.lorriren.lite.ui.vip.VipMemberUpgradeDialog
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.user.domain.entity.Profile
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.config.LabelPair
import app.config.UserProfile
import app.login.model.ProfileManager
import java.util.regex.Pattern
import app.analytics.Analytics
import app.asset.glide.ImageLoader
import app.util.Logger2
import app.util.ToastUtils
import n.b.z.coroutine.CoroutineHelper
import n.b.z.u.EpSchedulers as AppSchedulers
import app.common.result.Result
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.collections.emptyList

class VipFragment : AbsFragment() {
    companion object {
        /**
         * Marks that no plan is chosen; showPlans swaps it for the last plan's index.
         */
        private const val UNDEFINED = -1

        /** The page opened from [fromPage] with the plan at [tabIndex] selected first. */
        @JvmStatic
        fun newInstance(fromPage: String, tabIndex: Int): VipFragment = VipFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_KEY_FROM_PAGE, fromPage)
                putInt(EXTRA_KEY_TAB_INDEX, tabIndex)
            }
        }
        /**
         * Argument keys written by newInstance and read back in onCreate.
         */
        const val EXTRA_KEY_TAB_INDEX = "extra_key_tab_index"
        const val EXTRA_KEY_FROM_PAGE = "extra_key_from_page"

        /**
         * Sets src's horizontal translation so its middle lines up with dest's middle in screen
         * coordinates, either animated or at once. Example: dest at screen x 100 with width 200
         * has its center at 200, so a src 40 wide gets translationX 160. The value is set as an
         * absolute translation, not added to the current one.
         */
        @JvmStatic
        fun animateToCenter(isAnimate: Boolean, src: View, dest: View) {
            if (isAnimate) {
                val location = IntArray(2)
                dest.getLocationOnScreen(location)
                val center = location[0] + dest.width / 2
                val x = center - src.width / 2
                src.animate().translationX(x.toFloat())
            } else {
                val location = IntArray(2)
                dest.getLocationOnScreen(location)
                val center = location[0] + dest.width / 2
                val x = center - src.width / 2
                src.translationX = x.toFloat()
            }
        }
    }

    /**
     * Caches the icon and title views of one benefit cell so binding does no lookups.
     */
    class CardViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val icon: ImageView
        val title: TextView

        init {
            icon = v.findViewById(R.id.icon)
            title = v.findViewById(R.id.title)
        }
    }

    /**
     * Gives every benefit cell the same bottom gap, read from vip_card_spacing, and no gap on the
     * other sides.
     */
    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val bottom = view.resources.getDimensionPixelSize(R.dimen.vip_card_spacing)
            outRect.set(0, 0, 0, bottom)
        }
    }

    /**
     * Feeds the benefit grid; selectPlan replaces items as a whole and then calls
     * notifyDataSetChanged, so the adapter does no diffing.
     */
    class MemberCardAdapter : RecyclerView.Adapter<CardViewHolder>() {
        var items = emptyList<LabelPair>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_vip_item, parent, false)
            return CardViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            val item = items[position]
            // The pair's fst is shown as the label and its snd is handed to ImageLoader as the
            // image URL.
            holder.title.text = item.fst
            val url = item.snd
            ImageLoader.loadImage(holder.itemView.context, url, ImageLoader.getDefaultOptions(), holder.icon)
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

    /**
     * Internal rather than private, so it can be reached from elsewhere in the module.
     */
    internal lateinit var arrowView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var actionBtn: Button
    private lateinit var promotionLayout: View
    private lateinit var container: LinearLayout
    private lateinit var benefitTitleView: TextView
    private lateinit var viewModel: VipViewModel
    /**
     * Plan index used on first display: 2 unless the arguments set it, and Bundle.getInt gives 0
     * when a non-null bundle lacks the key.
     */
    private var tabIndex = 2
    private var fromPage: String? = null

    /**
     * Maps a plan's name to its card background; plans whose name is not a key keep the layout's
     * background.
     */
    private val levelIcons = HashMap<String, Int>()
    private val adapter = MemberCardAdapter()

    /**
     * Index into plans of the chosen card; onBuyClick checks it against plans.size before use.
     */
    private var selectedIndex = UNDEFINED
    private var loadingHelper: LoadingHelper? = null

    private lateinit var vipIconView: ImageView

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arrowView = requireView().findViewById(R.id.arrow)
        vipIconView = requireView().findViewById(R.id.vip_icon)
        recyclerView = requireView().findViewById(R.id.recycler_view)
        actionBtn = requireView().findViewById(R.id.action_btn)
        promotionLayout = requireView().findViewById(R.id.vip_promotion_layout)
        container = requireView().findViewById(R.id.member_card_container)
        benefitTitleView = requireView().findViewById(R.id.benefit_title)
        arrowView.viewTreeObserver.addOnPreDrawListener(ArrowPreDrawListener(this))
        // Three benefit cells per row.
        val layoutManager = GridLayoutManager(activity, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpacingDecoration())
        recyclerView.adapter = adapter
        actionBtn.setOnClickListener { v: View -> onBuyClick(v) }
        levelIcons["basic"] = R.drawable.ic_level_basic
        levelIcons["senior"] = R.drawable.ic_level_senior
        levelIcons["intermediate"] = R.drawable.ic_level_intermediate
        val profile = ProfileManager.currentUser()
        // The promotion banner stays hidden unless autoPay is on and one of the three member flags
        // is set; the first matching flag picks the icon.
        var visibility = View.GONE
        if (profile.autoPay) {
            if (profile.isOrdinaryMember) {
                vipIconView.setImageResource(R.drawable.ic_vip_end)
                visibility = View.VISIBLE
            } else if (profile.isAdvancedMember) {
                vipIconView.setImageResource(R.drawable.ic_vip_start)
                visibility = View.VISIBLE
            } else if (profile.isIntermediateMember) {
                vipIconView.setImageResource(R.drawable.ic_vip_intermediate)
                visibility = View.VISIBLE
            }
        }

        promotionLayout.visibility = visibility
    }

    /**
     * Does nothing until plans are loaded and a valid index is chosen, then picks the upgrade or
     * the payment path.
     */
    private fun onBuyClick(v: View) {
        if (selectedIndex > -1 && selectedIndex < plans.size) {
            val label = actionBtn.text.toString()
            val plan = Pair(label, plans[selectedIndex])
            val upgradePrice = plan.second.email
            val profile = ProfileManager.currentUser()
            // The upgrade path needs the plan's level to differ from the user's and a non-empty
            // email value, which is used as the upgrade price; otherwise, including buying the
            // same level again, the payment screen opens.
            if (profile.vipLevel != plan.second.status && !TextUtils.isEmpty(upgradePrice)) {
                Analytics.logVipEvent("clickUpgradeMember", plan.second.name)
                // Wraps the dialog's callback in an Observable so the user's answer is handled
                // once, on the main thread, by onUpgradeConfirmed.
                Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Boolean> -> showUpgradeDialog(profile, plan, emitter) }).observeOn(AndroidSchedulers.mainThread()).subscribe({ upgrade: Boolean -> onUpgradeConfirmed(plan, upgrade) })
            } else {
                Analytics.logVipEvent("clickBuy",
                        Profile.vipLevelHumanStringEng(profile.vipLevel),
                        Profile.vipLevelHumanStringEng(plan.second.status))
                val target = plan.second
                val context = requireContext()
                // PayActivity gets the plan's avatar as title, its items and extraItems as arrays,
                // and its status as type; the intent starts only when SpaceRouter.delegate is
                // non-null.
                val intent = Intent(requireContext(), PayActivity::class.java)
                intent.putExtra("extra_title", target.avatar)
                intent.putExtra("extra_data", target.items.toTypedArray())
                intent.putExtra("extra_sub_prices", target.extraItems.toTypedArray())
                intent.putExtra("extra_type", target.status)
                SpaceRouter.delegate?.startShareIntent(context, intent)
            }
        }
    }

    /**
     * Builds the confirmation dialog comparing the user's current plan with the target and emits
     * the user's answer into emitter.
     */
    private fun showUpgradeDialog(profile: Profile, plan: Pair<String, UserProfile>, emitter: ObservableEmitter<Boolean>) {
        val currentName: String?
        val currentLabelValue: String?
        val level = profile.vipLevel
        var currentPlan = findPlanByLevel(level)

        // When no loaded plan matches the user's level, the name falls back to Profile's
        // human-readable level string.
        currentName = if (currentPlan != null) currentPlan.avatar else Profile.vipLevelHumanString(level)
        currentLabelValue = plan.second.avatar
        currentPlan = findPlanByLevel(profile.vipLevel)
        // With no matching plan, the dialog shows a current price of "0".
        val currentPrice = if (currentPlan == null) "0" else currentPlan.email
        val targetPrice = plan.second.email
        // True only when extraItems is non-null and has at least one entry.
        val hasAutoPay = !plan.second.extraItems.isNullOrEmpty()
        val dialog = VipMemberUpgradeDialog(
                activity,
                currentName,
                currentLabelValue,
                currentPrice, targetPrice,
                hasAutoPay) { upgrade ->
            emitUpgradeResult(emitter, upgrade)
        }

        ToastUtils.setupWindow(dialog.window)
        ToastUtils.showDialog(activity, dialog)
    }

    /**
     * Emits exactly one answer and completes, so the subscriber in onBuyClick runs once per
     * dialog.
     */
    private fun emitUpgradeResult(emitter: ObservableEmitter<Boolean>, upgrade: Boolean) {
        emitter.onNext(upgrade)
        emitter.onComplete()
    }

    private fun onUpgradeConfirmed(plan: Pair<String, UserProfile>, upgrade: Boolean) {
        if (upgrade) {
            // Disabled so a second upgrade can't be started while one runs; selectPlan sets it
            // again when plans are reloaded.
            actionBtn.isEnabled = false
            val model = viewModel
            val newVipLevel = plan.second.status
            CoroutineHelper.launchTask { upgradeVipCoroutine(newVipLevel, model) }
        } else {
            trackConfirmUpgrade("fail", "cancel")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment's own ViewModelStore, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(VipViewModel::class.java)
        val bundle = arguments
        if (bundle != null) {
            fromPage = bundle.getString(EXTRA_KEY_FROM_PAGE)
            tabIndex = bundle.getInt(EXTRA_KEY_TAB_INDEX)
        }
        Analytics.logVipEvent("enter", fromPage)
    }

    /**
     * A failed load is not retried: the loader is hidden, a toast is shown and the host activity
     * is finished.
     */
    private fun onLoadError(e: Throwable) {
        loadingHelper?.pauseAnimationAndDismiss()
        ToastUtils.show(context, R.string.tip_load_data_error)
        val activity = activity
        activity?.finish()
        e.printStackTrace()
    }

    private var plans: List<UserProfile> = emptyList()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created before loadPlans so its animation can start, and attached centered in vip_fm.
        loadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Loading)
        loadingHelper!!.attachToCenter(requireView().findViewById<FrameLayout>(R.id.vip_fm))
        // Observed with viewLifecycleOwner, so callbacks stop once the view is destroyed.
        viewModel.upgradeResult.observe(viewLifecycleOwner, { result: Result<*> -> onUpgradeResult(result) })
        loadPlans()
    }

    /**
     * Runs on first display and again after each successful upgrade; getVipPrices and sortVipTypes
     * both run on the io scheduler.
     */
    fun loadPlans() {
        loadingHelper?.playAndShowAnimation()
        val model = viewModel
        // Member configs are loaded and converted off the main thread, then shown on it
        val observable = Observable.just(0)
                .map { VipViewModel.getVipPrices(it) }
                .map { VipViewModel.sortVipTypes(it) }
                .subscribeOn(AppSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Any error in the chain goes to onLoadError instead of showPlans.
        val subscribe = observable
                .subscribe({ list: List<UserProfile> -> showPlans(list) }) { e: Throwable -> onLoadError(e) }
        // Added to disposables so the load is disposed with the fragment.
        disposables.add(subscribe)
    }

    /**
     * Linear scan returning the first plan whose status equals level, or null, which is also the
     * result before the first load while plans is empty.
     */
    fun findPlanByLevel(level: Int): UserProfile? {
        for (plan in plans) {
            if (level == plan.status) {
                return plan
            }
        }
        return null
    }

    /**
     * Success reruns loadPlans so cards and button reflect the new level; failure sends the
     * throwable's message, or an empty string when it is null, to analytics.
     */
    private fun onUpgradeResult(result: Result<*>) {
        if (result.isSuccess) {
            trackConfirmUpgrade("success", "")
            loadPlans()
        } else {
            val throwable = result.throwable
            val msg = throwable?.message
            trackConfirmUpgrade("fail", msg)
            Logger2.error("Vip", "upgrade vip level failed!")
        }
    }

    fun trackConfirmUpgrade(result: String?, extra: String?) {
        Analytics.logVipEvent("confirmUpgradeMember", result, extra ?: "")
    }

    /**
     * Stores the list, rebuilds one card per plan, restores the initial selection and hides the
     * loader.
     */
    private fun showPlans(plans: List<UserProfile>) {
        this.plans = plans
        // tabIndex is applied again on every load, so a reload after an upgrade selects the
        // initial plan, not the last one clicked.
        selectedIndex = tabIndex
        // Cleared first so a reload doesn't append a second set of cards.
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        val size = plans.size
        for (i in 0 until size) {
            val plan = plans[i]
            val view = inflater.inflate(R.layout.layout_vip_member_card, container, false)
            val cardView: View = view.findViewById(R.id.card_view)
            // Outline clipping and elevation are set only on API 23 and above.
            if (Build.VERSION.SDK_INT >= 23) {
                cardView.outlineProvider = CardOutlineProvider()
                cardView.elevation = cardView.resources.getDimensionPixelSize(R.dimen.vip_elevation).toFloat()
                cardView.clipToOutline = true
            }
            val title: TextView = view.findViewById(R.id.card_title)
            val cardTitle: TextView = view.findViewById(R.id.card_price_title)
            val cardPrice: TextView = view.findViewById(R.id.card_price)
            val cardAddress: TextView = view.findViewById(R.id.card_address)
            val cardPadding: View = view.findViewById(R.id.card_padding)
            title.text = plan.avatar
            cardTitle.text = plan.phone
            // The card price comes from the first item, so items must not be empty.
            val priceValue = plan.items[0].currentPrice
            val priceLabel = "${priceValue}元/月"
            // For a price of 30 the label is 30 followed by the unit suffix; the digit-run regex
            // yields "30", found at index 0, so the span runs from index 2 to the end and the
            // suffix is drawn at 60% size.
            val p = Pattern.compile("-?\\d+")
            val m = p.matcher(priceLabel)
            val priceNumber = StringBuilder()
            while (m.find()) {
                priceNumber.append(m.group())
            }
            val priceLabelNumStr = priceNumber.toString()
            val priceLabelStr = SpannableString(priceLabel)
            priceLabelStr.setSpan(RelativeSizeSpan(0.6f), priceLabel.indexOf(priceLabelNumStr) + priceLabelNumStr.length, priceLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            cardPrice.text = priceLabelStr
            // With no address, the address line is hidden and a padding view takes its place.
            if (!TextUtils.isEmpty(plan.address)) {
                cardAddress.text = plan.address
            } else {
                cardAddress.visibility = View.GONE
                cardPadding.visibility = View.VISIBLE
            }
            // Copies the loop index so each click listener selects its own card.
            val index = i
            view.setOnClickListener { showPlan: View -> onPlanClick(index, showPlan) }
            val bgResId = levelIcons[plans[i].name]
            if (null != bgResId) {
                cardView.setBackgroundResource(bgResId)
            }
            container.addView(view)
        }
        // When tabIndex was UNDEFINED, the last card is chosen; with three plans that is index 2.
        if (selectedIndex == UNDEFINED) {
            selectedIndex = plans.size - 1
        }
        // No animation on first show; later clicks animate.
        selectPlan(selectedIndex, false)
        loadingHelper?.pauseAnimationAndDismiss()
    }

    private fun onPlanClick(index: Int, v: View) {
        selectPlan(index, true)
    }

    /**
     * Applies a choice to the cards, arrow, benefit grid and button; out-of-range indexes change
     * nothing.
     */
    fun selectPlan(index: Int, animate: Boolean) {
        val count = container.childCount
        if (index < count && index >= 0) {
            // Only the first five cards are rescaled; the chosen one grows to 1.1 and the others
            // return to 1.
            for (i in 0 until count.coerceAtMost(5)) {
                val child = container.getChildAt(i)
                val scale = if (i == index) 1.1f else 1f
                if (animate) {
                    child.animate().scaleX(scale).scaleY(scale)
                } else {
                    child.scaleX = scale
                    child.scaleY = scale
                }
            }
            val arrow = arrowView
            val target = container.getChildAt(index)
            // post defers the arrow move until after layout, so getLocationOnScreen and widths
            // reflect the current cards.
            arrow.post { animateToCenter(animate, arrow, target) }
            adapter.items = plans[index].tags
            adapter.notifyDataSetChanged()
            // ownerInfo must be non-null here; its first value becomes the button label, and the
            // button is enabled only when its second value is non-empty.
            actionBtn.text = plans[index].ownerInfo!!.first
            selectedIndex = index
            // The benefit heading is the plan's avatar value followed by a fixed suffix.
            benefitTitleView.text = plans[index].avatar + "权益"
            actionBtn.text = plans[index].ownerInfo!!.first
            actionBtn.isEnabled = !TextUtils.isEmpty(plans[index].ownerInfo!!.second)
            Analytics.logVipEvent("clickMember", plans[index].name)
        }
    }
}
