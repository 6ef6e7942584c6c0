/*
 * RecyclerView adapter that shows each ToolPanel as a half-screen-width tile with icon, name and
 * extra text, and runs the entry's action when tapped.
 */
package app.ui.toolpanel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ui.ScreenUtils
import cn.lorriren.lite.R
import com.bumptech.glide.Glide

class ToolPanelAdapter: RecyclerView.Adapter<ToolPanelAdapter.ViewHolder>() {
    /**
     * Callers edit this list directly; nothing here calls notify methods, so changes appear only
     * after the caller notifies the adapter.
     */
    val items = ArrayList<ToolPanel>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val toolPanel: ToolPanel = items[position]
        var root: FrameLayout = holder.root.findViewById(R.id.item_tool_panel_root)
        // Set again on every bind: a 1080 px wide screen gives 540 px tiles.
        root.layoutParams.width = ScreenUtils.getScreenWidth(holder.root.context) / 2
        // Glide loads the drawable resource into the icon, with the request bound to that
        // ImageView.
        Glide.with(holder.itemView.findViewById<ImageView>(R.id.iv_tool_panel)).load(toolPanel.drawableRes).into(holder.itemView.findViewById<ImageView>(R.id.iv_tool_panel))
        holder.itemView.findViewById<TextView>(R.id.tv_extra).setText(toolPanel.extra)
        holder.itemView.findViewById<TextView>(R.id.tv_tool_panel).setText(toolPanel.toolName)
        // Replaced on every bind, so a recycled view runs the action of the item it currently
        // shows.
        holder.itemView.setOnClickListener {
            toolPanel.action.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tool_panel, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val root: View): RecyclerView.ViewHolder(root) {

    }
}
