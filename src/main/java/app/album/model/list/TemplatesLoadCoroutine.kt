/*
 * Waits 300 ms, loads templates through the movie host's algorithm, then sets the view model's
 * templates LiveData on the main thread, and any exception is printed with the value left
 * unchanged.
 */
package app.album.model.list

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import synorio.workspace.MovieHostFactory

suspend fun TemplatesViewModel.loadTemplatesFromCoroutine(context: Context){
    try {
        delay(300)
        val algorithm = MovieHostFactory.getInstance(context).algorithm
        val templates = algorithm.loadTemplates()
        withContext(Dispatchers.Main){
            this@loadTemplatesFromCoroutine.templates.value = templates
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
