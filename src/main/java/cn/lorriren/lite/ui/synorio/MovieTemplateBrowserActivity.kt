/*
 * Runs the movie-template screen: a horizontal template list under a play fragment, with buttons
 * to change photos, save or export. onCreate connects the view model, the play fragment, the
 * template adapter and the click handlers, and subscribes to debounced asset updates. onStart can
 * instead recover assets from a pending callback when none have arrived yet. Templates flow
 * through setItems and selectTemplate into the adapter and the fragment, and assets flow into
 * selectedAssets and then preparePhotos. Saving and the edit action both go through
 * collapseTemplateList, which starts movie making and hides the selection UI.
 */
package cn.lorriren.lite.ui.synorio

import android.animation.Animator
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callback.SynoRioMaterial
import app.callback.SynoRioTemplate
import app.album.model.AssetListView
import app.album.model.SynoRioShareListener
import app.album.model.TemplateClickListener
import effect.template.ui.TemplateAdapter
import app.album.model.list.AssetListCallback
import app.album.model.list.AssetListModel
import app.share.dialog.AssetCallbacks
import app.asset.select.JsonSerializable
import app.space.router.SpaceRouter
import app.space.tracking.PageEvent
import app.space.tracking.PageStay
import app.util.AppContextHolder
import app.util.FileUtils2
import app.util.ProcessUtils
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import n.b.z.coroutine.CoroutineHelper
import n.b.z.u.EpSchedulers as AppSchedulers
import app.ui.anim.helpers.AnimationEndAdapter
import app.ui.anim.helpers.AnimatorBuilder
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import common.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_movie_template_browser.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class MovieTemplateBrowserActivity : AppToolbarActivity(), AssetListView {

    /**
     * onDestroy cancels this scope when its context holds a Job.
     */
    private val coroutineScope: CoroutineScope = CoroutineHelper.createScope()

    /**
     * Looked up in onCreateOptionsMenu and hidden straight away.
     */
    var backMenuItem: MenuItem? = null
    private var editMenuItem: MenuItem? = null
    /**
     * onDestroy passes this to FileUtils2.deleteFile when exporting is set and the space is the
     * user's own.
     */
    var pendingTaskId: String? = null
    private var selectedTemplate: SynoRioTemplate? = null
    /**
     * Set only by the edit action; together with isMySpace, it decides whether onDestroy deletes
     * pendingTaskId.
     */
    var exporting = false
    /**
     * Stays null until debounced assets arrive or onStart recovers them; getAssetEntries turns
     * null into an empty list.
     */
    private var selectedAssets: List<AssetEntry>? = null

    private var viewModel: AssetListModel? = null
    /**
     * Both lateinit fields are assigned in onCreate, so touching them earlier throws.
     */
    lateinit var bottomTemplateListAdapter: TemplateAdapter
    private lateinit var playFragment: SynoRioPlayFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity", "onCreate", true);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_template_browser)
        viewModel = ViewModelProvider(this, spaceFactory).get(AssetListModel::class.java)
        playFragment =
            supportFragmentManager.findFragmentById(R.id.player_container) as SynoRioPlayFragment
        // The listener wraps this activity, so the fragment reports back to it.
        playFragment.loadCallback =
            SynoRioShareListener(
                this
            )
        
        // Starts with no items; setItems fills it and chooses the selection.
        bottomTemplateListAdapter = TemplateAdapter(
            emptyList(),
            TemplateClickListener(this)
        )
        val templateRecyclerView = findViewById<RecyclerView>(R.id.templates_view)
        templateRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        templateRecyclerView.adapter = bottomTemplateListAdapter
        // Each click is handed to a companion function that receives this activity explicitly.
        findViewById<LinearLayout>(R.id.btn_edit_photo).setOnClickListener{onEditPhotoClick(this, it)}
        findViewById<Button>(R.id.btn_save).setOnClickListener{onSaveClick(this, it)}
        // Debounced asset updates are delivered on the main thread
        disposables.add(viewModel?.assetsSubject?.debounce(1L, java.util.concurrent.TimeUnit.SECONDS, AppSchedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext{this.onAssetsLoaded(it)}
                .subscribe())
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity", "onCreate", false);
    }

    /**
     * Replaces the whole selection, then has the fragment prepare photos from getAssetEntries.
     */
    private fun onAssetsLoaded(list: List<AssetEntry>) {
        selectedAssets = list
        playFragment.preparePhotos()
    }

    /**
     * Marks position as selected in the adapter and remembers the template, whose photo limits
     * onEditPhotoClick reads. The template is also handed to the play fragment.
     */
    fun selectTemplate(template: SynoRioTemplate, position: Int) {
        val pos = Integer.valueOf(position)
        if (pos != null) {
            bottomTemplateListAdapter.notifyItemChanged(pos)
        }
        bottomTemplateListAdapter.selectedPosition = pos
        selectedTemplate = template
        playFragment.setTemplate(template)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_photo_movie_browser, menu)
        // The home item is hidden, so the toolbar shows no back entry from this menu.
        backMenuItem = menu.findItem(R.id.home)
        if (backMenuItem != null) {
            backMenuItem!!.isVisible = false
        }
        // A custom action view receives the taps itself, so its listener forwards them through
        // onEditClick back into onOptionsItemSelected.
        editMenuItem = menu.findItem(R.id.action_edit).setActionView(R.layout.action_btn_edit)
        if (editMenuItem != null) {
            val editView = editMenuItem!!.actionView
            editView?.setOnClickListener{onEditClick(this, it)}
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * File deletion runs only while exporting and only for the user's own space.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (coroutineScope.coroutineContext[Job] != null) {
            coroutineScope.cancel()
        }
        if (exporting && getSpaceContext().isMySpace) {
            FileUtils2.deleteFile(pendingTaskId)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit -> {
                // If this ProcessUtils check fails, a toast is shown and the event is consumed
                // without exporting.
                if (!ProcessUtils.isDouyinInstalled(this)) {
                    ToastUtils.showToast(this, R.string.share_darling_not_installed)
                    return true
                }
                // The flags are set before collapsing, so the fragment and onDestroy see the
                // export in progress.
                exporting = true
                playFragment.isFinished = true
                collapseTemplateList()
                return true
            }
            R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Recovery runs only while no assets are set, so a restart after the debounced update does not
     * overwrite them.
     */
    protected override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity", "onStart", true);
        super.onStart()
        if (selectedAssets == null) {
            val manager = AssetCallbacks.getInstance()
            // Pending callbacks are keyed by LOG_TAG.
            val callback = manager.pending.get(LOG_TAG)
            if (callback == null) {
                // Every exit path emits the closing trace, including this early return.
                ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity", "onStart", false);
                return
            }
            try {
                // Because of type erasure, the cast checks only that the result is a List. The
                // catch therefore sees only non-List results.
                selectedAssets = callback.getAssets() as List<AssetEntry>
                playFragment!!.preparePhotos()
            } catch (e: ClassCastException) {
                Analytics.logError(LOG_TAG, e.message)
            }

        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity", "onStart", false);
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity", "onResume", true);
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity", "onResume", false);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * The page name takes the "from" extra. When the extra is absent, the string template yields
     * "photo_movie_browser_from_null".
     */
    override fun createDefaultStyle(): PageStay {
        val extras = intent.extras
        val from = extras?.getString("from")
        return PageStay(PageEvent.ON_DESTROY, "photo_movie_browser_from_$from")
    }

    /**
     * The save start time is recorded before makeMovie is launched, so the fragment's timing
     * begins first.
     */
    fun collapseTemplateList() {
        playFragment.saveStartTime = System.currentTimeMillis()
        val fragment = playFragment
        CoroutineHelper.launchTask { fragment.makeMovie() }
        // Slides templates_view down by its own height, from 0 to height. It becomes INVISIBLE
        // only when the animation ends. The photo-edit layout and the edit item are hidden at
        // once.
        val builder = AnimatorBuilder.translationY(templates_view)
        builder.animateFloat(0f, templates_view.height.toFloat())
        builder.listener = object : AnimationEndAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                templates_view.visibility = View.INVISIBLE
            }
        }
        builder.startAnimations()
        edit_photos_layout.visibility = View.INVISIBLE
        if (editMenuItem != null) {
            editMenuItem!!.isVisible = false
        }
    }

    /**
     * While loading, the save button and the edit action view lose clickability and drop to half
     * opacity. When loading ends, both are restored to full. A missing edit item or action view is
     * skipped.
     */
    override fun setLoading(loading: Boolean) {
        var actionView: View? = null
        if (!loading) {
            btn_save.isClickable = true
            btn_save.alpha = 1f
            if (editMenuItem == null) {
                actionView = null
            } else {
                actionView = editMenuItem!!.actionView
            }
            if (actionView != null) {
                actionView!!.isClickable = true
            }
            if (editMenuItem == null) {
                actionView = null
            } else {
                actionView = editMenuItem!!.actionView
            }
            if (actionView != null) {
                actionView!!.alpha = 1f
                return
            }
            return
        }
        btn_save.isClickable = false
        btn_save.alpha = 0.5f
        if (editMenuItem == null) {
            actionView = null
        } else {
            actionView = editMenuItem!!.actionView
        }
        if (actionView != null) {
            actionView!!.isClickable = false
        }
        if (editMenuItem == null) {
            actionView = null
        } else {
            actionView = editMenuItem!!.actionView
        }
        if (actionView != null) {
            actionView!!.alpha = 0.5f
        }
    }

    /**
     * Replaces all items and refreshes the whole list, then selects the template whose id matches
     * the "template_id" extra. For ids [a, b, c], extra "c" gives index 2. An unmatched or missing
     * extra gives -1, which becomes 0. An empty list selects nothing.
     */
    override fun setItems(templates: List<SynoRioTemplate>) {
        ToastUtils.debug("showTemplates:$templates")
        bottomTemplateListAdapter.items = templates
        bottomTemplateListAdapter.notifyDataSetChanged()
        if (!templates.isEmpty()) {
            val templateId = intent.getStringExtra("template_id")
            var selectedTemplateIndex = templates.indexOfFirst { it.id == templateId }
            selectedTemplateIndex = if (selectedTemplateIndex < 0) 0 else selectedTemplateIndex
            selectTemplate((templates.get(selectedTemplateIndex)), selectedTemplateIndex)
            templates_view.scrollToPosition(selectedTemplateIndex)
        }
    }

    override fun getAssetEntries(): List<AssetEntry> {
        return selectedAssets ?: ArrayList()
    }

    /**
     * The app context is initialised before the material reaches the fragment.
     */
    public override fun setFilter(material: SynoRioMaterial) {
        AppContextHolder.ensureInit()
        playFragment.setMaterial(material)
    }

    companion object {
        /**
         * Collapses without the installed-app check and without setting exporting.
         */
        fun onSaveClick(activity: MovieTemplateBrowserActivity, view: View) {
            activity.collapseTemplateList()
        }

        fun onEditClick(activity: MovieTemplateBrowserActivity, view: View) {
            // The !! throws if the menu has not been created, but this is reached only from that
            // item's own action view.
            activity.onOptionsItemSelected(activity.editMenuItem!!)

        }

        /**
         * Reports the click, then caps the current assets at the template's photo_max before
         * opening the ordered picker. With photo_max 5 and 8 assets, the first 5 are passed. With
         * photo_max null, 0 or at least the size, all assets are passed. Null limits become 0 for
         * the picker. Nothing opens if viewModel or the router delegate is null.
         */
        fun onEditPhotoClick(activity: MovieTemplateBrowserActivity, view: View) {
            Analytics.report(AnalyticsEvent.CLICK, "graphSelector", false, 2)
            val maxPhotos = if (activity.selectedTemplate == null) null else activity.selectedTemplate?.extraInfo?.photo_max
            val minPhotos = if (activity.selectedTemplate == null) null else activity.selectedTemplate?.extraInfo?.photo_min

            var subList: List<AssetEntry>? = null
            val size = if (activity.selectedAssets == null) 0 else activity.selectedAssets!!.size
            if (maxPhotos != null && maxPhotos > 0 && maxPhotos!! < size) {
                if (activity.selectedAssets != null) {
                    subList = activity.selectedAssets!!.subList(0, maxPhotos!!)
                }
            } else {
                subList = activity.selectedAssets
            }

            val tmp = activity.viewModel
            if (tmp != null) {
                SpaceRouter.delegate?.openOrderedPicker(tmp.spaceContext, activity, JsonSerializable.EmptySource(),
                        maxPhotos ?: 0, minPhotos ?: 0, AssetListCallback(tmp, subList), false)
            }
        }

        /**
         * Also used as the key into AssetCallbacks.pending and as the error tag.
         */
        val LOG_TAG = "MovieTemplateBrowserActivity"
    }
}
