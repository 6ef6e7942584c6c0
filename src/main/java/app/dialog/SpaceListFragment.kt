/*
 * Shows the user's shared spaces under a circular usage gauge, or an empty page that offers to
 * create one. Values from the view model's spaceGroups go to observeSpaceState, which either sets
 * the empty message or diffs the new list into the adapter, while loadState drives the gauge.
 * Creating a space runs from the dialog to SpaceNameInputListener, then mViewModel.createSpace,
 * then SpaceContextCallback. For that reason mViewModel, set in onViewCreated, must exist before
 * the dialog opens.
 */
package app.dialog

import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import app.analytics.Analytics
import app.space.feed.SpaceItem
import app.space.feed.SpaceListAdapter
import app.space.feed.SpaceListViewModel
import app.space.router.AbsFragment
import app.space.router.SetDialogButtonAction
import app.util.FileUtils2
import app.util.Logger2
import app.checkin.ui.SpaceStatus
import cn.lorriren.lite.R
import cn.lorriren.lite.widget.CircularProgressBar
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.util.CommonHelpers

class SpaceListFragment : AbsFragment() {
    lateinit var mViewModel: SpaceListViewModel

    /**
     * Belongs to the fragment rather than its view, so it survives view recreation;
     * observeSpaceState edits its data list in place.
     */
    private val adapter = SpaceUsageAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_space_usage
    }

    companion object {
        /**
         * Logs the show event, then opens a text-input dialog; the typed name goes to
         * SpaceNameInputListener, and the buttons only log analytics.
         */
        private fun showCreateSpaceDialog(d : SpaceListFragment) {
            Analytics.createSpaceEvent("clickCreateSpace", "show", "共享剩余空间")
            val baseActiity = d.requireActivity()
            CommonHelpers.showDialog(StandardDialog.Builder(baseActiity)
                    .setTitle("新建共享空间")
                    .setInput(null, "请输入空间名称", InputType.TYPE_CLASS_TEXT, null, SpaceNameInputListener(d))
                    .setPositiveButton("确定", CreateSpaceConfirmListener)
                    .setNegativeButton("取消", CreateSpaceCancelListener)
                    .create()
            )
        }

        /**
         * The usage must be non-null, because the !! throws otherwise; sets the gauge title and
         * the used/total text, then animates the percentage over 1200 ms.
         */
        private fun updateUsageProgress(d : SpaceListFragment, usageQuota: Usage?) {
            d.requireView().findViewById<CircularProgressBar>(R.id.circularProgressBar).setTitle("共享空间总量")
            d.requireView().findViewById<CircularProgressBar>(R.id.circularProgressBar).setHints(
                FileUtils2.formatSize(usageQuota!!.usage) + "/" + FileUtils2.formatSize(usageQuota.quota)
            )

            // Example: a usage of 2 GiB against an 8 GiB quota gives 0.25, animated to 25. Because
            // this is float division, a zero quota gives Infinity, or NaN when usage is also zero,
            // rather than throwing.
            val usagePercent =
                usageQuota.usage.toFloat() / usageQuota.quota.toFloat()
            Logger2.verbose("SpaceUsageFragment", "usage progress: ${usagePercent * 100}")
            d.requireView().findViewById<CircularProgressBar>(R.id.circularProgressBar).animateProgress(
                usagePercent * 100f, 1200L, null, 0L
            )
        }

        private fun observeSpaceState(d : SpaceListFragment, pair : Pair<SpaceStatus, List<SpaceItem>>) {
            // Each state logs its own enter code. NONE and NO_CREATE show the empty page with
            // different text, USED shows the list, and any other state leaves the view as it is.
            when (val state = pair.first) {
                SpaceStatus.NONE -> {
                    Analytics.shareSpaceEvent("enter", 0)
                    d.showCreateDialog("暂未创建过共享空间，快去创建一个试试吧～")
                }
                SpaceStatus.NO_CREATE -> {
                    Analytics.shareSpaceEvent("enter", 2)
                    d.showCreateDialog("您加入的共享空间并不占用你的空间容量")
                }
                SpaceStatus.USED -> {
                    Analytics.shareSpaceEvent("enter", 1)
                    d.contentView.showContent()
                    // The diff compares the adapter's current items with the new ones before the
                    // shared list is refilled in place. Dispatching afterwards lets RecyclerView
                    // apply item-level changes rather than redraw everything.
                    d.adapter.data.also { spaces ->
                        DiffUtil.calculateDiff(SpaceListAdapter.DiffCallback(spaces, pair.second)).apply {
                            spaces.clear()
                            spaces.addAll(pair.second)
                            this.dispatchUpdatesTo(d.adapter)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Turns the content view into an empty page with the given message and a button whose action
     * logs a click and opens the create-space dialog.
     */
    private fun showCreateDialog(s1 : String) {
        val  b1: () -> Unit = {
            Analytics.shareSpaceClick("clickCreateShare")
            showCreateSpaceDialog(this)
        }
        contentView.setMessage(s1)
        contentView.setImageRes(R.drawable.bg_holder_loading)
        contentView.checkPermission(SetDialogButtonAction(contentView, "创建共享空间", b1))
        contentView.showEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu is not called and the question item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_space_usage_fragment, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Shows the usage rules in a dialog whose only button dismisses it; returning true
            // marks the item as handled.
            R.id.menu_item_question -> {
                Analytics.storageEvent("clickStorageRule", "shareStoragePage")
                val dialogBuilder = StandardDialog.Builder(requireContext())
                    .setTitle("时光相册用户空间计算规则")
                    .setMessage(getString(R.string.share_space_usage_describe))
                    .setPositiveButton("我知道了") { dialog, _ -> dialog.dismiss() }
                CommonHelpers.showDialog(dialogBuilder.create())
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated has set mViewModel, with the fragment as lifecycle owner; each
        // value redraws the gauge.
        mViewModel.loadState.observe(this) {
            updateUsageProgress(this, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProvider returns the same instance for this fragment across view recreation.
        mViewModel = ViewModelProvider(this).get(SpaceListViewModel::class.java)
        requireView().findViewById<RecyclerView>(R.id.rv_space_list).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_space_list).adapter = adapter
        // Tied to the view's lifecycle, so updates stop when the view is destroyed; a null value
        // throws at the !!.
        mViewModel.spaceGroups.observe(viewLifecycleOwner) {
            observeSpaceState(this, it!!)
        }
    }
}
