/*
 * The contract the adapter relies on: one overlay view per holder, which is then bound to the list
 * item at its position.
 */
package template.preview

import android.view.View

interface TemplateViewProvider<T> {
    fun getView(): View?
    fun bindItem(
        holder: TemplatePreviewAdapter.PreviewViewHolder,
        position: Int,
        data: List<TemplatePreviewModel<T>>
    )
}
