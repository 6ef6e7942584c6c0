/*
 * Shows a stack of image asset cards that the user swipes, and sends one report per swipe through
 * a ReportService. onCreate reads a title, a tag id and a SpiralTask from the intent, wires the
 * layout manager, adapter and ItemTouchHelper onto the RecyclerView, then registers a swipe
 * listener. The task type picks both how the cards are loaded and which payload a swipe builds.
 * Loading runs in a background coroutine and hands the finished list to both the swipe callback
 * and the adapter on the main thread. The companion functions take the activity as a parameter and
 * read its spiralTask and uploader, so spiralTask must be set before any swipe or dialog.
 */
package cn.lorriren.labdemo.ui

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import app.di.SpaceComponents
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetQuery
import app.asset.entry.AssetQueryMgr
import app.domain.repository.AssetExtraInfoRepository
import cn.lorriren.labdemo.R
import cn.lorriren.labdemo.service.AppInfo
import cn.lorriren.labdemo.service.ReportService
import cn.lorriren.labdemo.infinate.CardAdapter
import cn.lorriren.labdemo.infinate.CardSwipeCallback
import cn.lorriren.labdemo.infinate.InfinateCardLayoutManager
import cn.lorriren.labdemo.model.AssetInfo
import cn.lorriren.labdemo.model.DeviceInfo
import cn.lorriren.labdemo.model.FlaggedReportPayload
import cn.lorriren.labdemo.model.ReasonReportPayload
import cn.lorriren.labdemo.model.ReportRequest
import cn.lorriren.labdemo.model.SpiralTask
import app.util.Logger2 as Logger
import kotlinx.android.synthetic.main.activity_infinate_card.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InfinateCardActivity : AppCompatActivity() {

    companion object {
        /**
         * Used for type 2 tasks. Reasons are read only when the positive button is pressed, so the
         * boxes ticked and the text typed at that moment are what gets sent. The report flag is
         * false, while the other swipe action for type 2 sends true with no reasons.
         */
        fun showReasonDialog(activity: InfinateCardActivity, item: Asset) {
            val context = activity
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.reason_input, null, false)
            AlertDialog.Builder(context)
                    .setTitle("请选择你挑选的低质图片主要存在的问题")
                    .setView(view)
                    .setPositiveButton("完成并提交") { _, _ ->
                        val reasons = collectReasons(view as ViewGroup)
                        // The asset is keyed by the Int hashCode of its md5 string, the same value
                        // onCreate logs for type 0 reports.
                        val report = ReportRequest(item.md5.hashCode(), DeviceInfo(AppInfo.deviceId()),
                                activity.spiralTask.id, activity.spiralTask.type, ReasonReportPayload(false, reasons, buildAssetInfo(item)))
                        commitReport(activity, report)
                    }
                    .create().show()
        }

        /**
         * Scans only the direct children of the container, in layout order; children inside nested
         * groups are not read. The result holds the trimmed label of each checked CheckBox plus
         * any non-empty EditText text, so nothing ticked and nothing typed gives an empty list.
         */
        fun collectReasons(container: ViewGroup): List<String> {
            val reasons = ArrayList<String>()
            for (idx in 0..container.childCount) {
                val child = container.getChildAt(idx)
                if (child is CheckBox) {
                    if (child.isChecked) {
                        reasons.add(child.text.toString().trim())
                    }
                    continue
                }
                if (child is EditText) {
                    if (!TextUtils.isEmpty(child.text)) {
                        reasons.add(child.text.toString().trim())
                    }
                    continue
                }
            }
            return reasons
        }

        /**
         * The report is launched on the main dispatcher. Any Exception it throws is shown as a
         * short toast with the exception message instead of propagating.
         */
        fun commitReport(activity: InfinateCardActivity, report: ReportRequest) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    activity.reportUploader.report(report)
                } catch (e: Exception) {
                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * Copies the asset's size, dimension, hash, mime and orientation fields into the upload
         * model.
         */
        fun buildAssetInfo(item: Asset): AssetInfo {
            return AssetInfo(item.width, item.height, item.md5, item.mime, item.size, item.orientation)
        }
    }

    private val assetRepository: AssetQueryMgr = SpaceComponents.getDefaultSpaceComponent().getAssetQueryMgr()
    private val adapter = CardAdapter()
    private val layoutManager = InfinateCardLayoutManager()
    private val touchCallback = CardSwipeCallback(adapter)
    private val reportUploader = ReportService()
    /**
     * Stays -1 when the intent has no "tagId" extra. It is sent as an Int via toInt(), which
     * truncates values outside the Int range.
     */
    private var tagId: Long = -1
    /**
     * Public so the companion functions can read its id and type. It is only assigned in onCreate.
     */
    lateinit var spiralTask: SpiralTask
    private val extraInfoRepository: AssetExtraInfoRepository = SpaceComponents.getDefaultSpaceComponent().getAssetExtraInfoUseCase().assetExtraInfoStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_infinate_card)
        val title = intent.getStringExtra("title")
        tagId = intent.getLongExtra("tagId", -1)
        // Must happen before the swipe listener or the loaders run, since both read spiralTask.
        spiralTask = intent.getParcelableExtra("task")

        setTitle(title)

        recycler_view.layoutManager = layoutManager

        val itemTouchHelper = ItemTouchHelper(touchCallback)

        recycler_view.adapter = adapter
        val touchHelper = itemTouchHelper
        touchHelper.attachToRecyclerView(recycler_view)

        touchCallback.actionCallback = object : CardSwipeCallback.CardActionCallback {

            // 4 and 8 are the action codes passed in by the swipe callback
            override fun onCardAction(item: AssetEntry, action: Int) {

                if (action == 4) {
                    // For a type 0 task, each report carries the single tag id this screen was
                    // opened with, and the first value in FlaggedReportPayload separates the two
                    // actions: false here, true below.
                    if (spiralTask.type == 0) {
                        commitReport(this@InfinateCardActivity, ReportRequest(item.asset.md5.hashCode(), DeviceInfo(AppInfo.deviceId()),
                                spiralTask.id, spiralTask.type, FlaggedReportPayload(false, listOf(tagId.toInt()), buildAssetInfo(item.asset))))
                        Logger.d("infinate", item.asset.md5)
                        Logger.d("infinate", item.asset.md5.hashCode().toString())
                    } else if (spiralTask.type == 2) {
                        showReasonDialog(this@InfinateCardActivity, item.asset)
                    }
                } else if (action == 8) {
                    if (spiralTask.type == 0) {
                        val report = ReportRequest(item.asset.md5.hashCode(), DeviceInfo(AppInfo.deviceId()),
                                spiralTask.id, spiralTask.type, FlaggedReportPayload(true,
                                listOf(tagId.toInt()), buildAssetInfo(item.asset)))
                        commitReport(this@InfinateCardActivity, report)
                    } else if (spiralTask.type == 2) {
                        val report = ReportRequest(item.asset.md5.hashCode(), DeviceInfo(AppInfo.deviceId()),
                                spiralTask.id, spiralTask.type, ReasonReportPayload(true,
                                listOf(), buildAssetInfo(item.asset)))
                        commitReport(this@InfinateCardActivity, report)
                    }
                }
            }
        }

        // Type 2 loads a random sample of the whole library. Any other type loads the assets under
        // tagId.
        if (spiralTask.type == 2) {
            loadSpiral(spiralTask.ratio)
        } else {
            loadTag(tagId)
        }
    }

    private fun loadSpiral(ratio: Float) {
        GlobalScope.launch(Dispatchers.Default) {
            val allAssets = assetRepository.queryAll(AssetQuery.create())
            // The sample size is truncated, for example 250 assets at ratio 0.013 gives 3.25, so 3
            // cards, and a ratio near zero can give an empty list.
            val target = (allAssets.size.toFloat() * ratio).toInt()
            Logger.d("spiral", "count = " + target.toString())
            // random sample of the library, ordered by the stored total score
            val assets = allAssets.shuffled().take(target)
            val infos = extraInfoRepository.getBatch(assets.map { it.asset.localId })
            // If two infos share an assetId, the later one overwrites the earlier.
            val map = HashMap<String, AssetExtraInfo>(infos.size)
            for (info in infos) {
                map[info.assetId] = info
            }
            // Ascending by totalScore. Kotlin's sortedBy places null keys first, so assets with no
            // extra info or no cvInfo lead the stack.
            val sorted = assets.sortedBy {
                map[it.asset.localId]?.cvInfo?.totalScore
            }
            val arrayList = ArrayList<AssetEntry>(sorted)
            withContext(Dispatchers.Main) {
                // The swipe callback and the adapter receive the same list object, set on the main
                // thread.
                touchCallback.setData(arrayList)
                adapter.setData(arrayList)
            }
        }
    }

    private fun loadTag(idx: Long) {
        GlobalScope.launch(Dispatchers.Default) {

            var assets = assetRepository.queryAll(AssetQuery.create()
                    .tagId(idx))
            // For tag decks, cards run oldest first by generatedAt.
            assets = assets.sortedBy {
                it.asset.generatedAt
            }
            val arrayList = ArrayList<AssetEntry>(assets)
            withContext(Dispatchers.Main) {
                touchCallback.setData(arrayList)
                adapter.setData(arrayList)
            }
        }
    }
}
