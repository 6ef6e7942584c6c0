/*
 * Shows a four-column photo grid of caller-chosen assets. onCreate binds this activity to the
 * AssetCallbacks entry found by the tag and reads the asset ids from it. It then builds an
 * AssetQuery for this space, queries the entries off the main thread and hands them to
 * PhotosAdapter. PhotosAdapter loads each entry as a 360 by 360 thumbnail with placeholder
 * options.
 */
package cn.lorriren.lite.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.share.dialog.AssetCallbacks
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bumptech.glide.Glide
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import n.b.z.u.EpSchedulers

/**
 * A photo grid of the assets a caller hands over: "extra_title" is the title and "random_tag" the
 * key under which the caller put the asset ids in [AssetCallbacks] (dropped when this page ends).
 */
class SpecifyAssetsPhotosActivity : AbsToolbarActivity() {
    /**
     * The adapter exists as soon as the activity does, so it is already attached when the query
     * result arrives.
     */
    private val adapter = PhotosAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_specify_assets_photos)
        title = intent.getStringExtra("extra_title") ?: ""

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter

        // A missing tag defaults to 0. If bindActivity returns null, the id list below is empty.
        val callback = AssetCallbacks.getInstance().bindActivity(intent.getLongExtra("random_tag", 0L), this)
        @Suppress("UNCHECKED_CAST")
        val assetIds = (callback?.assets as List<String>?) ?: emptyList()
        val query = AssetQuery.create(getSpaceContext()).assetIds(assetIds)
        // The entries are read off the main thread; the grid is filled on it.
        disposables.add(Single.fromCallable { spaceComponent.cameraComponent.queryAssets(query) }
            .subscribeOn(EpSchedulers.background())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entries -> adapter.showEntries(entries) }, { })
        )
    }

    class PhotosAdapter : RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder>() {
        /**
         * The entries currently shown, read by position in getItemCount and onBindViewHolder.
         */
        var entries: List<AssetEntry> = emptyList()

        /**
         * The list is replaced whole and the grid redrawn, so the entries must not be changed
         * afterwards without calling this again.
         */
        fun showEntries(list: List<AssetEntry>) {
            entries = list
            notifyDataSetChanged()
        }

        /**
         * The count follows whatever list showEntries set last, starting at zero.
         */
        override fun getItemCount(): Int = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            return PhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_specify_asset_photo, parent, false))
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            val image = holder.itemView.findViewById<ImageView>(R.id.iv_photo)
            // Glide.with(image) ties the load to the view, and into() replaces any earlier request
            // on the same recycled view, so a cell does not show a stale photo.
            Glide.with(image)
                .load(GlideAssetEntry(entries[position], 360, 360))
                .apply(ImageLoader.getPlaceholderOptions())
                .into(image)
        }

        /**
         * A plain holder; the image view is found by id at bind time.
         */
        class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
