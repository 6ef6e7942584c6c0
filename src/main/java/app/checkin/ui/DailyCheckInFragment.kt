/*
 * Shows the daily check-in screen: it loads check-in info through DailyCheckInViewModel, fills a
 * reward-rule grid and a VIP list from it, then requests a check-in and shows its result or
 * failure. Control runs from onActivityCreated to the loadCheckInInfo subscription and then to
 * bindCheckInInfo. bindCheckInInfo registers observers on checkInResult and failureEvent before
 * calling checkIn, so a value posted by checkIn reaches showCheckInResult or showCheckInFailure. A
 * LoadingHelper is shown while loading and during the check-in, and is dismissed by binding, a
 * load error, a result or a failure. The nested adapters both read the same CheckInInfo.
 */
package app.checkin.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.login.model.ProfileManager
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.config.LabelDetailPair
import app.config.NameValuePair
import app.config.ScheduleRule
import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.LoadingHelper
import app.util.CommonHelpers
import io.reactivex.functions.Consumer

class DailyCheckInFragment : AbsFragment() {

    lateinit var titleUpper: TextView
    lateinit var subTitleUpper: TextView
    lateinit var ruleRecyclerView: RecyclerView
    lateinit var titleLower: TextView
    lateinit var vipRecyclerView: RecyclerView
    lateinit var mbGotSoFar: TextView

    lateinit var daysInARow: TextView
    lateinit var topInfoBtn: Button
    lateinit var popUpCheckInResult: ViewGroup
    lateinit var popUpSubtitle: TextView
    lateinit var popUpTitle: TextView
    lateinit var checkinThumb: SwitchCompat

    /**
     * Null until onActivityCreated builds it; every use goes through ?. so calls made before then
     * do nothing.
     */
    private var loadingHelper: LoadingHelper? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance is returned
     * across configuration changes.
     */
    lateinit var viewModel: DailyCheckInViewModel

    override fun getLayoutId(): Int = R.layout.fragment_daily_check_inc

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(DailyCheckInViewModel::class.java)
        // The lateinit views are looked up here, after super.onActivityCreated, and must all be
        // set before bindCheckInInfo runs; binding only starts from the subscription below, so
        // that order holds.
        topInfoBtn = requireView().findViewById(R.id.daily_check_in_top_info)
        titleUpper = requireView().findViewById(R.id.daily_check_in_title_upper)
        subTitleUpper = requireView().findViewById(R.id.daily_check_in_subtitle)
        ruleRecyclerView = requireView().findViewById(R.id.rule_recycler_view)
        titleLower = requireView().findViewById(R.id.daily_check_in_title_lower)
        vipRecyclerView = requireView().findViewById(R.id.vip_recycler_view)
        mbGotSoFar = requireView().findViewById(R.id.mb_got_so_far)
        daysInARow = requireView().findViewById(R.id.days_in_a_row)
        popUpCheckInResult = requireView().findViewById(R.id.pop_up_check_in_result)
        popUpSubtitle = requireView().findViewById(R.id.pop_up_subtitle)
        popUpTitle = requireView().findViewById(R.id.pop_up_title)
        checkinThumb = requireView().findViewById(R.id.checkin_thumb)

        loadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Loading)
        loadingHelper?.attachToCenter(requireView().findViewById(R.id.daily_check_in_fm))
        loadingHelper?.playAndShowAnimation()
        // The subscription is kept in disposables; on success the loaded CheckInInfo goes to
        // bindCheckInInfo.
        disposables.add(viewModel.loadCheckInInfo().subscribe(
            Consumer { bindCheckInInfo(it) },
            // on error, hide the loading view and log the error
            Consumer { showLoadError(it) }
        ))
    }

    private fun showLoadError(t: Throwable) {
        loadingHelper?.pauseAnimationAndDismiss()
        t.printStackTrace()
    }

    /**
     * Observers are registered before checkIn is called, so a value it posts is delivered;
     * observing with viewLifecycleOwner stops updates once the view is destroyed. The loading view
     * is shown again for the check-in, dismissed at the end of this method and dismissed again by
     * the result or failure handler.
     */
    fun bindCheckInInfo(checkInInfo: CheckInInfo) {
        viewModel.checkInResult.observe(viewLifecycleOwner, { info -> showCheckInResult(info) })
        viewModel.failureEvent.observe(viewLifecycleOwner, { failed -> showCheckInFailure(failed) })

        loadingHelper?.playAndShowAnimation()
        viewModel.checkIn()
        popUpCheckInResult.setOnTouchListener { view, event -> hideOnTouch(view, event) }
        // The tag is set before the listener is attached; onThumbCheckedChanged forwards a change
        // to the view model only while the tag is non-null.
        checkinThumb.tag = "available"
        checkinThumb.setOnCheckedChangeListener { _, isChecked ->
            onThumbCheckedChanged(isChecked)
        }
        titleUpper.text = checkInInfo.rewardRuleTitle
        subTitleUpper.text = checkInInfo.rewardRuleContent
        titleLower.text = checkInInfo.memberListTitle
        ruleRecyclerView.adapter =
            RuleAdapter(
                checkInInfo
            )
        // Four columns with 7 px gaps and no outer edge; the span count passed to the decoration
        // must match the grid's 4 columns.
        ruleRecyclerView.layoutManager = GridLayoutManager(activity, 4)
        ruleRecyclerView.addItemDecoration(GridSpacingDecoration(4, 7, false))
        // The VIP level is read once here, so the adapter does not see later profile changes.
        vipRecyclerView.adapter =
            VipAdapter(
                checkInInfo,
                ProfileManager.getProfile().vipLevel
            )
        vipRecyclerView.layoutManager = LinearLayoutManager(activity)
        loadingHelper?.pauseAnimationAndDismiss()
    }

    /**
     * Shows a ScheduleRule: ruleId, startTime and endTime are displayed in MB by dividing twice by
     * 1024 with integer division, so 5242880 shows as 5 and anything under 1048576 shows as 0. The
     * popup appears only when enabled is true; the counters, top button and switch are updated
     * either way.
     */
    private fun showCheckInResult(result: ScheduleRule) {
        loadingHelper?.pauseAnimationAndDismiss()
        if (result.enabled) {
            val select_reward = StringBuilder("签到成功 您已获得")
                .append(result.ruleId / 1024 / 1024)
                .append("MB")
                .toString()
            popUpTitle.text = select_reward
            // A null label leaves the popup subtitle unchanged.
            result.label?.let {
                popUpSubtitle.text = it
            }
            Analytics.logEvent("signPopup")
            popUpCheckInResult.visibility = View.VISIBLE
        }

        val viplevel = ProfileManager.getProfile().vipLevel
        // Maps the profile's vipLevel to the top button icon: 1 is basic, 2 is senior, 3 is
        // intermediate, and any other value gets the non-VIP icon.
        val buttonIcon = when (viplevel) {
            1 -> R.drawable.ic_vip_basic
            2 -> R.drawable.ic_vip_senior
            3 -> R.drawable.ic_vip_intermediate
            else -> R.drawable.ic_not_vip
        }
        val image = requireContext().resources.getDrawable(buttonIcon)
        // setCompoundDrawables draws at the drawable's bounds, so the 100×100 px bounds must be
        // set first.
        image.setBounds(0, 0, 100, 100)
        topInfoBtn.setCompoundDrawables(image, null, null, null)

        val gotSofarMB: String = (result.startTime / 1024 / 1024).toString() + "MB"
        val days_in_a_row: String = StringBuilder("已连续签到")
            .append(result.repeatCount)
            .append('天')
            .toString()
        val remainMB: String = StringBuilder("明日可领")
            .append(
                result.endTime / 1024 / 1024
            )
            .append("MB")
            .toString()
        mbGotSoFar.text = gotSofarMB
        daysInARow.text = days_in_a_row
        topInfoBtn.text = remainMB
        // A positive priority turns the switch on; because the listener from bindCheckInInfo is
        // attached and the tag is set, a change made here is also forwarded to
        // updateCheckInSwitch.
        checkinThumb.isChecked = result.priority > 0
    }

    /**
     * Acts only on true. Both the positive button and dismissing the dialog finish the hosting
     * activity, so a failed check-in closes the screen.
     */
    private fun showCheckInFailure(failed: Boolean) {
        if (failed) {
            loadingHelper?.pauseAnimationAndDismiss()
            val dialog: Dialog = AlertDialog.Builder(requireActivity()).setTitle("签到失败")
                .setMessage("网络错误, 请检查网络配置")
                .setPositiveButton("确定") { _, _ -> requireActivity().finish() }
                .setOnDismissListener { requireActivity().finish() }
                .create()
            // The dialog is shown through CommonHelpers.showDialogUnlessFinishing rather than dialog.show().
            CommonHelpers.showDialogUnlessFinishing(activity, dialog)
        }
    }

    private fun onThumbCheckedChanged(isChecked: Boolean) {
        // the tag is only set once the check-in info has been bound
        if (checkinThumb.tag != null) {
            viewModel.updateCheckInSwitch(isChecked)
        }
    }

    /**
     * Splits spacing across the columns of a grid so each gap between neighbouring items adds up
     * to spacing. With spanCount 4, spacing 7 and includeEdge false, integer division gives
     * left/right offsets of 0/6, 1/4, 3/2 and 5/0 for columns 0 to 3, so each inner gap is 6+1,
     * 4+3 or 2+5 = 7 and the outer edges get 0.
     */
    class GridSpacingDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position: Int = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            // With edges included, the first column gets the full spacing on its left and the last
            // column the full spacing on its right; only the first row gets a top offset, and
            // every item gets a bottom offset.
            if (includeEdge) {
                outRect.left =
                    spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right =
                    spacing - (column + 1) * spacing / spanCount
                // Without edges, spacing goes above every row except the first, so the top of the
                // grid has no gap.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Shows one cell per entry of rewardRuleList; the list is dereferenced with !!, so a null list
     * throws when the count or an item is read.
     */
    class RuleAdapter(private val checkInInfo: CheckInInfo) : RecyclerView.Adapter<RuleAdapter.RuleViewHolder>() {
        override fun getItemCount(): Int = checkInInfo.rewardRuleList!!.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleViewHolder {
            return RuleViewHolder(parent, R.layout.item_daily_check_in_rule)
        }

        override fun onBindViewHolder(holder: RuleViewHolder, position: Int) {
            val item: NameValuePair? = checkInInfo.rewardRuleList!![position]
            // A null entry leaves the recycled holder showing whatever it was last bound to.
            item?.let {
                holder.dayNo.text = it.name
                holder.rewardInfo.text = it.value
            }
        }

        inner class RuleViewHolder(parent: ViewGroup, layoutId: Int) :
            RuleViewHolderBase(parent, layoutId) {
            var dayNo: TextView = itemView.findViewById(R.id.item_day_no)
            var rewardInfo: TextView = itemView.findViewById(R.id.item_reward_info)
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the item view itself.
     */
    abstract class RuleViewHolderBase : RecyclerView.ViewHolder {
        constructor(parent: ViewGroup, layoutId: Int) : super(
            LayoutInflater.from(
                parent.context
            ).inflate(layoutId, parent, false) as View
        ) {
        }
    }

    /**
     * Inflates the same way as RuleViewHolderBase and serves as the base of VipViewHolder.
     */
    abstract class VipViewHolderBase : RecyclerView.ViewHolder {
        constructor(parent: ViewGroup, layoutId: Int) : super(
            LayoutInflater.from(
                parent.context
            ).inflate(layoutId, parent, false) as View
        ) {
        }
    }

    /**
     * Shows one row per memberListData entry and sets buttons by the VIP level. Level 1 completes
     * row 0; level 2 hides rows 0 and 1 and completes all other rows; level 3 hides row 0 and
     * completes row 1; other levels leave every button as inflated.
     */
    class VipAdapter(private val checkInInfo: CheckInInfo, private val vipLevel: Int) :
        RecyclerView.Adapter<VipAdapter.VipViewHolder>() {
        override fun getItemCount(): Int = checkInInfo.memberListData!!.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipViewHolder {
            return VipViewHolder(parent, R.layout.item_daily_check_in_vip)
        }

        override fun onBindViewHolder(holder: VipViewHolder, position: Int) {
            val item = checkInInfo.memberListData!![position]
            // The listener captures the position of this binding, which onVipButtonClick turns
            // into a VIP type.
            holder.button.setOnClickListener { holder.onVipButtonClick(position, it) }
            if (vipLevel == 1 && position == 0) {
                markCompleted(holder.button, holder.itemView.context)
            }
            if (vipLevel == 2) {
                if (position == 0 || position == 1) {
                    holder.button.visibility = View.INVISIBLE
                } else {
                    markCompleted(holder.button, holder.itemView.context)
                }
            }
            if (vipLevel == 3) {
                if (position == 0) {
                    holder.button.visibility = View.INVISIBLE
                }
                if (position == 1) {
                    markCompleted(holder.button, holder.itemView.context)
                }
            }
            holder.title.text = item.label
            holder.subtitle.text = item.detail
            // Row icons depend on position only: 0 is basic, 1 is intermediate, and any later row
            // is senior.
            holder.icon.setImageResource(
                when (position) {
                    0 -> R.drawable.ic_vip_type_basic
                    1 -> R.drawable.ic_vip_type_intermediate
                    else -> R.drawable.ic_vip_type_senior
                }
            )
        }

        /**
         * Replaces the text and background and makes the button stop responding to clicks.
         */
        private fun markCompleted(button: Button, context: Context) {
            button.text = "已完成"
            button.isClickable = false
            button.background = context.resources.getDrawable(R.drawable.bg_vip_completed)
        }

        inner class VipViewHolder(parent: ViewGroup, layoutId: Int) :
            VipViewHolderBase(parent, layoutId) {
            var icon: ImageView = itemView.findViewById(R.id.item_vip_icon)
            var title: TextView = itemView.findViewById(R.id.item_vip_title)
            var subtitle: TextView = itemView.findViewById(R.id.item_vip_subtitle)
            var button: Button = itemView.findViewById(R.id.item_vip_btn)

            /**
             * Logs the analytics event with the type for index 0 to 2, or an empty type for any
             * other index. It then opens the VIP screen through SpaceRouter's delegate with source
             * "checkin" and the same index; nothing opens when the delegate is null.
             */
            fun onVipButtonClick(index: Int, view: View) {
                val vipType: String = when (index) {
                    0 -> "basic"
                    1 -> "intermediate"
                    2 -> "senior"
                    else -> ""
                }
                Analytics.logEventWithType("signInVip", vipType)
                val context = view.context
                val delegate = SpaceRouter.delegate
                delegate?.openVip(context, "checkin", index)
            }
        }
    }

    companion object {
        @JvmStatic
        private fun hideOnTouch(view: View, event: MotionEvent): Boolean {
            view.visibility = View.INVISIBLE
            return true
        }
    }
}
