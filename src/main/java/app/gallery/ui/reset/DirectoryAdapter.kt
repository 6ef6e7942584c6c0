/*
 * Binds each entry of folders to one item_folder_cell row by position, showing its title and asset
 * count. Assigning folders does not notify the adapter, so rows change only when the caller
 * notifies it.
 */
package app.gallery.ui.reset

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.lite.R
import io.reactivex.subjects.Subject

/**
 * Folder cells (title and asset count); a tapped folder is pushed to folderSubject.
 */
class DirectoryAdapter(private val folderSubject: Subject<Folder>, val spaceContext: SpaceContext) :
    RecyclerView.Adapter<DirectoryAdapter.FolderViewHolder>() {

    var folders: List<Folder> = emptyList()

    override fun getItemCount() = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        return FolderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_folder_cell, parent, false))
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val folder = folders[position]
        holder.title.text = folder.title
        holder.count.text = folder.assetCount.toString()
        // The listener is replaced on each bind, so a tap pushes the folder last bound to this
        // row, not one from an earlier position.
        holder.itemView.setOnClickListener { folderSubject.onNext(folder) }
    }

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_folder_title)
        val count: TextView = itemView.findViewById(R.id.tv_folder_count)
    }
}
