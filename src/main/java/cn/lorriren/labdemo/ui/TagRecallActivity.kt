/*
 * Shows a pager of randomly picked local assets so a tester can compare each image's recognized
 * tags with the tags they expect, and submit both as a report. onCreate reads the SpiralTask from
 * the intent, attaches an Adapter to the ViewPager and installs its commit listener. onResume
 * loads the entries once on an IO coroutine and hands them to the adapter on the main thread. Each
 * page shows the asset's type-4 tags and a checkbox list of candidate tags filtered by the task.
 * Pressing commit calls back into the activity, which builds a ReportRequest, sends it through
 * ReportService and moves to the next page.
 */
package cn.lorriren.labdemo.ui

import android.os.Bundle
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import app.di.SpaceComponents
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import app.album.edit.TagLookupUseCase
import app.asset.entry.TagStore
import cn.lorriren.labdemo.R
import cn.lorriren.labdemo.model.AssetInfo
import cn.lorriren.labdemo.model.DeviceInfo
import cn.lorriren.labdemo.model.RecallResult
import cn.lorriren.labdemo.model.ReportRequest
import cn.lorriren.labdemo.model.SpiralTask
import cn.lorriren.labdemo.service.AppInfo
import cn.lorriren.labdemo.service.ReportService
import app.util.Logger2 as Logger

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TagRecallActivity : AppCompatActivity() {

    /**
     * Pages are cached per entry in entryViews while attached. The owner must fill entries and
     * then call notifyDataSetChanged, and lisener must be set before any commit button is pressed.
     */
    class Adapter(private val spiralTask: SpiralTask) : PagerAdapter() {

        interface CommitListener {
            fun onCommit(position: Int, assetEntry: AssetEntry, cvTags: List<Tag>, expectTags: List<Int>)
        }

        /**
         * Set by the activity in onCreate. Commit clicks call it without a check, so an unset
         * listener throws UninitializedPropertyAccessException.
         */
        lateinit var lisener: CommitListener

        private val tagRepository: TagLookupUseCase = SpaceComponents.getDefaultSpaceComponent().getTagLookupUseCase()
        private val tagStore: TagStore = SpaceComponents.getDefaultSpaceComponent().getSyncManager()

        val entries: MutableList<AssetEntry> = mutableListOf()
        /**
         * Holds only views currently added to the container: instantiateItem puts a view in and
         * destroyItem takes it out, so a cached view is returned without being added again.
         */
        private val entryViews: HashMap<AssetEntry, View> = HashMap()

        /**
         * Fills a freshly inflated page with the image, the recognized tags, an asynchronously
         * loaded checkbox list of expected tags, and a commit button that reports both.
         */
        private fun bindPage(pageView: View, assetEntry: AssetEntry, position: Int) {
            val uri = AssetEntryPresenter.getAssetOriginalUri(assetEntry)
            Glide
                    .with(pageView.findViewById<ScaleImageView>(R.id.preview_big_image))
                    .load(uri)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                            .priority(Priority.HIGH)
                            .placeholder(R.drawable.media_bg)
                            .error(R.drawable.default_image))
                    .into(pageView.findViewById<ScaleImageView>(R.id.preview_big_image))

            val asset = assetEntry.asset
            // Read synchronously on the calling main thread and restricted to type 4; this same
            // list is what commit reports as the recognition result.
            val tags = tagRepository.getTagsForKey(asset.localId).filter { it.type == 4 }
            val tagNames: List<String> = tags.map { it.name }
            val tvTagsResult = pageView.findViewById<TextView>(R.id.tv_tags_result)
            tvTagsResult.text = "识别结果：$tagNames"

            // Holds names only, for display; the ids sent on commit are read back from the flow
            // layout's selection, not from this list.
            val expectSelected = mutableListOf<String>()
            MainScope().launch(Dispatchers.IO) {
                // Candidate tags are type 4, kept only if listed in wantedTagIds (or that list is
                // empty), then dropped if listed in unwantedTagIds. With wanted [3, 7] and
                // unwanted [7], tag 3 stays, tag 7 is removed by the last filter and tag 5 by the
                // first.
                val allTags = tagStore.getAllTags()
                        .filter { it.type == 4 }
                        .filter { isWanted(it) }
                        .filter { isUnwanted(it) }
                // Switches back to the main thread because setting the flow layout's adapter
                // builds views.
                withContext(Dispatchers.Main) {

                    val tagsFlowLayout = pageView.findViewById<TagFlowLayout>(R.id.group_checkbox)
                    tagsFlowLayout.adapter = object : TagAdapter<Tag>(allTags) {
                        override fun getView(parent: FlowLayout?, position: Int, t: Tag?): View {
                            val checkBox = CheckBox(pageView.context)
                            checkBox.text = getItem(position)?.name
                            return checkBox
                        }

                        override fun onSelected(position: Int, view: View?) {
                            super.onSelected(position, view)
                            val select = getItem(position)
                            // Selection and deselection mirror each other so the label shows the
                            // current set; removal by name drops only the first equal name.
                            expectSelected.add(select.name)
                            pageView.findViewById<TextView>(R.id.tv_tags_checked).text = "期望结果：$expectSelected"
                        }

                        override fun unSelected(position: Int, view: View?) {
                            super.unSelected(position, view)
                            val select = getItem(position)
                            expectSelected.remove(select.name)
                            pageView.findViewById<TextView>(R.id.tv_tags_checked).text = "期望结果：$expectSelected"
                        }
                    }
                }
            }

            val btnCommit = pageView.findViewById<Button>(R.id.btn_commit)
            btnCommit.setOnClickListener { v ->
                Toast.makeText(v.context, "提交成功！", Toast.LENGTH_SHORT).show()
                // Passes the recognized tags captured when the page was bound, together with the
                // expected tag ids selected at the moment of the click.
                lisener.onCommit(position, assetEntry, tags, readSelectedTagIds(pageView))
            }
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun getCount(): Int {
            return entries.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val assetEntry = entries[position]
            Logger.info("Adapter", "$position, instantiateItem: " + System.currentTimeMillis() + "， ass" + assetEntry)

            // Reuses a page already attached for this entry; otherwise inflates one, binds it and
            // registers it in both the container and the cache.
            val pageView = entryViews[assetEntry]
                    ?: LayoutInflater.from(container.context).inflate(R.layout.preview_image, container, false).also { view ->
                        bindPage(view, assetEntry, position)
                        container.addView(view)
                        entryViews[assetEntry] = view
                    }
            Logger.debug("Adapter", "start to load: $position")
            return pageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
            // The cache is keyed by the entry, so the page is dropped by its view, which stays valid
            // even if entries changed between instantiateItem and destroyItem.
            entryViews.values.remove(obj)
        }

        /**
         * Returns true for every tag when wantedTagIds is empty, so an empty list means no
         * restriction.
         */
        private fun isWanted(tag: Tag): Boolean {
            if (spiralTask.wantedTagIds.isEmpty()) {
                return true
            } else {
                return spiralTask.wantedTagIds.contains(tag.id.toInt())
            }
        }

        /**
         * Returns true when the tag is not listed in unwantedTagIds, and for every tag when that
         * list is empty, so it acts as a keep-filter.
         */
        private fun isUnwanted(tag: Tag): Boolean {
            if (spiralTask.unwantedTagIds.isEmpty()) {
                return true
            } else {
                return !spiralTask.unwantedTagIds.contains(tag.id.toInt())
            }
        }

        companion object {
            /**
             * Converts the flow layout's selected positions to tag ids by looking each position up
             * in its adapter. The order follows the selected set's iteration order, not the
             * display order.
             */
            fun readSelectedTagIds(pageView: View): MutableList<Int> {
                val list = mutableListOf<Int>()
                pageView.findViewById<TagFlowLayout>(R.id.group_checkbox).selectedList.forEach {
                    val select = pageView.findViewById<TagFlowLayout>(R.id.group_checkbox).adapter.getItem(it.toInt()) as Tag
                    list.add(select.id.toInt())
                }
                return list
            }
        }
    }

    lateinit var spiralTask: SpiralTask

    companion object {
        /**
         * Copies only the size, hash, type and orientation fields the report needs.
         */
        fun toRecallAsset(asset: Asset): AssetInfo {
            return AssetInfo(asset.width, asset.height, asset.md5, asset.mime, asset.size, asset.orientation)
        }

        /**
         * Runs the report on a main-thread coroutine. Any exception thrown by report is caught and
         * its message shown in a toast instead of crashing.
         */
        fun commitReport(activity: TagRecallActivity, reportRequest: ReportRequest) {
            MainScope().launch(Dispatchers.Main) {
                try {
                    activity.reportService.report(reportRequest)
                } catch (e: Exception) {
                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_c1_recall)
        // The adapter needs the task, so it can only be created after the extra is read.
        spiralTask = intent.getParcelableExtra<SpiralTask>("task")
        adapter = Adapter(spiralTask)
        Logger.warn("recall", spiralTask.toString())

        title = "tag召回率demo"
        val viewPager = findViewById<View>(R.id.view_pager) as ViewPager

        viewPager.adapter = adapter
        adapter.lisener = object : Adapter.CommitListener {
            override fun onCommit(position: Int, assetEntry: AssetEntry, cvTags: List<Tag>, expectTags: List<Int>) {

                // Tag ids are converted to Int to match the expected-id list.
                val cvLabelTagIds: List<Int> = cvTags.map {
                    it.id.toInt()
                }

                val recallResult = RecallResult(cvLabelTagIds, expectTags, toRecallAsset(assetEntry.asset))

                // Identifies the asset by the hash code of its md5 string, paired with this
                // device's id and the task's round and step.
                val reportRequest = ReportRequest(assetEntry.asset.md5.hashCode(), DeviceInfo(AppInfo.deviceId()), spiralTask.round, spiralTask.step, recallResult)
                commitReport(this@TagRecallActivity, reportRequest)

                // Moves to the next page with animation; ViewPager clamps an index past the last
                // page to the last one.
                if (position < adapter.entries.size) {
                    findViewById<ViewPager>(R.id.view_pager).setCurrentItem(position + 1, true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // onResume runs on every return to the foreground. The flag limits the query and shuffle
        // to one run per activity instance, so pages don't reorder.
        if (entriesRequested) {
            return
        }
        entriesRequested = true

        // 异步读取所有entry
        MainScope().launch(Dispatchers.IO) {
            val assetEntryStore = SpaceComponents.getDefaultSpaceComponent().getAssetQueryMgr()
            val assets = assetEntryStore.queryAll(AssetQuery.create())

            // Takes a random subset of at most assetCount entries. Fewer assets than that yields
            // all of them, and a negative count makes take throw.
            val findAllEnty = assets.shuffled().take(spiralTask.assetCount)

            // UI更新
            withContext(Dispatchers.Main) {
                // Replaces the entries and notifies on the main thread, since PagerAdapter expects
                // data changes and notifyDataSetChanged together on the UI thread.
                adapter.entries.clear()
                adapter.entries.addAll(findAllEnty)
                adapter.notifyDataSetChanged()
            }
        }
    }

    lateinit var adapter: Adapter
    private var entriesRequested = false
    /**
     * Used by commitReport, which reaches it through the activity passed in.
     */
    private val reportService: ReportService = ReportService()
}
