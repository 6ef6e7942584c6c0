/*
 * Asks the repository to set one effect's favourite flag and posts the Boolean it returns to the
 * view model's favoriteState.
 */
package template.preview

import app.callback.MvAlgorithm

class MarkFavoriteTemplateAction(
    private val repository: MvAlgorithm,
    private val effectId: String,
    private val favorite: Boolean,
    private val viewModel: TemplatePreviewViewModel
) {
    suspend fun markFavoriteTemplate() {
        try {
            val result: Boolean = repository.checkMedia(effectId, favorite)
            viewModel.favoriteState.setValue(result)
        } catch (e: Exception) {
            viewModel.favoriteState.setValue(false)
        }
    }
}
