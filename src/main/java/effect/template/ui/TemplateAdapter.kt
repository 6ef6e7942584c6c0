/*
 * Shows templates in a RecyclerView and tracks one selected position. Each view holder reports
 * clicks to an ItemClickRelay, which refreshes the old and new rows, updates selectedPosition and
 * forwards the click to the outer clickListener, so binding then marks the new row checked.
 */
package effect.template.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.SynoRioTemplate

class TemplateAdapter(var items: List<SynoRioTemplate>, val clickListener: TemplateAdapter.OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until the first click, so no row starts out checked.
     */
    var selectedPosition: Int? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val relay = ItemClickRelay(this)
        return TemplateViewHolder(inflater, parent, relay)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TemplateViewHolder
        val item = items[position]
        // For example, with selectedPosition 2 only row 2 binds as checked, and when it is null
        // every row binds unchecked.
        val checked = selectedPosition != null && position == selectedPosition
        holder.bind(item, checked)
    }
}
