/*
 * Shows the templates passed in the intent as a swipeable pager and plays a looping preview video
 * for the selected page. One VideoView is shared by all pages: startPlay releases it, detaches it
 * from its old page and adds it to the container of the page being played. onCreate builds the
 * pager, adapter, player and controller, loads the intent lists, then posts the choice of the
 * starting page until after layout. Lifecycle callbacks pause, resume and release the shared
 * player. The favorite menu item asks the view model to mark the template on the current page.
 */
package cn.lorriren.inspirecreativity.ui.template

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.lorriren.inspirecreativity.ui.R
import app.callback.SynoRioTemplate
import cn.lorriren.presentation.base.AbsToolbarActivity
import app.space.router.ToolbarStyle
import xyz.doikki.videoplayer.render.TextureRenderViewFactory
import app.util.Logger2
import app.util.ToastUtils
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L
import template.preview.SynoRioTemplateModel
import template.preview.TemplateInfoProvider
import template.preview.TemplatePageChangeCallback
import template.preview.TemplatePreviewAdapter
import template.preview.TemplatePreviewViewModel
import template.preview.TemplateVideoStateListener

class TemplatePreviewActivity : AbsToolbarActivity() {
    /**
     * Wrapped templates in intent order; the adapter receives a copy, so an index here matches an
     * adapter position.
     */
    private val templates = mutableListOf<SynoRioTemplateModel>()
    /**
     * Filled from the "favorite_template_list" string array in the intent, or left empty when that
     * extra is absent.
     */
    val favoriteTemplates = mutableListOf<String>()
    lateinit var mViewPager : ViewPager2
    /**
     * Assigned in onCreate before any playback; startPlay dereferences it with !!.
     */
    private var controller: TemplatePreviewController? = null
    private lateinit var templatePreviewAdapter : TemplatePreviewAdapter<SynoRioTemplate>
    lateinit var templatesVm: TemplatePreviewViewModel
    var recyclerView: RecyclerView? = null
    lateinit var mVideoView: VideoView
    /**
     * Changes only when startPlay finds an attached page for the requested position.
     */
    var currentPosition: Int = 0

    /**
     * Set to true in onPause only if the player was still preparing; nothing here resets it.
     */
    @Volatile
    var wasPlaying = false

    override fun getToolbarStyle() = ToolbarStyle.Z_UNDER_TB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_preview)
        templatesVm = ViewModelProvider(this)[TemplatePreviewViewModel::class.java]
        mViewPager = findViewById(R.id.vp2)
        // Keeps up to four pages on each side of the current one created and attached.
        mViewPager.offscreenPageLimit = 4
        val templateInfoProvider = TemplateInfoProvider(this)

        templatePreviewAdapter = TemplatePreviewAdapter(templateInfoProvider)
        mViewPager.adapter = templatePreviewAdapter
        mViewPager.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        mViewPager.registerOnPageChangeCallback(TemplatePageChangeCallback(this))
        //取出viewpager2里面的recyclerview
        recyclerView = mViewPager.getChildAt(0) as RecyclerView
        // The single player moved between pages, so at most one preview plays at a time.
        mVideoView = VideoView(this)
        mVideoView.setLooping(true)
        mVideoView.setRenderViewFactory(TextureRenderViewFactory())
        mVideoView.setOnStateChangeListener(TemplateVideoStateListener(this))
        // Must be created before loadTemplates and the posted selection, which can reach
        // startPlay.
        controller = TemplatePreviewController(this)
        mVideoView.setVideoController(controller)
        loadTemplates()
        // Starting page from the "pos" extra, 0 when absent.
        val position = intent.getIntExtra("pos", 0)
        // Posted so pager children are laid out; startPlay only searches attached children.
        mViewPager.post {
            selectPosition(position, this)
        }
        templatesVm.favoriteState.observe(this) {
            onResultChanged(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.template_preview_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.favorite) {
            // Uses the pager's current item; an empty intent list leaves templates empty, and
            // then nothing is requested.
            templates.getOrNull(mViewPager.currentItem)?.value?.let {
                templatesVm.requireFavorite(this, it.effectId, true)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Moves the shared video view into the visible page bound to [position]
     * and starts playing that template's preview there.
     */
    private fun startPlay(position: Int) {
        Logger2.debug(TAG, "startPlay")
        // Scans only attached children; if no attached page has this position, nothing plays and
        // currentPosition stays unchanged.
        for (index in 0.until(recyclerView!!.childCount)) {
            // Each child's tag must be a PreviewViewHolder, otherwise this cast throws.
            val viewHolder = recyclerView!!.getChildAt(index).tag as TemplatePreviewAdapter.PreviewViewHolder
            if (viewHolder.adapterPosition == position) {
                // Stops the previous preview before the view is moved, so the old page stops
                // playing.
                mVideoView.release()
                (mVideoView.parent as? FrameLayout)?.removeView(mVideoView)
                val videoUrl = "https://cdn.example/templates/${templates[position].value.extraInfo?.preview_url ?: ""}"
                L.i("startPlay: position: $position  url: $videoUrl")
                mVideoView.setUrl(videoUrl)
                controller!!.addControlComponent(viewHolder.videoView, true)
                // Index 0 places the player beneath the container's other children.
                viewHolder.container.addView(mVideoView, 0)
                mVideoView.start()
                Logger2.debug(TAG, "mVideoView.start()")
                currentPosition = position
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger2.debug(TAG, "onResume")
        mVideoView.resume()
    }

    override fun onPause() {
        super.onPause()
        Logger2.debug(TAG, "onPause")
        if (mVideoView.currentPlayState == VideoView.STATE_PREPARING) {
            wasPlaying = true
        }
        mVideoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoView.release()
    }

    private fun loadTemplates() {
        val templateList = intent.getParcelableArrayListExtra<SynoRioTemplate>("photo_movie_template_list")
        val favoriteList = intent.getStringArrayExtra("favorite_template_list") ?: emptyArray()
        // A missing or empty list shows a toast and leaves both the list and the adapter empty.
        if (templateList.isNullOrEmpty()) {
            ToastUtils.show(this, "数据异常")
            return
        }
        val models = templateList.map { SynoRioTemplateModel(it) }
        templates.addAll(models)
        favoriteTemplates.addAll(favoriteList)
        // The adapter gets a snapshot, so later changes to templates do not reach it.
        templates.toList().let {
            templatePreviewAdapter.items = it
            templatePreviewAdapter.notifyItemRangeChanged(0, it.size)
        }
    }

    companion object {
        private const val TAG = "TemplatePreview"

        fun onResultChanged(v: Boolean?) {
        }

        internal  fun playAt(activity: TemplatePreviewActivity, position: Int) {
                activity.startPlay(position)
        }

        /**
         * Position 0 starts playback directly; any other position moves the pager there without a
         * scroll animation.
         */
        internal  fun selectPosition(position: Int, activity: TemplatePreviewActivity) {
            if (position == 0) {
                playAt(activity,0)
            } else {
                activity.mViewPager.setCurrentItem(position, false)
            }
        }
    }
}
