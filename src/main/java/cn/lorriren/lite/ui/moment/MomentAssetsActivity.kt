/*
 * Displays one moment, named by the "moment_id" intent extra, as a cover header above a photo
 * mosaic fragment and a movie preview fragment. onCreate checks the ID, adds the fragments and
 * shifts the cover upward once its height is known. onResume loads the moment through
 * MomentViewModel, reading the cover asset off the main thread, then stores it, draws the cover
 * and titles and tells the preview to prepare its photos. As an AssetListView the activity
 * receives templates and a material, picks one template at random, passes both to the preview
 * fragment and supplies the moment's assets, which are listed once and cached. Both play buttons
 * open the movie template screen with those assets and the chosen template ID.
 */
package cn.lorriren.lite.ui.moment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.moment.MomentEntry
import app.gallery.ui.mask.MaskTransformation
import app.space.router.SpaceRouter
import app.space.tracking.SpaceStatTracker
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.callback.SynoRioMaterial
import app.callback.SynoRioTemplate
import app.moment.list.MomentItemsHelper
import app.moment.list.MomentPhotoFragment
import app.album.model.AssetListView
import app.util.Logger2 as Logger
import n.b.z.coroutine.CoroutineHelper
import n.b.z.u.EpSchedulers as Schedulers
import app.analytics.Analytics
import app.util.trace.StackTraceFormatter

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity
import cn.lorriren.lite.ui.synorio.SynoRioPlayFragment
import cn.lorriren.standard.ui.widget.ProportionFrameLayout
import cn.lorriren.standard.ui.widget.ProportionImageView
import cn.lorriren.presentation.ui.widgets.Proportional

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlin.random.Random

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class MomentAssetsActivity : AppToolbarActivity(), AssetListView {
    /**
     * Set on the main thread by the load chain in onResume; refreshCover and getAssetEntries read
     * it.
     */
    private var momentEntry: MomentEntry? = null
    /**
     * Filled by the first loadAssets call and returned unchanged by every later call.
     */
    private var cachedAssets: List<AssetEntry>? = null
    private var coverAsset: AssetEntry? = null
    /**
     * templates and templateIndex are set together by setItems, and templateIndex always indexes
     * into templates.
     */
    private var templates: List<SynoRioTemplate>? = null
    private var templateIndex: Int? = null

    private lateinit var vm: MomentViewModel
    private val scope = CoroutineHelper.createScope()
    private var momentId: String? = null

    private var moviePlayFragment: SynoRioPlayFragment? = null

    /**
     * Sent to a newly created preview fragment under the "mute_on_preview" key.
     */
    private val muteOnPreview = true

    /**
     * Moves the cover up by half of the amount its height exceeds the mosaic view's top margin;
     * for example, a height of 600 and a margin of 200 give a translationY of -200. If the cover
     * has not been measured yet, it waits for the next global layout, runs again, and then removes
     * its own listener so that listener fires once.
     */
    private fun transitionPlayerLayout() {
        Logger.debug("MomentAssetsActivity", "transitionPlayerLayout cover top ${findViewById<View>(R.id.cover_layout).top}")
        val coverLayoutHeight = findViewById<FrameLayout>(R.id.cover_layout).height
        val params = findViewById<FrameLayout>(R.id.mosaic_view).layoutParams as ConstraintLayout.LayoutParams
        val marginTop = params.topMargin
        if (coverLayoutHeight <= 0) {
            // Height is not known yet; retry once the layout pass is done.
            lateinit var listener: ViewTreeObserver.OnGlobalLayoutListener
            // The lambda refers to itself through the lateinit variable, which is what lets it
            // unregister itself after running.
            listener = ViewTreeObserver.OnGlobalLayoutListener {
                transitionPlayerLayout()
                findViewById<FrameLayout>(R.id.cover_layout).viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
            findViewById<FrameLayout>(R.id.cover_layout).viewTreeObserver.addOnGlobalLayoutListener(listener)
        } else {
            findViewById<FrameLayout>(R.id.cover_layout).translationY = - (coverLayoutHeight - marginTop)/ 2f
            Logger.debug("MomentAssetsActivity", "height: $coverLayoutHeight")
            Logger.debug("MomentAssetsActivity", "topMargin: $marginTop")
            Logger.debug("MomentAssetsActivity", "trans: ${findViewById<FrameLayout>(R.id.cover_layout).translationY}")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_assets)
        // Window.statusBarColor only exists from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.WHITE
        }
        momentId = intent.getStringExtra("moment_id")
        // A null or empty ID finishes the activity before the view model is created, and the
        // return skips the rest of setup.
        if (TextUtils.isEmpty(momentId)) {
            app.util.CommonHelpers.showToast(this, "数据错误")
            Logger.error("MomentAssetsActivity", "momentId: $momentId")
            finish()
            return
        }
        Logger.info("MomentAssetsActivity", "momentId: $momentId")

        // The view model is scoped to this activity and built by spaceFactory.
        vm = ViewModelProvider(this, spaceFactory)
                .get(MomentViewModel::class.java)
        title = ""

        findViewById<ProportionImageView>(R.id.cover).setProportion(1f, cover_ratio)
        // The mosaic fragment is added only on first creation, because the fragment manager
        // restores it afterwards; it gets the same moment ID.
        if (savedInstanceState == null) {
            val fragment: Fragment = MomentPhotoFragment()
            val bundle = Bundle()
            bundle.putString("moment_id", momentId)
            fragment.arguments = bundle
            supportFragmentManager.beginTransaction().add(R.id.mosaic_view, fragment).commit()
            Logger.debug("MomentAssetsActivity", "cover top ${findViewById<View>(R.id.cover_layout).top}")
            // Posting defers the measurement until after the current layout work, when the cover
            // may have a height; transitionPlayerLayout handles the case where it still has none.
            findViewById<FrameLayout>(R.id.cover_layout).post {
                transitionPlayerLayout()
            }

        }

        // Always null here, because nothing else sets the field before this point; on
        // recreation the restored player fragment is reused instead of adding a second one.
        val restoredPlayFragment = supportFragmentManager
                .findFragmentById(R.id.fragment_synorio_play_layout) as? SynoRioPlayFragment
        // Shows the preview container and hides the static cover image, so the header shows the
        // preview player.
        if (moviePlayFragment == null) {
            findViewById<View>(R.id.preview_movie_fragment).visibility = View.VISIBLE
            findViewById<View>(R.id.cover).visibility = View.GONE

            if (restoredPlayFragment != null) {
                moviePlayFragment = restoredPlayFragment
            } else {
                // A new preview fragment is muted and told not to make a video; both flags go into
                // one Bundle, which is its arguments.
                moviePlayFragment = SynoRioPlayFragment()
                val bg = Bundle()
                bg.putBoolean("mute_on_preview", muteOnPreview)
                moviePlayFragment!!.arguments = bg
                bg.putBoolean("make_video", false)
                moviePlayFragment!!.arguments = bg

                supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_synorio_play_layout, moviePlayFragment!!)
                        .commit()
            }
            if (findViewById<ProportionFrameLayout>(R.id.fragment_synorio_play_layout) is Proportional) {
                findViewById<ProportionFrameLayout>(R.id.fragment_synorio_play_layout)
                        .setUseWidthProportion(true)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels only when the scope's context holds a Job, because CoroutineScope.cancel throws
        // when there is none.
        if(scope.coroutineContext[Job] != null){
            scope.cancel()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing drops the load started in onResume, so no chained step runs on a paused
        // activity; each onResume starts a fresh load.
        disposables.clear()
        if(scope.coroutineContext[Job] != null){
            scope.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("MomentAssetsActivity", "activity onResume")
        // Runs before the load is subscribed, ahead of the preparePhotos call made by the chain.
        moviePlayFragment?.prepareMakePresenter()

        // The cover asset is read in the background (Room refuses the main thread); the chained
        // steps then store the moment, refresh the cover and start playback, all on the main
        // thread, before onMomentLoaded runs.
        val disposable = vm.loadMoment(momentId)
                .subscribeOn(Schedulers.io())
                .doOnNext { moment -> coverAsset = vm.getAsset(moment) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { moment -> this@MomentAssetsActivity.momentEntry = moment }
                .doOnNext { moment -> refreshCover(moment) }
                .doOnNext { moment -> startMoviePlay(moment) }
                .subscribe(Consumer { moment -> onMomentLoaded(moment) }, Consumer { throwable -> logError(throwable) })
        // Registered so that onPause can clear it.
        disposables.add(disposable)


    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun onMomentLoaded(momentEntry: MomentEntry?) {

    }

    /**
     * Only asks the preview fragment to prepare its photos; the moment argument is not used.
     */
    private fun startMoviePlay(moment: MomentEntry) {
        moviePlayFragment!!.preparePhotos()

    }

    /**
     * Draws the header from the stored momentEntry and coverAsset rather than from the argument,
     * and stops if the activity is no longer alive or no moment is stored. A present cover asset
     * is loaded at the cover layout's current size, center-cropped and masked with the gradient
     * drawable. The placeholder is shown while loading, on error, and when there is no cover asset
     * at all.
     */
    private fun refreshCover(moment: MomentEntry) {
        StackTraceFormatter.format(Thread.currentThread().stackTrace, 30, false)
        Logger.debug("MomentAssetsActivity", "activity refreshcoverview")
        if (!ImageLoader.isActivityAlive(this)) {
            return
        }
        if (this.momentEntry == null) {
            return
        }
        val momentEntry = this.momentEntry!!

        val coverAsset = this.coverAsset
        val placeHolderId = ImageLoader.placeholderRes
        if (coverAsset != null
        ) {
            val width = findViewById<FrameLayout>(R.id.cover_layout).width
            val height = findViewById<FrameLayout>(R.id.cover_layout).height
            val data = GlideAssetEntry(coverAsset, width, height)
            Glide.with(this).asDrawable()
                .load(data)
                .apply(ImageLoader.getImmediateOptions()
                    .placeholder(placeHolderId).error(placeHolderId)
                    .transform(CenterCrop(), MaskTransformation(this , R.drawable.synorio_bg_gradient_vb)))
                .into(findViewById<ProportionImageView>(R.id.cover))
        } else {
            findViewById<ProportionImageView>(R.id.cover).setImageResource(placeHolderId)
        }
        val info = momentEntry.moment
        var title = info.title
        // Falls back to briefTitle when title is null or empty.
        if (TextUtils.isEmpty(title)) {
            title = info.briefTitle
        }
        findViewById<TextView>(R.id.moment_title).text = title
        val extra = momentEntry.extra
        if (extra != null) {
            // extra holds a start (first) and an end (second) date. The end is appended as
            // month-day after a "-" only when it is non-empty and differs from the start, so a
            // one-day moment shows just the year-month-day.
            var formattedDate = MomentItemsHelper.formatYearMonthDay(extra.first)
            if (!TextUtils.isEmpty(extra.second) && extra.second != extra.first) {
                formattedDate += "-" + MomentItemsHelper.formatMonthDay(extra.second)
            }
            findViewById<TextView>(R.id.moment_sub_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.moment_sub_title).text = formattedDate
        } else {
            findViewById<TextView>(R.id.moment_sub_title).visibility = View.GONE
        }
        // Both buttons resolve the chosen template's ID, or an empty string while setItems has
        // picked none or the index is negative. They then record the click and open the movie
        // template screen with the cached assets. They differ only in the label passed to
        // reportClick.
        findViewById<FrameLayout>(R.id.cover_layout).setOnClickListener { view ->
            val templateId = if (templateIndex == null) {
                null
            } else {
                val index = templateIndex
                if (index!! >= 0 && !templates.isNullOrEmpty()) {
                    templates!![index].id
                } else {
                    null
                }
            }
            SpaceStatTracker(getSpaceContext()).reportClick("clickStoryPlay", "播放按钮")
            Analytics.increment("synorio", 1)

            val assets = loadAssets(momentEntry)
            val id = templateId ?: ""
            val spaceRouter = SpaceRouter.delegate
            spaceRouter?.openMovieTemplate(this, assets, id, "moment_photos")
        }
        // Same flow as the cover click above.
        findViewById<ConstraintLayout>(R.id.goto_photo_movie_browser).setOnClickListener { v ->
            val templateId = if (templateIndex == null) {
                null
            } else {
                val index = templateIndex
                if (index!! >= 0 && !templates.isNullOrEmpty()) {
                    templates!![index].id
                } else {
                    null
                }
            }
            SpaceStatTracker(getSpaceContext()).reportClick("clickStoryPlay", "底部按钮")
            Analytics.increment("synorio", 1)
            val assets = loadAssets(momentEntry)
            val id = templateId ?: ""
            val spaceRouter = SpaceRouter.delegate
            spaceRouter?.openMovieTemplate(this, assets, id, "moment_photos")
        }
    }
    /**
     * Lists the assets through the view model on first use. Later calls return the cached list, so
     * the argument only matters on that first call.
     */
    private fun loadAssets(momentEntry: MomentEntry): List<AssetEntry> {
        if (cachedAssets == null) {
            cachedAssets = vm.listAssets(momentEntry)
        }
        return cachedAssets!!
    }


    override fun setLoading(isLoading: Boolean) {

    }

    /**
     * Keeps the first non-empty template list, and once a template is chosen later lists are
     * ignored. It picks a random index in [0, size), so 5 templates give 0 to 4, and hands that
     * template to the preview fragment.
     */
    override fun setItems(templates: List<SynoRioTemplate>) {
        if (templateIndex != null && this.templates != null) {
            return
        }
        // An empty list leaves no template chosen, because nextInt needs a positive bound.
        if (templates.isEmpty()) {
            return
        }
        this.templates = templates
        templateIndex = Random.nextInt(this.templates!!.size)
        moviePlayFragment!!.setTemplate(this.templates!![templateIndex!!])

    }

    /**
     * Requires momentEntry, which is set only after the load in onResume has delivered a moment.
     */
    override fun getAssetEntries(): List<AssetEntry> {
        return loadAssets(momentEntry!!)
    }

    /**
     * Forwards the material straight to the preview fragment.
     */
    override fun setFilter(material: SynoRioMaterial) {
        moviePlayFragment!!.setMaterial(material)
    }

    companion object {
        /**
         * Second argument to the cover image's setProportion in onCreate.
         */
        const val cover_ratio = 0.688f
    }
}
