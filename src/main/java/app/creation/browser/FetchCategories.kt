/*
 * Loads categories from the media host, then switches to the main thread to post them, as LiveData
 * setValue requires. Any exception is only printed and leaves the LiveData unchanged.
 */
package app.creation.browser

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import synorio.workspace.MovieHostFactory

suspend fun fetchCategories(context: Context, browserViewModel: VideoBrowserViewModel) {
    try {
        val mediaHost = MovieHostFactory.getInstance(context).mediaHost
    
        val categories = mediaHost.loadCategories().toMutableList()

        withContext(Dispatchers.Main) {
            browserViewModel.categoriesLiveData.setValue(categories)
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}
