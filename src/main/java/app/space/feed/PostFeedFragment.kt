/*
 * Screen for composing a feed post from a caption and a reorderable grid of picked assets. Assets
 * come from the picker callback or from a cached selection read when the menu is created, and
 * every change re-runs checkSubmittable to enable or disable the post menu item. Posting checks
 * the network first: Wi-Fi shares at once, mobile data asks for confirmation, and anything else
 * shows an error toast.
 */
package app.space.feed

import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.asset.select.grid.PickEditAdapter
import app.asset.select.AssetListCallback
import app.asset.select.JsonSerializable
import app.gallery.ui.backup.GridSpacingDecoration
import app.share.dialog.AssetCallbacks
import app.space.SpaceContext
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.util.Logger2
import app.util.NetworkUtils
import app.util.ToastUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

class PostFeedFragment : AbsFragment() {
    lateinit var adapter: PickEditAdapter
    lateinit var viewModel: PostFeedViewModel
    /**
     * Must be set from outside before posting: both posting branches check isInitialized and do
     * nothing when it is unset.
     */
    lateinit var fromSpaceContext: SpaceContext
    /**
     * Null until the options menu is created, and updateSubmitEnabled ignores calls made before
     * then.
     */
    private var postMenuItem: MenuItem? = null
    private var firstStart = true

    override fun getLayoutId(): Int {
        return R.layout.activity_post_feed
    }

    override fun onActivityCreated(savedInstance: Bundle?) {
        super.onActivityCreated(savedInstance)
        Analytics.trackEvent(
            "enterMainPage",
            activity?.intent?.getStringExtra("extra_key_from_page")
                ?: "Photo"
        )
        // Needed so onCreateOptionsMenu runs and the post menu item exists.
        setHasOptionsMenu(true)

        viewModel = ViewModelProvider(this,
                spaceDelegate).get(PostFeedViewModel::class.java)
        // The decorated adapter is assigned to a PickEditAdapter field, and the wrapped pick
        // adapter's items are reached through decoration.
        adapter = AddPhotoDecorationAdapter(PickEditAdapter(false), PostFeedClickHandler(this)).also {
            it.decoration.setOnCancelListener(PickEditAdapter.CancelSelectListener { _, position ->
                if (it.decoration.removeItem(position)) {
                    it.notifyItemRemoved(position)
                }
                // Re-checked after every cancel, since removing the last asset while the caption
                // is empty must disable posting.
                updateSubmitEnabled(checkSubmittable())
            })
        }

        with(requireView().findViewById<RecyclerView>(R.id.media_view)) {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpacingDecoration(4))
            adapter = this@PostFeedFragment.adapter
            ItemTouchHelper(SortCallback(this@PostFeedFragment.adapter)).attachToRecyclerView(this)
        }
        requireView().findViewById<LinearLayout>(R.id.btn_pick_photos).setOnClickListener { addPhoto() }
        requireView().findViewById<EditText>(R.id.edit_feed_caption)
                .addTextChangedListener(object : TextWatcher{
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        updateSubmitEnabled(checkSubmittable())
                    }

                })

        Logger2.debug("PostFeedActivity", "onActivityCreated")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_feed_add, menu)
        postMenuItem = menu.findItem(R.id.post)
        // Starts disabled; the cached selection below or later edits can enable it.
        postMenuItem?.isEnabled = false
        // Picks up assets selected before this screen was shown; a failed cast is reported to
        // analytics and that selection is ignored.
        val cache = AssetCallbacks.getInstance().bindActivity("PostFeedActivity", requireActivity())
        if (cache != null) {
            try {
                @Suppress("UNCHECKED_CAST")
                val ret = cache.assets as List<AssetEntry>
                NetworkUtils.refresh()
                adapter.setData(adapter.getAssets() + ret)
                updateSubmitEnabled(checkSubmittable())
            } catch (e: ClassCastException) {
                Analytics.error("PostFeedActivity", e.message)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.post) {
            val text =
                requireView().findViewById<EditText>(R.id.edit_feed_caption).text.toString()
            // Order matters: offline first, then mobile data, then Wi-Fi; any other network type
            // gets the same error toast as being offline.
            if (NetworkUtils.isConnected(context).not()) {
                ToastUtils.show(context, "网络有点问题，请稍后再试")
            } else if (NetworkUtils.activeNetworkInfo().type == ConnectivityManager.TYPE_MOBILE) {
                // On mobile data the post waits for the dialog choice; the caption text is read
                // now and handed to the positive-button listener.
                if (::fromSpaceContext.isInitialized) {
                    StandardDialog.Builder(requireContext())
                        .setTitle("你正在使用 3G/4G 网络，现在发布会消耗流量，是否立即发布？")
                        .setPositiveButton("立即发布", PostNowListener(this, text))
                        .setNegativeButton("稍后发布", PostLaterListener)
                        .create().show()
                }
            } else if (NetworkUtils.activeNetworkInfo().type == ConnectivityManager.TYPE_WIFI) {
                if (::fromSpaceContext.isInitialized) {
                    // Shares the grid's assets in their current, possibly reordered order with the
                    // caption, then closes the activity without waiting.
                    viewModel.shareAssets(fromSpaceContext, adapter.getAssets(), text, false)
                    ToastUtils.show(context, "发布中...")
                    activity?.finish()
                }
            } else {
                ToastUtils.show(context, "网络有点问题，请稍后再试")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        if (firstStart) {
            firstStart = false
        }
    }

    fun checkSubmittable(): Boolean {
        // Returns false while the view is absent, which keeps requireView below from throwing.
        if (view?.findViewById<EditText>(R.id.edit_feed_caption) == null) return false
        val empty = requireView().findViewById<EditText>(R.id.edit_feed_caption).text.isNullOrEmpty()
        // Submittable when there is caption text or at least one asset; e.g. an empty caption with
        // 2 assets gives true.
        return (!empty || adapter.getAssets().isNotEmpty())
    }

    fun addPhoto() {
        Analytics.trackEvent("addPhoto")
        Analytics.trackEventWithCode("enter", 2)
        val context = SpaceContext.mySpace
        val viewContext = requireContext()
        // The delegate is nullable, so nothing opens when it is unset.
        SpaceRouter.delegate?.openPicker(
            context,
            viewContext,
            JsonSerializable.EmptySource(),
            Int.MAX_VALUE,
            0,
            object : AssetListCallback() {
                override fun getAssets(): MutableList<AssetEntry> {
                    return adapter.getAssets()
                }

                override fun onResult(assets: List<AssetEntry>?) {
                    // A null result changes nothing; otherwise the picked assets are appended
                    // after the existing ones.
                    assets?.let {
                        NetworkUtils.refresh()
                        adapter.setData(adapter.getAssets() + it)
                        updateSubmitEnabled(checkSubmittable())
                    }
                }
            },
            false
        )
    }

    fun updateSubmitEnabled(enable: Boolean) {
        Logger2.debug("PostFeedActivity", "onPostItemStatusChanged, $enable")
        if (postMenuItem != null) {
            postMenuItem!!.isEnabled = enable
        }
    }

    class SortCallback(private val adapter: PickEditAdapter) : ItemTouchHelper.Callback() {
        /**
         * Makes the sorting event tracked at most once per callback instance, on the first
         * successful move.
         */
        private var sortReported = false
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The returned flag tells ItemTouchHelper whether the move happened, and only a
            // successful move counts toward analytics.
            val move = adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            if (move && !sortReported) {
                val module = "sorting"
                Analytics.trackEvent(module)
                sortReported = true
            }
            return move
        }

        /**
         * Left empty because the flags below set no swipe directions.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Allows dragging in all four directions, since grid items move sideways as well as up
            // and down.
            return makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) or
                    makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                            ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        }
    }
}
