package app.backup

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.running.RunningInfo
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.util.FileUtils2
import app.util2.StringHelper
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.ProportionImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as x_2
import java.util.ArrayList

/**
 * Shows one row per running backup with its thumbnail, progress and a pause button.
 */
class BackupRunningAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var runningInfos: List<RunningInfo> = ArrayList()

    override fun getItemCount(): Int = runningInfos.size

    var listener: RunningItemClickListener? = null

    inner class RunningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onPauseClicked(adapter: BackupRunningAdapter, runningInfo: RunningInfo, view: View) {
            adapter.listener?.let { it.onItemClick(view, runningInfo) }
        }

    }

    interface RunningItemClickListener {
        fun onItemClick(view: View, runningInfo: RunningInfo)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RunningViewHolder

        val runningInfo = runningInfos[position]

        runningInfo.run {
            val asset = this.assetEntry

            val iv_asset = holder.itemView.findViewById<ProportionImageView>(R.id.iv_asset)

            // Without an asset entry a plain object is given as the model, so the image load still
            // goes through.
            val model = if (asset != null) GlideAssetEntry(
                asset,
                holder.itemView.width,
                holder.itemView.height
            ) else Any()
            // the model is handed to the request builder
            val request = Glide.with(iv_asset).load(model)
            request.apply(
                ImageLoader.getHighPriorityOptions()
                    .transform(
                        i_2(),
                        x_2(
                            ImageLoader.getCornerRadius(
                                holder.itemView.context
                            )
                        )
                    )
            ).into(iv_asset)

            // Progress text reads as done/total, then speed; done 1 MB of 4 MB at 256 KB/s gives
            // "1 MB/4 MB  256 KB/s", in formatSize's units.
            val p = peopleInfo.progress

            val speedStr = FileUtils2.formatSize(p.uploadedBytes)
            val totalStr = FileUtils2.formatSize(p.total)
            val speed = FileUtils2.formatSpeed(p.speed.toDouble())

            val envelope = String.format("%s/%s\t \t%s", speedStr, totalStr, speed)

            // Until the entry has a resource path, a loading placeholder is shown in place of the
            // file name.
            if (!TextUtils.isEmpty(assetEntry?.resourcePath)) {
                holder.itemView.findViewById<TextView>(R.id.tv_asset_path).text =
                    FileUtils2.getFileName(this.assetEntry?.resourcePath)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_asset_path).text = "文件名加载中"
            }

            holder.itemView.findViewById<TextView>(R.id.tv_progress).text = envelope

            // A new listener is set on every bind so the click reports the runningInfo of this
            // position.
            holder.itemView.findViewById<RelativeLayout>(R.id.btn_pause).setOnClickListener {
                viewHolder.onPauseClicked(this@BackupRunningAdapter, runningInfo, it)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflated without attaching to the parent; RecyclerView adds the view itself.
        val itemView = StringHelper.inflateLayoutChecked(
            parent,
            "viewGroup",
            R.layout.item_backup_running,
            parent,
            false
        )
        return RunningViewHolder(itemView)
    }
}
