package effect.template.ui

import android.view.View

// Refreshes the previous and the new selection, then forwards the click
internal class ItemClickRelay(private val adapter: TemplateAdapter) : TemplateAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        adapter.selectedPosition?.let { adapter.notifyItemChanged(it) }
        adapter.notifyItemChanged(position)
        adapter.selectedPosition = position
        adapter.notifyItemChanged(adapter.selectedPosition!!)
        adapter.clickListener.onItemClick(view, position)
    }
}
