/*
 * Drives a transfer-status card. render maps each DataStatus state to a thumbnail or a fixed
 * status icon, a title, an optional subtitle and a ButtonBehavior. The ButtonBehavior sets whether
 * the card shows an arrow, a labelled button or nothing, and whether a click reaches the listener
 * passed to setOnBehaviorClick. Statuses come from cardStore: start and stop control its
 * observation, while subscribeOnResume and unsubscribeOnPause attach and detach the main-thread
 * subscription that calls render. Every view is looked up once from root at construction, so root
 * must already contain those ids.
 */
package app.datastatus

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.di.SpaceComponents
import app.util.ui.ScreenUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DataStatusIndicator(private val root: ViewGroup) {

    private val context: Context =  root.context
    private val cardStore = DataStatusIndicator2("datacard")
    /**
     * Holds the status subscription made in subscribeOnResume; clear() disposes it but keeps the
     * container usable, so the resume/pause pair can repeat.
     */
    private var disposables = CompositeDisposable()

    private val thumbnailView: ImageView = root.findViewById<ImageView>(R.id.img_indicator)
    private val messageText: TextView = root.findViewById<TextView>(R.id.tv_msg)
    private val subMessageText: TextView = root.findViewById<TextView>(R.id.tv_sub_msg)
    private val arrowIcon: ImageView = root.findViewById<ImageView>(R.id.ic_arrow)
    private val jumpButton: TextView = root.findViewById<TextView>(R.id.btn_jump_to)

    private var uploadingAssetId: String? = null
    private var downloadingAssetId: String? = null

    /**
     * Only the three RUNNING_UPLOAD/DOWNLOAD states go through showThumbnailStatus, which always
     * uses the Arrow behaviour. Every other state shows a drawable through showStatusIcon with its
     * own behaviour. A null subtitle, as for HOLDING_QUOTA, ERR_SYNC and AUTOBACKUP_DISABLE, hides
     * the subtitle row.
     */
    fun render(status: DataStatus) {
        when (status.state) {
            DataStatus.State.RUNNING_UPLOAD -> {
                showThumbnailStatus(
                    findAsset(uploadingAssetId),
                    context.getString(R.string.data_status_indicator_uploading),
                    context.getString(R.string.data_status_indicator_number_left, status.count)
                )
            }
            DataStatus.State.RUNNING_DOWNLOAD -> {
                showThumbnailStatus(
                    findAsset(downloadingAssetId),
                    context.getString(R.string.data_status_indicator_downloading),
                    context.getString(R.string.data_status_indicator_number_left, status.count)
                )
            }
            // The upload asset wins when both ids are set; the download asset is used only when
            // the upload id is null.
            DataStatus.State.RUNNING_UP_AND_DOWNLOAD -> {
                showThumbnailStatus(
                    findAsset(uploadingAssetId ?: downloadingAssetId),
                    context.getString(R.string.data_status_indicator_uploading_and_downloading),
                    context.getString(R.string.data_status_indicator_number_left, status.count)
                )
            }
            DataStatus.State.IDLE -> showStatusIcon(R.drawable.ic_transmit_done,
                context.getString(R.string.data_status_indicator_manage_transmit),
                context.getString(R.string.data_status_indicator_all_tasks_complete),
                ButtonBehavior.Arrow
            )
            DataStatus.State.RUNNING_SYNC -> showStatusIcon(R.drawable.ic_data_syncing,
                context.getString(R.string.data_status_indicator_data_syncing),
                context.getString(R.string.data_status_indicator_plz_wait_for_syncing_complete),
                ButtonBehavior.GoToSyncState
            )
            DataStatus.State.HOLDING_UPLOAD -> showStatusIcon(R.drawable.ic_holding,
                context.getString(R.string.data_status_indicator_upload_holding),
                getReasonText(status),
                ButtonBehavior.Arrow
            )
            DataStatus.State.HOLDING_DOWNLOAD -> showStatusIcon(R.drawable.ic_holding,
                context.getString(R.string.data_status_indicator_download_holding),
                getReasonText(status),
                ButtonBehavior.Arrow
            )
            DataStatus.State.HOLDING_UP_AND_DOWNLOAD -> showStatusIcon(R.drawable.ic_holding,
                context.getString(R.string.data_status_indicator_holding),
                getReasonText(status),
                ButtonBehavior.Arrow
            )
            DataStatus.State.HOLDING_QUOTA -> showStatusIcon(R.drawable.ic_cloud_quota_not_enough,
                context.getString(R.string.data_status_indicator_cloud_quota_no_enough),
                null,
                ButtonBehavior.UpgradeVipLevel
            )
            DataStatus.State.ERR_SYNC -> showStatusIcon(R.drawable.ic_transmit_err,
                context.getString(R.string.data_status_indicator_data_syncing_err),
                null,
                ButtonBehavior.None
            )
            // The count is appended to the title as well as shown in the subtitle, so count 3
            // gives the backup-error text followed by " (3)".
            DataStatus.State.ERR_UPLOAD -> showStatusIcon(R.drawable.ic_transmit_err,
                context.getString(R.string.settings_backup_error) + " (${status.count})",
                context.getString(R.string.data_status_indicator_number_upload_failed, status.count),
                ButtonBehavior.SeeDetail
            )
            DataStatus.State.ERR_DOWNLOAD -> showStatusIcon(R.drawable.ic_transmit_err,
                context.getString(R.string.data_status_indicator_download_error) + " (${status.count})",
                context.getString(R.string.data_status_indicator_number_download_failed, status.count),
                ButtonBehavior.SeeDetail
            )
            DataStatus.State.ERR_UP_AND_DOWN -> showStatusIcon(R.drawable.ic_transmit_err,
                context.getString(R.string.data_status_indicator_transmit_error),
                context.getString(R.string.data_status_indicator_number_transmit_failed, status.count),
                ButtonBehavior.SeeDetail
            )
            DataStatus.State.AUTOBACKUP_DISABLE -> showStatusIcon(R.drawable.ic_auto_backup_disabled,
                context.getString(R.string.settings_backup_not_open),
                null,
                ButtonBehavior.GoToSetting
            )
        }
    }

    /**
     * A null id returns null without querying the default space's task manager, so no thumbnail
     * load starts.
     */
    private fun findAsset(id: String?): AssetEntry? {
        if (id == null) return null
        return SpaceComponents.getDefaultSpaceComponent()
            .getSpaceTaskManager().getEntry(id)
    }

    fun showThumbnailStatus(asset: AssetEntry?, message: CharSequence, subMsg: CharSequence?) {
        val size = ScreenUtils.dpToPx(context, 46f)
        val assetEntry = asset?.let { GlideAssetEntry(it, size, size) }
        // The load is skipped when there is no asset or the activity check fails. The previous
        // drawable then stays in thumbnailView while the texts still change.
        assetEntry?.takeIf { ImageLoader.isActivityAlive(context) }?.let { entry ->
            Glide.with(root).asDrawable().load(entry)
                .apply(ImageLoader.getDefaultOptions().transform(CenterCrop(), RoundedCorners(ImageLoader.getCornerRadius(context)))).into(thumbnailView)
        }
        messageText.text = message
        // An empty subtitle counts as absent, so an empty reason from getReasonText hides the row
        // instead of leaving a blank line.
        if (subMsg.isNullOrEmpty()) {
            subMessageText.visibility = View.GONE
        } else {
            subMessageText.text = subMsg
            subMessageText.visibility = View.VISIBLE
        }
        arrowIcon.visibility = View.VISIBLE
        jumpButton.visibility = View.GONE
        // Running transfers are always clickable with Arrow, so the listener receives Arrow for
        // any of them.
        applyBehavior(ButtonBehavior.Arrow)
    }

    private fun showStatusIcon(resId: Int, message: CharSequence, subMessage: CharSequence?, behavior: ButtonBehavior) {
        Glide.with(root).load(resId).into(thumbnailView)
        messageText.text = message
        if (subMessage.isNullOrEmpty()) {
            subMessageText.visibility = View.GONE
        } else {
            subMessageText.text = subMessage
            subMessageText.visibility = View.VISIBLE
        }
        // With hasAction false, neither the arrow nor the button shows. With labelRes null, only
        // the arrow shows. With a label, the button takes the place of the arrow.
        if (!behavior.hasAction) {
            arrowIcon.visibility = View.GONE
            jumpButton.visibility = View.GONE
        } else if (behavior.labelRes == null) {
            arrowIcon.visibility = View.VISIBLE
            jumpButton.visibility = View.GONE
        } else {
            arrowIcon.visibility = View.GONE
            jumpButton.setText(behavior.labelRes)
            jumpButton.visibility = View.VISIBLE
        }
        applyBehavior(behavior)
    }

    /**
     * For every behaviour except None, a fresh listener replaces the old one and captures the
     * current behaviour. onBehaviorClick is read at click time, so a listener set after render
     * still takes effect.
     */
    private fun applyBehavior(behavior: ButtonBehavior) {
        when (behavior) {
            ButtonBehavior.None -> {
                root.isClickable = false
            }
            else -> {
                root.isClickable = true
                root.setOnClickListener { onBehaviorClick?.invoke(behavior) }
            }
        }
    }

    /**
     * Null until setOnBehaviorClick is called; clicks before then do nothing.
     */
    private var onBehaviorClick: ((ButtonBehavior) -> Unit)? = null

    fun setOnBehaviorClick(listener: (ButtonBehavior) -> Unit) {
        onBehaviorClick = listener
    }

    fun start() {
        cardStore.startObserve()
    }

    fun stop() {
        cardStore.stopObserve()
    }

    /**
     * render touches views, so statuses are moved to the main thread first. Each call adds another
     * subscription, so it should be paired with unsubscribeOnPause to avoid rendering the same
     * status twice.
     */
    fun subscribeOnResume() {
        disposables.add(cardStore.statusObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { status -> render(status) })
    }

    fun unsubscribeOnPause() {
        disposables.clear()
    }

    /**
     * hasAction decides clickability and labelRes picks between the arrow (null) and a text
     * button. SeeDetail and GoToSyncState share a label but stay distinct values for the click
     * listener.
     */
    enum class ButtonBehavior(
        val hasAction: Boolean,
        val labelRes: Int?
    ) {
        None(false, null),
        Arrow(true, null),
        GoToSetting(true, R.string.general_goto_settings),
        SeeDetail(true, R.string.general_see),
        UpgradeVipLevel(true, R.string.general_upgrade_vip_level),
        GoToSyncState(true, R.string.general_see)
    }

    /**
     * Bits are tested in a fixed order and the first set bit wins. For example, reasonCode 0x06
     * has both 0x02 and 0x04 set and yields the Wi-Fi message. Bit 0x01 alone matches no branch
     * and yields "", which hides the subtitle.
     */
    private fun getReasonText(status: DataStatus): CharSequence {
        return when {
            (status.reasonCode and 0x02) > 0 -> {
                "连接WIFI后恢复传输"
            }
            (status.reasonCode and 0x04) > 0 -> {
                "连接网络后恢复传输"
            }
            (status.reasonCode and 0x08) > 0 -> {
                "低电量，充电后恢复传输"
            }
            (status.reasonCode and 0x10) > 0 -> {
                "云端空间不足"
            }
            (status.reasonCode and 0x20) > 0 -> {
                "等待数据同步"
            }
            // A code of zero is treated the same as the 0x40 bit, so a HOLDING state without a
            // reason still shows the manual-pause text.
            status.reasonCode == 0 || (status.reasonCode and 0x40) > 0 -> {
                "已手动暂停"
            }
            else -> ""
        }
    }

}
