/*
 * Shows the signed-in user's avatar and a transfer or sync status in a toolbar, either as text
 * with a progress bar or, in compact mode, as a single small icon. The constructor looks up the
 * child views and picks which ticker is visible. subscribe() then opens two Rx streams, the
 * profile load and the status updates, each run on the io scheduler and delivered on the main
 * thread, and only then starts the indicator. Each status update clears the views, draws that
 * state, and may report an analytics event. dispose() ends both streams through the shared
 * CompositeDisposable and stops the indicator.
 */
package app.datastatus

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.asset.glide.ImageLoader
import app.di.SpaceComponents
import app.login.model.ProfileManager
import app.transfer.avatar.AvatarLoader
import app.space.router.SpaceRouter
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.presentation.R
import cn.lorriren.user.domain.entity.Profile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * mRoot must contain every view id looked up below, or findViewById fails during construction.
 * compact is fixed for the presenter's whole life and picks between the icon-only layout and the
 * text layout in every method that draws.
 */
class TopbarPresenter(val mRoot: ViewGroup, val compact: Boolean) {

    /**
     * Source of the status stream read in subscribe(); its observing is started there and stopped
     * in dispose().
     */
    var statusPresenter = DataStatusIndicator2(from = "topbar")
    val disposables = CompositeDisposable()

    val ticker: View = mRoot.findViewById(R.id.ticker)
    val notification: TextView = mRoot.findViewById(R.id.notification)
    val statusText: TextView = mRoot.findViewById(R.id.statusText)
    val progressBar: ProgressBar = mRoot.findViewById(R.id.progress_bar)
    val avatar: ImageView = mRoot.findViewById(R.id.avatar)
    val feedbackRedDot: View = mRoot.findViewById(R.id.feedback_red_dot)
    val tickerMini: ImageView = mRoot.findViewById(R.id.ticker_mini)

    /**
     * Holds the last status that was reported to analytics, not the last one shown. It changes
     * only for holding, error and auto-backup-disabled states. So HOLDING_UPLOAD, then
     * RUNNING_UPLOAD, then HOLDING_UPLOAD again reports just once, because the second holding
     * state equals this value.
     */
    var lastStatus: DataStatus? = null

    init {
        // Tapping anywhere in the bar opens app settings; if no router delegate is set, the safe
        // call makes the tap do nothing.
        mRoot.setOnClickListener {
            SpaceRouter.delegate?.openAppSettings(mRoot.context)
        }

        // Only one ticker is ever visible, chosen once here by layout mode.
        if (compact){
            ticker.visibility = View.GONE
            tickerMini.visibility = View.VISIBLE
        } else {
            ticker.visibility = View.VISIBLE
            tickerMini.visibility = View.GONE
        }
    }


    /**
     * Both subscriptions are added before startObserve(), so a status emitted as soon as observing
     * starts already has a subscriber. Rx ends a stream after its error callback, so after a
     * logged error that stream sends no more updates.
     */
    fun subscribe() {
        disposables.add(SpaceComponents.getDefaultSpaceComponent().profile
            .loadProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ profile ->
                onProfileLoaded(profile)
            }, { e ->
                logProfileError(e)
            }))

        // Every status emission goes to onStatusChanged on the main thread, which is where the
        // views may be touched.
        disposables.add(statusPresenter.statusObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status ->
                onStatusChanged(status)
            }, { e ->
                logStatusError(e)
            }))

        // Observing starts last, after the status subscription is in place.
        statusPresenter.startObserve()
    }

    private fun onProfileLoaded(profile: Profile) {
        // The avatar url is built for the signed-in user, not read from the emitted profile
        ImageLoader.loadImage(
            mRoot.context, AvatarLoader.buildAvatarUrl(ProfileManager.currentUser().id), ImageLoader.getDefaultOptions()
                .placeholder(ImageLoader.placeholderRes)
                .fallback(ImageLoader.fallbackRes), avatar
        )
    }

    /**
     * Only logs the message; the avatar view keeps whatever it showed before.
     */
    private fun logProfileError(e: Throwable) {
        Logger2.error("TopbarViewPresenter", "err:${e.localizedMessage}")
    }

    private fun logStatusError(e: Throwable) {
        Logger2.error("TopbarViewPresenter", "err:${e.localizedMessage}")
    }

    /**
     * Clears the views first so that what one state shows never carries over to the next. In
     * compact mode the clearing hides the icon, and each branch shows it again with its own
     * drawable. States with no branch fall into else and stay cleared.
     */
    private fun onStatusChanged(status: DataStatus) {
        resetViews()
        when (status.state) {
            DataStatus.State.IDLE -> {
                resetViews()
            }

            DataStatus.State.RUNNING_DOWNLOAD -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_down)
                } else {
                    // status.count is formatted into the string, e.g. a count of 3 gives the
                    // download text with 3 filled in.
                    val str: String = mRoot.context.getString(R.string.download_running_count, status.count)
                    showProgress()
                    showText(str, true)
                }
            }
            DataStatus.State.RUNNING_UPLOAD -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_up)
                } else {
                    val str: String =
                        mRoot.context.getString(R.string.sync_syncingNotification_description, status.count)
                    showProgress()
                    showText(str, true)
                }
            }
            DataStatus.State.RUNNING_UP_AND_DOWNLOAD -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_up_down)
                } else {
                    val str: String =
                        mRoot.context.getString(R.string.data_status_indicator_up_and_down, status.count)
                    showProgress()
                    showText(str, true)
                }
            }
            DataStatus.State.RUNNING_SYNC -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_up_down)
                } else {
                    val str: String =
                        mRoot.context.getString(R.string.sync_is_syncing)
                    showProgress()
                    showText(str, true)
                }
            }
            DataStatus.State.HOLDING_DOWNLOAD -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_pause)
                } else {
                    // Clears again before the holding style; holding states show text only and no
                    // progress bar.
                    resetViews()
                    statusText.setTextColor(statusText.resources.getColor(R.color.black))
                    val str: String =
                        mRoot.context.getString(R.string.data_status_indicator_download_holding)
                    showText(str, true)
                }
            }
            DataStatus.State.HOLDING_UPLOAD -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_pause)
                } else {
                    resetViews()
                    statusText.setTextColor(statusText.resources.getColor(R.color.black))
                    val str: String =
                        mRoot.context.getString(R.string.data_status_indicator_upload_holding)
                    showText(str, true)
                }
            }
            DataStatus.State.HOLDING_UP_AND_DOWNLOAD -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_pause)
                } else {
                    resetViews()
                    statusText.setTextColor(statusText.resources.getColor(R.color.black))
                    val str: String =
                        mRoot.context.getString(R.string.data_status_indicator_holding)
                    showText(str, true)
                }
            }
            DataStatus.State.HOLDING_QUOTA -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_pause)
                } else {
                    resetViews()
                    statusText.setTextColor(statusText.resources.getColor(R.color.black))
                    val str: String =
                        mRoot.context.getString(R.string.settings_backup_pause_for_not_enough_capacity)
                    showText(str, true)
                }
            }

            DataStatus.State.AUTOBACKUP_DISABLE -> {
                if (compact){
                    tickerMini.visibility = View.GONE
                } else {
                    resetViews()
                    statusText.setTextColor(statusText.resources.getColor(R.color.black))
                    val str: String = mRoot.context.getString(R.string.settings_backup_not_open)
                    showText(str, true)
                }
            }

            // Error branches set no text colour, so the text keeps the colour it already had.
            DataStatus.State.ERR_DOWNLOAD -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_err)
                } else {
                    val str: String =
                        mRoot.context.getString(R.string.data_status_indicator_download_error)
                    showText(str, true)
                }
            }
            DataStatus.State.ERR_UPLOAD -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_err)
                } else {
                    val str: String = mRoot.context.getString(R.string.settings_backup_error)
                    showText(str, true)
                }
            }
            DataStatus.State.ERR_UP_AND_DOWN -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_err)
                } else {
                    val str: String =
                        mRoot.context.getString(R.string.data_status_indicator_transmit_error)
                    showText(str, true)
                }
            }
            DataStatus.State.ERR_SYNC -> {
                if (compact){
                    tickerMini.visibility = View.VISIBLE
                    tickerMini.setImageResource(R.drawable.ic_transmiting_err)
                } else {
                    val str: String =
                        mRoot.context.getString(R.string.data_status_indicator_data_syncing_err)
                    showText(str, true)
                }
            }
            else -> {
                //noop
            }
        }


        // Do trace code
        if (status.state != lastStatus?.state) {
            // Only holding, error and auto-backup-disabled states are reported, and only when the
            // state differs from the last reported one. Running and idle states neither report nor
            // update lastStatus.
            when (status.state){
                DataStatus.State.HOLDING_UPLOAD,
                DataStatus.State.HOLDING_DOWNLOAD,
                DataStatus.State.HOLDING_UP_AND_DOWNLOAD,
                DataStatus.State.HOLDING_QUOTA,

                DataStatus.State.ERR_DOWNLOAD,
                DataStatus.State.ERR_UPLOAD,
                DataStatus.State.ERR_UP_AND_DOWN,
                DataStatus.State.ERR_SYNC,

                DataStatus.State.AUTOBACKUP_DISABLE -> {
                    lastStatus = status
                    Analytics.report(AnalyticsEvent.DATA_STATUS, "show", status.state.name)
                }
                else -> {}
            }
        }
    }

    /**
     * Makes the progress bar visible after clearing; callers then add the text through showText.
     */
    private fun showProgress() {
        resetViews()
        statusText.setTextColor(statusText.resources.getColor(R.color.black))
        progressBar.visibility = View.VISIBLE
    }


    /**
     * Sets the text, then animates the view's width from its current width to the width the new
     * text needs. A width of 120 px going to 200 px grows over 500 ms.
     */
    private fun showText(text: String, withTicker: Boolean) {
        val animDuration = 500

        val paddingStart = if (withTicker) mRoot.resources.getDimensionPixelSize(R.dimen.toolbar_ticker_notification_margin) else 0
        // With the ticker, the start padding leaves room for the ticker on the left and a small
        // end padding follows the text; without it, both are 0.
        val paddingEnd = if (withTicker) mRoot.resources.getDimensionPixelSize(R.dimen.dp4) else 0

        val oldWidth = statusText.width
        statusText.text = text
        statusText.setPadding(paddingStart, 0, paddingEnd, 0)
        // Measuring with no limit gives the natural width of the new text plus its padding. That
        // width is the animation's end value.
        statusText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        val newWidth = statusText.measuredWidth;

        // Each update writes the animated value into the layout params and asks for a new layout,
        // so the bar resizes smoothly. The last value is newWidth, so the view keeps a fixed width
        // from then on.
        val anim = ValueAnimator.ofInt(oldWidth, newWidth)
        anim.duration = animDuration.toLong()
        anim.interpolator = AccelerateDecelerateInterpolator();
        anim.addUpdateListener { valueAnimator ->
            val layoutParams = statusText.layoutParams
            layoutParams.width = valueAnimator.animatedValue as Int
            statusText.requestLayout()
        }

        anim.start()
    }

    /**
     * In compact mode only the icon is hidden; the text, progress bar and notification are left as
     * they are. Otherwise the text is emptied with no padding, which animates its width down to
     * that of empty text.
     */
    private fun resetViews() {
        if (compact){
            tickerMini.visibility = View.GONE
            return
        }

        showText("", false)
        progressBar.visibility = View.GONE
        notification.visibility = View.GONE
    }


    /**
     * A disposed CompositeDisposable disposes anything added to it later. So after this call,
     * subscribe() on the same instance gets no updates, and a new presenter is needed.
     */
    fun dispose(){
        disposables.dispose()
        statusPresenter.stopObserve()
    }
}
