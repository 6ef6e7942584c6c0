/*
 * Shows a full-screen dialog pager for previewing asset entries, with a bottom action menu and a
 * memo strip that slide and fade in or out when the user taps. The entry id comes from the
 * arguments. The list comes either from LiveData given to observeAssets or from assetEntries set
 * beforehand. onCreateContentView reads both once, so they must be supplied before the view is
 * created. onReloadAssetEntries then pushes the list into PreviewPagerAdapter, picks the page and
 * calls showEntry. Overlay state flows through overlaySubject, and delete requests from
 * RecycleViewModel become confirmation dialogs whose results come back as toasts.
 */
package app.ui.preview

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.analytics.Analytics
import app.space.tracking.PageEvent
import app.space.tracking.PageStay
import app.space.tracking.EventLimiter
import app.space.tracking.PlainEventSender
import app.backup.task.BackupAsset
import app.base.BaseDialogFragment
import app.space.router.SpaceContextHolder
import app.space.router.ToolbarStyle
import app.util.AppContextHolder
import app.util.Logger2
import n.b.z.coroutine.CoroutineHelper
import app.event.ErrorReporter
import app.prefs.PrefKey
import app.prefs.AppPrefs
import app.util.trace.StackTraceFormatter
import app.space.SpaceContext
import app.di.SpaceComponents
import app.download.presenter.DownloadPresenter
import app.download.task.DownloadItem
import app.album.action.AssetActions
import app.ui.mediaAction.AssetFlagRemover
import app.ui.mediaAction.BackupHelper
import app.ui.mediaAction.DeleteOptionDialog
import app.album.action.ShareHelper
import app.gallery.ui.backup.SourceType
import app.asset.viewmodel.RecycleViewModel
import app.ui.anim.helpers.AnimatedProperty
import app.ui.anim.helpers.AnimatorBuilder
import app.asset.glide.HttpClientHolder
import app.share.dialog.DateFormats
import app.util.FileUtils2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.mediaAction.DeleteConfirmDialogView
import cn.lorriren.presentation.ui.photo.Cleaner
import cn.lorriren.presentation.ui.preview.PreviewBigImgView
import cn.lorriren.presentation.ui.preview.PreviewBigImgViewPager
import cn.lorriren.presentation.ui.widgets.bottom.AssetActionBottomMenu
import cn.lorriren.presentation.ui.widgets.bottom.ISupportBottomMenu
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import app.util.CommonHelpers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Listens to its own pager for page selection and supplies the bottom menu resource and click
 * handling through ISupportBottomMenu; most lifecycle overrides keep the visible page's
 * PreviewBigImgView ready and the rest not ready.
 */
open class PreviewFragment : BaseDialogFragment(), ViewPager.OnPageChangeListener, ISupportBottomMenu {

    companion object FACTORY {

        /**
         * Stores the source type in the arguments so onCreate can read it back after recreation; a
         * null spaceContext leaves whatever the base class resolves on attach.
         */
        fun create(mosaicCtx: SourceType, spaceContext: SpaceContext?): PreviewFragment {
            val fragment: PreviewFragment = PreviewFragment()
            fragment.setSourceType(mosaicCtx)
            if (spaceContext != null) {
                fragment.setSpaceContext(spaceContext)
            }
            return fragment
        }
    }

    /**
     * Built lazily by showDetail and dropped on every configuration change, so the next showDetail
     * creates a fresh dialog and content.
     */
    private var previewDialog: PreviewAssetDetailDialog? = null
    /**
     * Registered in onCreate and handed to the view model's local delete calls; their IntentSender
     * results arrive in onFreshResult.
     */
    private lateinit var launcher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Assigned in onCreateContentView; getCurrentAssetEntry, onResume and handleBack read it and
     * throw if called before the view exists.
     */
    lateinit var pager: PreviewBigImgViewPager
    lateinit var bottomStub: ViewStub
    /**
     * This field and the three below are set only when getBottomMenuRes returns non-zero;
     * otherwise they stay null and every overlay and memo path skips them.
     */
    private var bottomMenu: AssetActionBottomMenu? = null
    private var overlayView: ViewGroup? = null
    private var memoLayout: View? = null
    private var memoText: TextView? = null
    /**
     * Kept only from the first observeAssets call and observed once the content view is created.
     */
    private var assetsLiveData: LiveData<List<AssetEntry>>? = null
    /**
     * The list the pager currently shows; onReloadAssetEntries replaces it and getAssetEntryAt
     * indexes into it.
     */
    var assetEntries: List<AssetEntry>? = null
    var viewModel: RecycleViewModel? = null
    var pagerAdapter: PreviewPagerAdapter? = null
    private var entryId: String? = null
    /**
     * Passed to the adapter as its rectProvider in onCreateContentView, so a value set after the
     * view is created is not seen by the adapter.
     */
    var assetEntryProvider: ThumbnailRectProvider<AssetEntry>? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }
    /**
     * The last overlay state actually applied; toggleOverlayOnSubject compares against it to skip
     * repeats, and taps push its negation.
     */
    private var overlayShown = false
    /**
     * Set when a cloud-only entry is downloaded for editing and read back by findPendingEditEntry
     * after the download finishes.
     */
    private var pendingEditEntry: AssetEntry? = null
    private var orientationHelper: OrientationLocker? = null
    lateinit var mosaicCtx: SourceType
    lateinit var analyticHelper: EventLimiter


    /**
     * A BehaviorSubject, so a late subscriber such as the adapter still receives the latest
     * overlay state.
     */
    private val overlaySubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()
    /**
     * Installed on the dialog in onResume and removed in onPause and dismiss, so back presses only
     * reach handleBack while resumed.
     */
    private var keyListener: DialogInterface.OnKeyListener? = null
    /**
     * Routed from the adapter's slide-up gesture; it differs from the menu's info item only in the
     * analytics argument it logs.
     */
    private val onInfoClick: (AssetEntry) -> Unit = { assetEntry -> onInfoClicked(assetEntry) }

    /**
     * Overridable factory for the detail content; showDetail calls it once per
     * PreviewAssetDetailDialog instance.
     */
    open fun createDetailHelper(): AssetEntryView {
        return AssetDetailFragment()
    }

    /**
     * Slides the content view up by its own height, for example from 0 to -120 for a 120 px bar,
     * and hides it at the end through GoneViewOnAnimationEnd. The overlay fades from 1 to 0 over
     * 300 ms and is hidden when the fade finishes. contentView!! throws if the base class has no
     * content view.
     */
    open fun hideOverlay() {
        getDialog()
        val contentView = contentView!!
        val animator: AnimatorBuilder = AnimatorBuilder.translationY(contentView)
        animator.animateFloat(0.0f, -contentView.height.toFloat())
        animator.listener = GoneViewOnAnimationEnd(this)
        animator.startAnimations()
        val overlayView = overlayView
        if (overlayView != null) {
            val alphaAnimator = AnimatorBuilder()
            alphaAnimator.target = overlayView
            alphaAnimator.animateProperty(AnimatedProperty.ALPHA, 1.0f, 0.0f)
            alphaAnimator.interpolator = AccelerateDecelerateInterpolator()
            alphaAnimator.duration = 300
            alphaAnimator.listener = HideViewOnAnimationEnd(overlayView)
            alphaAnimator.startAnimations()
        }
    }

    /**
     * The slide-in runs only when the content view is not already visible, so repeated calls don't
     * restart it. The overlay is made visible right after its fade starts from alpha 0, so the
     * fade is what the user sees.
     */
    open fun showOverlay() {
        val window: Window = dialog?.window!!
        val contentView = contentView!!
        if (contentView.visibility != View.VISIBLE) {
            contentView.visibility = View.VISIBLE
            val builder1 = AnimatorBuilder.translationY(contentView)
            builder1.animateFloat(-contentView.height.toFloat(), 0.0f)
            builder1.startAnimations()
        }
        val overlayView = overlayView
        if (overlayView != null) {
            val alphaAnimator = AnimatorBuilder()
            alphaAnimator.target = overlayView
            alphaAnimator.animateProperty(AnimatedProperty.ALPHA, 0.0f, 1.0f)
            alphaAnimator.interpolator = AccelerateDecelerateInterpolator()
            alphaAnimator.duration = 300
            alphaAnimator.startAnimations()
            overlayView.visibility = View.VISIBLE
        }
    }

    /**
     * Returns null for a missing list or an out-of-range index; with three entries, positions -1
     * and 3 both give null.
     */
    fun getAssetEntryAt(position: Int): AssetEntry? {
        return if (assetEntries == null) {
            null
        } else if (assetEntries!!.size <= position || position < 0) {
            null
        } else {
            assetEntries!![position]
        }
    }

    /**
     * Maps alpha 0..1 to the background's 0..255 range with truncation, so 0.5 gives 127; the
     * adapter's scaleChangedListener calls this while a page is dragged.
     */
    open fun applyAlpha(alpha: Float) {
        val a: Int = (255 * alpha).toInt()
        val rootView = rootView
        if (rootView != null) {
            rootView.background.alpha = a
        }
        contentView?.alpha = alpha
        if (overlayView != null) {
            overlayView!!.alpha = alpha
        }
    }

    /**
     * Deletion is not done here: the single entry is pushed onto the view model's entries subject.
     * The method returns false only when onActivityCreated has not yet created the view model.
     */
    open fun deleteEntry(entry: AssetEntry): Boolean {
        if (viewModel == null) {
            Logger2.e("PreviewFragment", "assetEntry is null or recycleViewModel doesn't been initialized yet")
            return false
        }
        viewModel!!.entries.onNext(CommonHelpers.listOfItems(entry))
        return true
    }

    override val previewMode: ToolbarStyle
        get() = ToolbarStyle.Z_UNDER_TB

    /**
     * A non-zero resource makes onCreateContentView inflate the bottom stub; an override returning
     * 0 gets a preview with no overlay, menu or memo.
     */
    override fun getBottomMenuRes(): Int {
        return R.menu.menu_bottom_preview
    }

    /**
     * Used both for setStyle in onCreate and as the style layered on in resolveBackgroundColor.
     */
    override fun getTheme(): Int {
        return R.style.AppTheme_Preview
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * A null or empty id leaves the arguments untouched. The new bundle does not wipe mosaic_ctx,
     * because the setArguments override merges in existing keys.
     */
    fun setEntryId(id: String?) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        val bundle: Bundle = Bundle()
        bundle.putCharSequence("entry_id", id)
        arguments = bundle
    }

    /**
     * The first LiveData wins and later calls are only logged, so a second source cannot replace
     * the one already observed.
     */
    fun observeAssets(assetsLiveData: LiveData<List<AssetEntry>>) {
        if (this.assetsLiveData == null) {
            this.assetsLiveData = assetsLiveData
        } else {
            Logger2.d("PreviewFragment", "already has livedata, skip")
        }
    }

    /**
     * An empty memo keeps the strip hidden even while the overlay is shown; otherwise the strip
     * follows isShowing.
     */
    fun updateMemoVisibility(isShowing: Boolean) {
        val memoLayout = memoLayout ?: return
        val memoText = memoText ?: return
        val text: CharSequence? = memoText.text
        if (text.isNullOrEmpty()) {
            memoLayout.visibility = View.GONE
            return
        }
        if (isShowing) {
            memoLayout.visibility = View.VISIBLE
        } else {
            memoLayout.visibility = View.GONE
        }
    }

    fun getPageName(): String {
        return "PreviewFragment"
    }

    override fun createSceneConfig(): PageStay {
        return PageStay(PageEvent.ON_DESTROY, "preview")
    }

    /**
     * The value is put into the same bundle the fragment already holds, so it persists without
     * another setArguments call. The field is also set directly so it is usable before onCreate
     * runs.
     */
    fun setSourceType(mosaicCtx: SourceType) {
        var arguments: Bundle? = arguments
        if (arguments == null) {
            arguments = Bundle()
            setArguments(arguments)
        }
        arguments.putSerializable("mosaic_ctx", mosaicCtx)
        this.mosaicCtx = mosaicCtx
    }

    /**
     * Visits only the pager's current child views, which ViewPager keeps for the pages around the
     * current one; children of other types are skipped.
     */
    fun forEachPreview(pager: PreviewBigImgViewPager, action: (PreviewBigImgView) -> Unit) {
        var i = 0
        val n: Int = pager.childCount
        while (i < n) {
            val child: View = pager.getChildAt(i)
            if (child is PreviewBigImgView) {
                action.invoke(child)
            }
            i++
        }
    }

    /**
     * Called from the overlaySubject subscription. For example, the initial true arrives while
     * overlayShown is false, so showOverlay runs, the flag becomes true and the memo strip may
     * appear; a second true does nothing.
     */
    private fun toggleOverlayOnSubject(showOverlay: Boolean) {
        Logger2.d("PreviewFragment", "toggleOverlay")
        if (showOverlay != overlayShown) {
            if (!showOverlay) {
                hideOverlay()
            } else {
                showOverlay()
            }
            overlayShown = showOverlay
            updateMemoVisibility(showOverlay)
        }
    }

    /**
     * Refreshes the title, the menu's data and the memo for the entry. The memo click listener is
     * replaced on each call so it captures the entry now shown. memoText!! relies on it being set
     * together with memoLayout in onCreateContentView.
     */
    open fun showEntry(entry: AssetEntry?) {
        if (entry == null) {
            return
        }
        setTitleFor(entry)
        if (bottomMenu != null) {
            bottomMenu!!.setData(CommonHelpers.listOfItems(entry), spaceContext)
        }
        if (memoLayout != null) {
            memoText!!.text = entry.asset.memo
            updateMemoVisibility(overlayShown)
            memoLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onMemoClicked(entry)
                }
            })
        }
    }

    private fun onMemoClicked(entry: AssetEntry) {
        MemoDialogHelper.showMemoDialog(requireContext(), entry, spaceContext, null)
    }

    /**
     * The toolbar title is the entry's display time formatted by DateFormats.
     */
    open fun setTitleFor(entry: AssetEntry?) {
        if (entry == null) {
            return
        }
        val title: String = DateFormats.formatDateTime(entry.asset.displayTime)
        toolbar.toolbar.title = title
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureSpaceContext()
    }

    /**
     * registerForActivityResult must be called here, before the fragment starts, which is why the
     * launcher is created in onCreate and not when a delete is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, getTheme())
        setHasOptionsMenu(true)
        // Requires mosaic_ctx to have been put in the arguments; without it this cast throws,
        // since a null result cannot be cast to a non-null SourceType.
        val mosaicCtx: SourceType = arguments?.getSerializable("mosaic_ctx") as SourceType
        this.mosaicCtx = mosaicCtx
        this.analyticHelper = EventLimiter(
            this.mosaicCtx,
            PlainEventSender()
        )
        analyticHelper.log("enter")
        applyAlpha(0f)
        launcher = this.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            onFreshResult(result)
        }
    }

    /**
     * Works on the entry under the pager and wraps it in a one-item list for each action. It
     * returns false when there is no entry or the item id is unknown, and true otherwise. Edit
     * rejects videos and GIFs with a toast, and entries without a local copy first ask to download
     * through waitDownloadToEdit. The info item logs 2 as the last analytics argument, while the
     * slide-up path logs 1.
     */
    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        val id: Int = item.itemId
        val entry: AssetEntry? = getCurrentAssetEntry()
        if (entry == null) {
            Logger2.e("PreviewFragment", "assetEntry is null!")
            return false
        }
        when (id) {
            R.id.backup_asset -> {
                analyticHelper.log("clickUpload")
                BackupHelper.backup(
                    requireContext(),
                    CommonHelpers.listOfItems(BackupAsset(entry.asset.localId, entry.resourcePath)),
                    spaceContext
                )
            }
            R.id.download_media -> {
                analyticHelper.log("clickDownload")
                CommonHelpers.downloadAssets(
                    getContext(),
                    spaceContext,
                    CommonHelpers.listOfItems(entry)
                )
            }
            R.id.share -> {
                analyticHelper.log("clickShare")
                try {
                    ShareHelper.shareAssets(requireContext(), CommonHelpers.listOfItems(entry))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.edit -> {
                analyticHelper.log("clickEdit")
                if (entry.asset.isVideo || entry.asset.isGif) {
                    CommonHelpers.showToast(getContext(), "只能编辑照片")
                } else {
                    if (!entry.hasLocal()) {
                        CommonHelpers.showDialog(StandardDialog.Builder(requireContext()).setTitle("提示")
                            .setMessage("云端照片需要将照片下载到本地才可进行编辑")
                            .setPositiveButton("确定") { _, _ ->
                                waitDownloadToEdit(entry)
                            }
                            .setNegativeButton("取消") { _, _ -> }
                            .create())
                    } else {
                        editAsset(entry)
                    }
                }
            }
            R.id.delete -> {
                analyticHelper.log("clickDelete")
                deleteEntry(entry)
            }
            R.id.add_to_favorite -> {
                analyticHelper.log("clickFavorites")
                try {
                    val context = requireContext()
                    AssetActions.collectAssets(
                        spaceContext,
                        context,
                        Action { },
                        CommonHelpers.listOfItems(entry)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.remove_from_favorite -> AssetFlagRemover(spaceContext)
                .removeFromFavorite(CommonHelpers.listOfItems(
                    entry
                ))
            R.id.info -> {
                analyticHelper.log("clickInfo", Int.MAX_VALUE, 2)
                showDetail(entry)
            }
            R.id.add_to_hidden -> {
                analyticHelper.log("clickHide")
                try {
                    AssetActions.hideAssets(
                        requireContext(),
                        Action { },
                        spaceContext,
                        listOf(entry)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.remove_from_hidden -> AssetFlagRemover(spaceContext)
                .removeFromHidden(CommonHelpers.listOfItems(
                    entry
                ))
            else -> return false
        }
        return true
    }

    /**
     * Prefers the entry bound to the pager's current view; when that view is absent or has no
     * entry, falls back to indexing the list by currentItem.
     */
    fun getCurrentAssetEntry(): AssetEntry? {
        var entry: AssetEntry? = null
        val child: PreviewBigImgView? = pager.currentView
        if (child != null) {
            entry = child.assetEntry
        }
        return if (entry != null) entry else getAssetEntryAt(pager.currentItem)
    }

    /**
     * Reuses one dialog instance and pushes the space context and entry into its content before
     * showNow commits it synchronously; a null content still shows the dialog, with no data.
     */
    fun showDetail(assetEntry: AssetEntry) {
        if (previewDialog == null) {
            val previewAssetDetailDialog: PreviewAssetDetailDialog = PreviewAssetDetailDialog()
            previewAssetDetailDialog.content = createDetailHelper()
            previewDialog = previewAssetDetailDialog
        }
        val spaceContext = spaceContext
        val content = previewDialog!!.content
        if (content != null) {
            content.setSpaceContext(spaceContext)
            content.setData(assetEntry)
        }
        previewDialog!!.showNow(childFragmentManager, "previewAssetDetailDialog")
    }

    private fun onInfoClicked(entry: AssetEntry) {
        analyticHelper.log("clickInfo", Int.MAX_VALUE, 1)
        showDetail(entry)
    }

    /**
     * The arguments -1 and -1 are MATCH_PARENT, so the dialog window fills the screen in both
     * directions.
     */
    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog!!.window!!.setLayout(-1, -1)
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The image loader is initialized with the shared OkHttp client before the layout is
        // inflated, so the preview image views created from it load through that client.
        val client: OkHttpClient = HttpClientHolder.getClient()
        BigImageViewer.initialize(GlideImageLoader.with(AppContextHolder.context, client))
        val view: View = inflater.inflate(R.layout.base_preview_fragment, container, false)
        pager = view.findViewById(R.id.preview_pager)
        bottomStub = view.findViewById(R.id.bottom_stub)
        contentView?.alpha = 0f
        val menuRes: Int = getBottomMenuRes()
        // The overlay starts at alpha 0 so showOverlay can fade it in from transparent.
        if (menuRes != 0) {
            overlayView = bottomStub.inflate() as ViewGroup
            memoLayout = overlayView!!.findViewById(R.id.memo_layout)
            memoText = overlayView!!.findViewById(R.id.memo_text)
            bottomMenu = overlayView!!.findViewById(R.id.bottom_sheet)
            bottomMenu!!.inflate(menuRes)
            bottomMenu!!.setOnMenuItemClickListener { item ->
                onBottomMenuItemClick(item)
            }
            overlayView!!.alpha = 0f
        }
        pagerAdapter = PreviewPagerAdapter(this, mosaicCtx)
        resolveBackgroundColor(SetOrientationIndexAction(this))
        pagerAdapter!!.rectProvider = assetEntryProvider
        pagerAdapter!!.itemClickListener = View.OnClickListener { v: View? ->
            onPreviewTap(v)
        }
        pager.setAdapter(pagerAdapter)
        pager.addOnPageChangeListener(this)
        pagerAdapter!!.exitAnimationListener = DismissOnAnimationEnd(this)
        pagerAdapter!!.showOverlaySubject = overlaySubject
        // Runs only when the root background is a ColorDrawable and the theme defines a background
        // color. The same color is then applied to the adapter's shutter, the menu and the
        // overlay.
        resolveBackgroundColor { b: Int ->
            if (pagerAdapter != null) {
                pagerAdapter!!.shutterColor = b
            }
            if (bottomMenu != null) {
                bottomMenu!!.setBackgroundColor(b)
            }
            if (overlayView != null) {
                overlayView!!.setBackgroundColor(b)
            }
        }
        // Starts fully transparent; the adapter's scaleChangedListener raises the alpha
        // afterwards, and null values from it are ignored.
        applyAlpha(0f)
        pagerAdapter!!.scaleChangedListener = Consumer { alpha: Float? ->
            if (alpha != null) {
                applyAlpha(alpha)
            }
        }
        pagerAdapter!!.slideUpConsumer = Consumer { entry: AssetEntry ->
            onInfoClick(entry)
        }
        // A blank id dismisses at once. With LiveData, later changes go through onAssetsChanged,
        // and the first load uses the LiveData's current value or, failing that, just the entry
        // looked up by id, which is also selected. If both are null the list is empty and
        // onReloadAssetEntries dismisses. Without LiveData, a preassigned assetEntries list is
        // required, or the preview dismisses.
        entryId = requireArguments().getString("entry_id")
        Logger2.d("PreviewFragment", "entryId = $entryId")
        if (entryId.isNullOrBlank()) {
            dismiss()
        } else {
            val liveData: LiveData<List<AssetEntry>>? = assetsLiveData
            if (liveData != null) {
                liveData.observe(this, object : Observer<List<AssetEntry>> {
                    override fun onChanged(value: List<AssetEntry>?) {
                        onAssetsChanged(value)
                    }
                })
                val entry = spaceComponent.spaceTaskManager.getEntry(entryId!!)
                val list: List<AssetEntry>? = assetsLiveData!!.value
                onReloadAssetEntries(
                    if (list != null) list else listOfNotNull(entry), entry
                )
            } else {
                val entry = spaceComponent.spaceTaskManager.getEntry(entryId!!)
                if (assetEntries != null) {
                    onReloadAssetEntries((assetEntries)!!, entry)
                } else {
                    dismiss()
                }
            }
        }
        return view
    }

    /**
     * Only pushes the negated state; toggleOverlayOnSubject does the actual showing or hiding.
     */
    private fun onPreviewTap(view: View?) {
        overlaySubject.onNext(!overlayShown)
    }

    /**
     * Null when no overlay exists; it can be 0 before layout, which is why onPageSelected reads it
     * in a posted runnable.
     */
    open val overlayHeight: Int?
        get() {
            if (overlayView == null) {
                return null
            }
            return overlayView!!.height
        }

    /**
     * Marks every attached page not ready; onResume marks the current page ready again.
     */
    override fun onStop() {
        super.onStop()
        if (pager != null) {
            forEachPreview(pager, object : (PreviewBigImgView) -> Unit {
                override fun invoke(v: PreviewBigImgView) {
                    v.setReady(false)
                }
            })
        }
    }

    /**
     * A null list is ignored, and no entry is selected, so onReloadAssetEntries keeps whichever
     * entry was showing.
     */
    private fun onAssetsChanged(assetEntries: List<AssetEntry>?) {
        if (assetEntries != null) {
            onReloadAssetEntries(assetEntries, null)
        }
    }

    /**
     * Synchronized on the fragment. The showing entry is captured before the adapter gets the new
     * list, because notifyDataSetChanged can change the current view. The target is selectEntry if
     * given, else the showing entry, located first by equals and then by matching asset. If it is
     * still not found, the current position is kept, clamped to the last index. For example, with
     * five entries shrinking to three while page 4 shows a removed entry, the target is not found,
     * 4 > 2, and page 2 is shown.
     */
    @Synchronized
    fun onReloadAssetEntries(assetEntries: List<AssetEntry>, selectEntry: AssetEntry?) {
        StackTraceFormatter.mark("onReloadAssetEntries")
        this.assetEntries = assetEntries
        if (CommonHelpers.isListNullOrEmpty(assetEntries)) {
            dismiss()
            return
        }
        var showingEntry: AssetEntry? = getCurrentAssetEntry()
        pagerAdapter!!.assets = assetEntries
        pagerAdapter!!.notifyDataSetChanged()
        val currentItem: Int = pager.currentItem
        var newItem: Int = currentItem
        if (selectEntry != null || showingEntry != null) {
            val entryToShow: AssetEntry? = if (selectEntry != null) selectEntry else showingEntry
            newItem = assetEntries.indexOf(entryToShow)
            if (newItem < 0) {
                val size = assetEntries.size - 1
                if (size >= 0) {
                    var i: Int = 0
                    // Scans from index 0 through the last index inclusive and stops at the first
                    // entry whose asset equals the target's; size here holds the last index, not
                    // the count.
                    while (true)
                    {
                        if (assetEntries[i]!!.asset == entryToShow!!.asset) {
                            newItem = i
                            break
                        }
                        if (i != size) {
                            i++
                            continue
                        }
                        break
                    }
                }
            }
        }
        if (newItem < 0 || newItem >= assetEntries.size) {
            Logger2.e("PreviewFragment", "invalid pos: $newItem")
            if (currentItem > assetEntries.size - 1) {
                newItem = assetEntries.size - 1
            } else {
                newItem = currentItem
            }
            Logger2.d("PreviewFragment", "reset pos: $newItem")
        }
        pager.currentItem = newItem
        Logger2.d("PreviewFragment", "setCurrentItem: $newItem")
        // Only the settled current page is marked ready here; onPageSelected handles the ready
        // flags when the user swipes.
        if (pager.currentView != null) {
            pager.currentView!!.setReady(true)
        }
        if (newItem < 0 || newItem >= assetEntries.size) {
            Analytics.reportError("PreviewFragment", "pos out of index")
        } else {
            showingEntry = assetEntries[newItem]
            showEntry(showingEntry)
        }
        Logger2.d("PreviewFragment", "onReloadAssetEntries: " + assetEntries.size)
    }

    /**
     * Exactly one attached page, the current one, is marked ready. The bottom overlay height is
     * passed to that page in a posted runnable so it runs after the current frame; when there is
     * no overlay, nothing is passed.
     */
    override fun onPageSelected(position: Int) {
        showEntry(getAssetEntryAt(position))
        val currentView: PreviewBigImgView? = pager.currentView
        forEachPreview(pager, object : (PreviewBigImgView) -> Unit {
            override fun invoke(v: PreviewBigImgView) {
                v.setReady(currentView === v)
            }
        })
        pager.post(object : Runnable {
            override fun run() {
                val height: Int = overlayHeight ?: return
                pager.currentView?.setBottomOverlayHeight(height)
            }
        })
    }

    fun editAsset(entry: AssetEntry) {
        val intent = Intent("android.intent.action.EDIT")
        // The flag is added only on API 24 and above; the content URI comes from FileUtils2 for
        // the entry's resource path.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(1)
        }
        intent.setDataAndType(
            FileUtils2.getImageUri(context, File(entry.resourcePath)),
            "image/*"
        )
        // Starts the editor only when some activity resolves the intent, and otherwise shows a
        // toast.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            CommonHelpers.showToast(context, "暂无应用支持该功能")
        }
    }

    /**
     * Starts a download of the entry's local id and remembers the entry in pendingEditEntry. It
     * then follows the status stream for that asset only, showing a non-cancelable loading dialog
     * on subscribe and handling updates on the main thread. An error shows a toast and closes the
     * dialog. The subscription is added to the base class's disposables.
     */
    private fun waitDownloadToEdit(entry: AssetEntry) {
        val context = requireContext()
        val dialog: StandardDialog = StandardDialog.Builder(context).setLoading().setCancelable(false).create()
        val disposables = disposables
        val executor: DownloadPresenter = SpaceComponents.getSpaceComponent(spaceContext).getDownloadPresenter()
        val localId: String = entry.asset.localId
        pendingEditEntry = entry
        executor.downloadAssets(Collections.singletonList(localId))
        disposables.add(executor.model.observeItemStatus
            .filter { task -> DownloadPresenter.isSameAsset(localId, task) }
            .doOnSubscribe { CommonHelpers.showDialog(dialog) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { task: DownloadItem -> onDownloadItemChanged(dialog, task) },
                { _: Throwable ->
                    CommonHelpers.showToast(getContext(), "下载出错，请重试")
                    CommonHelpers.dismissDialog(dialog)
                },
                { }
            ))
    }

    /**
     * Only states 3 and 4 react; any other state leaves the loading dialog up. For state 3 the
     * wait runs inside CoroutineHelper's task, and only the toast, dialog and editor launch switch
     * to the main dispatcher.
     */
    private fun onDownloadItemChanged(dialog: StandardDialog, task: DownloadItem) {
        val state: Int = task.state.get()
        if (state == 3) {
            CoroutineHelper.launchTask {
                val ready = waitForResourcePath()
                withContext(Dispatchers.Main) {
                    CommonHelpers.showToast(getContext(), "下载完成")
                    CommonHelpers.dismissDialog(dialog)
                    // Edits the entry that was downloaded, even if the user swiped away.
                    if (ready) {
                        findPendingEditEntry()?.let { editAsset(it) }
                    }
                }
            }
        } else if (state == 4) {
            CommonHelpers.showToast(getContext(), "下载中断")
            CommonHelpers.dismissDialog(dialog)
        }
    }

    // Blocks until the downloaded entry has a local resource path, for at most 40 polls or until
    // the fragment is gone.
    private fun waitForResourcePath(): Boolean {
        // polls++ is post-increment, so at most 40 checks run, 800 ms apart, for a wait of about
        // 32 seconds. Each poll re-reads the entry so an updated path from a list reload is seen.
        var polls = 0
        while (isAdded && polls++ < 40) {
            val entry: AssetEntry = findPendingEditEntry() ?: return false
            if (entry.resourcePath != null) {
                return true
            }
            SystemClock.sleep(800L)
        }
        return false
    }

    /**
     * Prefers the entry with the same local id from the current list, which may carry a newer
     * resource path after a reload, over the stored copy.
     */
    private fun findPendingEditEntry(): AssetEntry? {
        val pending = pendingEditEntry ?: return null
        return assetEntries?.firstOrNull { it.asset.localId == pending.asset.localId } ?: pending
    }

    /**
     * The key listener is removed while paused, and onResume puts it back.
     */
    override fun onPause() {
        super.onPause()
        if (orientationHelper != null) {
            orientationHelper!!.lockLandscape()
        }
        if (dialog != null) {
            dialog!!.setOnKeyListener(null as DialogInterface.OnKeyListener?)
        }
    }

    /**
     * An orientation helper that is not exempt is only reported as an error. Otherwise the
     * requested orientation is written only when it differs, which avoids resetting it on every
     * resume. The current page is then marked ready again after onStop.
     */
    override fun onResume() {
        super.onResume()
        val orientationHelper = orientationHelper
        if (orientationHelper != null) {
            if (!orientationHelper.isExempt) {
                Analytics.reportError(
                    "ScreenOrientationHelper",
                    orientationHelper.activity.javaClass.name + " should set config changes in android manifest"
                )
            } else if (orientationHelper.activity.requestedOrientation != 13) {
                orientationHelper.activity.requestedOrientation = 13
                Logger2.info("ScreenOrientationHelper", "start listen to sensor")
            }
        }
        if (dialog != null) {
            dialog!!.setOnKeyListener(keyListener)
        }
        val currentView: PreviewBigImgView? = pager.currentView
        if (currentView != null) {
            currentView.setReady(true)
        }
    }

    /**
     * Casts the host context to SpaceContextHolder and throws if it is not one. The result code
     * and data go to the Cleaner delegate with a fixed request code.
     */
    private fun onFreshResult(result: ActivityResult) {
        val context: SpaceContextHolder = getContext() as SpaceContextHolder
        Cleaner.CleanerDelegate(context).onMediaDeleteResult(
            4147,
            result.resultCode,
            result.data
        )
    }

    /**
     * The orientation is restored on destroy in case dismiss did not run.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (orientationHelper != null) {
            orientationHelper!!.restoreOrientation()
        }
    }

    /**
     * Drag-down-to-exit is allowed only in portrait, set both on the adapter and on every attached
     * page.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPortrait: Boolean = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        if (pagerAdapter != null) {
            pagerAdapter!!.dragDownEnabled = isPortrait
        }
        forEachPreview(
            pager,
            object : (PreviewBigImgView) -> Unit {
                override fun invoke(v: PreviewBigImgView) {
                    v.setEnableDragDownToExit(isPortrait)
                }
            })
        previewDialog = null
    }

    /**
     * In landscape, back dismisses straight away. In portrait it starts the exit animation on the
     * page whose position matches currentItem and leaves dismissal to that animation; dismiss runs
     * directly only when no such page is attached. It always reports the key as handled.
     */
    override fun handleBack(): Boolean {
        val config: Int = resources.configuration.orientation
        if (config != Configuration.ORIENTATION_PORTRAIT) {
            dismiss()
            return true
        }
        val currentItem: Int = pager.currentItem
        var handled: Boolean = false
        var i: Int = 0
        val n: Int = pager.childCount
        while (i < n) {
            val child: View = pager.getChildAt(i)
            if (child is PreviewBigImgView) {
                if (child.getPosition() == currentItem) {
                    child.gotoState(PreviewBigImgView.PreviewState.ANIMATE_EXIT)
                    handled = true
                    break
                }
            }
            i++
        }
        if (!handled) {
            dismiss()
        }
        return true
    }

    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host state is
     * saved; the key listener is also removed so a late back press does not call handleBack again.
     */
    override fun dismiss() {
        Analytics.trackEvent("preview", "back")
        if (activity != null) {
            val window = requireActivity().window
        }
        if (orientationHelper != null) {
            orientationHelper!!.restoreOrientation()
        }
        super.dismissAllowingStateLoss()
        if (dialog != null) {
            dialog!!.setOnKeyListener(null as DialogInterface.OnKeyListener?)
        }
    }

    private fun onDeleteSuccess(success: Boolean) {
        if (success) {
            CommonHelpers.showToast(context, "删除成功")
        } else {
            CommonHelpers.showToast(context, "删除失败")
        }
    }

    private fun onRestoreSuccess(success: Boolean) {
        if (success) {
            CommonHelpers.showToast(context, "恢复成功")
        } else {
            CommonHelpers.showToast(context, "恢复失败")
        }
    }

    /**
     * A null request shows the failure toast; otherwise its mode and entries go to
     * onDeleteRequested.
     */
    private fun onDeleteRequest(request: RecycleViewModel.SelectParams?) {
        if (request == null) {
            CommonHelpers.showToast(activity, "删除失败")
            return
        }
        onDeleteRequested(request.mode, request.entries)
    }

    /**
     * Mode 1 offers delete options, mode 2 leads to permanent local deletion, and mode 3 confirms
     * a cloud delete. Any other mode does nothing. Mode 2 shows an extra notice dialog only while
     * PrefKey.SHOW_DELETE_CONFIRM_DIALOG is false; otherwise it goes straight to the final
     * confirmation. The titles put the entry count into %d, so three entries give a title with 3.
     */
    fun onDeleteRequested(type: Int, assetEntries: List<AssetEntry>) {
        if (type == 1) {
            val activity = activity
            if (activity != null) {
                DeleteOptionDialog.show(activity, assetEntries.size) { option ->
                    onDeleteOptionSelected(assetEntries, option)
                }
            }
        } else if (type == 2) {
            val context: Context? = context
            if (context != null) {
                val callback = Consumer<List<AssetEntry>> { list -> confirmPermanentDelete(assetEntries, list) }
                if (!AppPrefs.getInstance().configCache.getBoolean(PrefKey.SHOW_DELETE_CONFIRM_DIALOG)) {
                    StandardDialog.Builder(context).setView(DeleteConfirmDialogView(context))
                        .setPositiveButton("我知道了") { _, _ -> callback.accept(assetEntries) }
                        .setNegativeButton("取消") { _, _ -> }
                        .create().show()
                    Analytics.trackEvent("delete_dialog", "show", "show")
                } else {
                    callback.accept(assetEntries)
                }
            }
        } else if (type == 3) {
            val activity = activity
            if (activity != null) {
                val callback = Consumer<List<AssetEntry>> { list -> viewModel!!.deleteCloud(list) }
                val builder = StandardDialog.Builder(activity)
                val title: String = String.format("确认要将这%d项内容删除吗？", assetEntries.size)
                builder.setTitle(title)
                    .setMessage("删除的内容您可以在回收站中找回。")
                    .setPositiveButton("确认") { _, _ -> callback.accept(assetEntries) }
                    .setNegativeButton("取消") { _, _ -> }
                    .create().show()
            }
        }
    }

    /**
     * Option 0 runs the mixed delete and option 1 the local delete, both skipped without a
     * context; any other value runs the cloud delete. The local paths get the launcher so their
     * IntentSender results return to onFreshResult.
     */
    private fun onDeleteOptionSelected(assetEntries: List<AssetEntry>, option: Int) {
        if (option == 0) {
            val context: Context? = context
            if (context != null) {
                viewModel!!.deleteMixed(context, launcher, assetEntries)
            }
        } else if (option == 1) {
            val context: Context? = context
            if (context != null) {
                viewModel!!.deleteLocalNew(context, launcher, assetEntries)
            }
        } else {
            viewModel!!.deleteCloud(assetEntries)
        }
    }

    /**
     * The second dialog in mode 2; only its positive button calls the local delete, and a missing
     * context at that time skips it.
     */
    private fun confirmPermanentDelete(assetEntries: List<AssetEntry>, list: List<AssetEntry>) {
        val activity = activity
        if (activity != null) {
            val callback = Consumer<List<AssetEntry>> { _ ->
                val context: Context? = context
                if (context != null) {
                    viewModel!!.deleteLocalNew(context, launcher, assetEntries)
                }
            }
            val builder = StandardDialog.Builder(activity)
            val title: String = String.format("确认要将这%d项内容删除吗？", assetEntries.size)
            builder.setTitle(title)
                .setMessage("这些内容尚未备份到云端，删除后不可恢复。")
                .setPositiveButton("确认") { _, _ -> callback.accept(assetEntries) }
                .setNegativeButton("取消") { _, _ -> }
                .create().show()
        }
    }

    /**
     * Works on a copy of the activity theme with this fragment's theme style applied on top, so
     * the activity's own theme is never changed. The callback runs only when the root background
     * is a ColorDrawable and R.attr.background resolves, and it receives the color of the resolved
     * resource.
     */
    fun resolveBackgroundColor(callback: (Int) -> Unit) {
        if (rootView?.background is ColorDrawable) {
            val activity: Activity? = activity
            if (activity != null) {
                try {
                    val theme: Resources.Theme = activity.resources.newTheme()
                    theme.setTo(activity.theme)
                    theme.applyStyle(getTheme(), true)
                    val value = TypedValue()
                    if (theme.resolveAttribute(R.attr.background, value, true)) {
                        callback.invoke(resources.getColor(value.resourceId))
                    }
                } catch (e: Throwable) {
                    // The default background stays when the theme cannot be resolved.
                }
            }
        }
    }

    /**
     * Runs after onCreateContentView, so the views and adapter used by the overlay subscription
     * already exist. Any earlier orientation helper is restored before being replaced.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity
        if (activity != null) {
            if (orientationHelper != null) {
                orientationHelper!!.restoreOrientation()
            }
            orientationHelper = OrientationLocker(activity)
        }
        val dialog = dialog
        CommonHelpers.setTransparentLightStatusBar(dialog?.window)
        // The view model is scoped to this fragment through the base class's factory.
        viewModel = ViewModelProvider(this, getViewModelFactory())
            .get(
                RecycleViewModel::class.java
            )
        viewModel!!.loadSelectParams().observe(this, Observer { request -> onDeleteRequest(request) })
        // One observer turns the results of all four delete operations into the same success or
        // failure toast.
        val p_ = object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                onDeleteSuccess(t)
            }
        }
        val p_1 = object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                onRestoreSuccess(t)
            }
        }
        viewModel!!.deleteMixed.observe(this, p_)
        viewModel!!.deleteLocal.observe(this, p_)
        viewModel!!.deleteForever.observe(this, p_)
        viewModel!!.deleteCloud.observe(this, p_)
        viewModel!!.restore.observe(this, p_1)
        // Pushing true after subscribing makes the overlay start shown; as a BehaviorSubject, it
        // also replays the latest state to subscribers added later.
        disposables.add(overlaySubject.subscribe(
            object : Consumer<Boolean> {
                override fun accept(value: Boolean?) {
                    Logger2.d("PreviewFragment", "showOverlaySubject")
                    toggleOverlayOnSubject(value!!)
                }
            }
        ))
        overlaySubject.onNext(true)
    }

    /**
     * Merges rather than replaces: keys already present in the current arguments are copied into
     * the incoming bundle, so setEntryId and setSourceType can be called in either order without
     * losing each other's values. On a shared key the existing value wins over the incoming one.
     */
    override fun setArguments(args: Bundle?) {
        val argument: Bundle? = arguments
        if (argument != null && args != null) {
            args.putAll(argument)
        }
        super.setArguments(args)
    }

    /**
     * An IllegalStateException from showing, for example after the host has saved its state, is
     * reported through ErrorReporter instead of crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            ErrorReporter.report(e.message)
        }
    }

    /**
     * Only the back key's ACTION_DOWN is consumed and routed to handleBack; its ACTION_UP and all
     * other keys return false and pass through.
     */
    init {
        keyListener = object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    handleBack()
                    return true
                }
                return false
            }
        }
    }
}
