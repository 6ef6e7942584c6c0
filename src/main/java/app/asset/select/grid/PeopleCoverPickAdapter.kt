/*
 * Binds face thumbnails into a grid and reports the image picked as a cover. onBindViewHolder
 * builds one image address per face: a local content URI keyed by faceId or, when the face's asset
 * has a cloud copy, a remote crop address built from the face region. Glide then loads that
 * address into the holder's image. A click downloads the same address through Glide on a
 * CoroutineHelper task and passes the resulting file path to listener.
 */
package app.asset.select.grid

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.analysis.model.FaceInfo
import app.di.SpaceComponents
import app.util.AppContextHolder
import app.util.Logger2
import com.bumptech.glide.Glide
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.presentation.R

class PeopleCoverPickAdapter(private val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Item source for getItemCount and binding; adapter positions index straight into it.
     */
    var faces: MutableList<FaceInfo> = mutableListOf()
    private val assetStore = SpaceComponents.getDefaultSpaceComponent().assetStore
    var listener: OnCoverPickListener? = null

    override fun getItemCount(): Int {
        return faces.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates FaceViewHolder instances.
        holder as FaceViewHolder
        Logger2.verbose("1011", "begin")
        val context = AppContextHolder.context
        var faceUri =
            "content://" + context.packageName + ".lorriren.facefileprovider/face/" + faces[position].faceId
        // Use the cloud crop of the face when the asset is backed up
        assetStore.getAsset(faces[position].assetId, false)?.let {
            if (it.hasCloud()) {
                // toRegion computes a rectangle from the asset's width, height and orientation,
                // and its four edges become query parameters of the address.
                val region =
                    faces[position].toRegion(it.width, it.height, it.orientation)
                faceUri =
                    "https://media.gallery.example/rect/${it.cloudId}?rl=${region.left}&rt=${region.top}&rr=${region.right}&rb=${region.bottom}"
            }
        }

        holder.faceImage?.let { faceImage ->
            Glide.with(activity).load(faceUri).centerCrop().into(faceImage)
        }

        // listener is read at click time, not bind time, so a listener set later still gets picks;
        // with no listener nothing is downloaded.
        holder.itemView.setOnClickListener {
            CoroutineHelper.launchTask {
                listener?.let {
                    // submit() returns a future; get() waits for the downloaded file, whose path
                    // is handed to the listener.
                    val file = Glide.with(activity).downloadOnly().load(faceUri).submit()
                    it.onCoverPicked(file.get().path)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_recognized_face, parent, false)
        return FaceViewHolder(view)
    }

    inner class FaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var faceImage: ImageView? = null

        init {
            faceImage = itemView.findViewById(R.id.iv_people)
            // The selection mark is made INVISIBLE, so it keeps its layout space but never shows
            // in this picker.
            itemView.findViewById<ImageView>(R.id.select_status).visibility = View.INVISIBLE
        }
    }

    interface OnCoverPickListener {
        fun onCoverPicked(coverPath: String)
    }
}
