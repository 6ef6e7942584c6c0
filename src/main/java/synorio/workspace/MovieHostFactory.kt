package synorio.workspace

import android.content.Context
import app.callback.EffectImageMaker
import app.callback.EffectPhotoPreparer
import app.callback.MvAlgorithm
import app.callback.SynoRioMaker
import synorio.repo.MovieTemplateRepoImpl
import java.io.File

/**
 * One per process: the movie-template source (templates, categories, photo tools, effect
 * packages, algorithm steps) and the movie maker, with their folders under the app's files.
 */
class MovieHostFactory private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val workspace = File(appContext.filesDir, "synorio")

    /** The template source; mediaHost, mvAlgorithm and the effect repository are the same one. */
    val algorithm: MvAlgorithm by lazy {
        MovieTemplateRepoImpl(
            appContext,
            File(workspace, "package").absolutePath,
            File(workspace, "transform").apply { mkdirs() }.absolutePath
        )
    }

    val mediaHost: MvAlgorithm get() = algorithm

    val mvAlgorithm: MvAlgorithm get() = algorithm

    fun getEffectRepository(): MvAlgorithm = algorithm

    /** Makes movies in the maker's workspace; finished movies go to the movies folder. */
    val synoRioMaker: SynoRioMaker by lazy {
        val makerDir = File(workspace, "maker")
        val outDir = File(appContext.getExternalFilesDir(null) ?: appContext.filesDir, "movies").apply { mkdirs() }
        SynoRioMaker(
            appContext,
            EffectPhotoPreparer(File(workspace, "photos").absolutePath),
            makerDir.absolutePath,
            outDir.absolutePath,
            false,
            algorithm
        )
    }

    /** A new photo-tool render each time; saved images go to the images folder. */
    fun effectImageMaker(): EffectImageMaker {
        val outDir = File(appContext.getExternalFilesDir(null) ?: appContext.filesDir, "images").apply { mkdirs() }
        return EffectImageMaker(EffectPhotoPreparer(File(workspace, "photos").absolutePath), outDir.absolutePath)
    }

    companion object {
        @Volatile
        private var instance: MovieHostFactory? = null

        @JvmStatic
        fun getInstance(context: Context): MovieHostFactory =
            instance ?: synchronized(this) {
                instance ?: MovieHostFactory(context).also { instance = it }
            }
    }
}
