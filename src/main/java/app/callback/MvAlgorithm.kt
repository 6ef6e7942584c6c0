package app.callback

import cn.lorriren.synorio.domain.MvAlgorithmConfig
import cn.lorriren.synorio.domain.MvAlgorithmItem
import cn.lorriren.synorio.domain.MvAlgorithmResult

/**
 * The movie-template source: template categories and lists, effect packages (photo tools),
 * single templates and packages by id, favourites, and the algorithm steps a template runs on
 * the photos (configured locally, run on the effect server).
 */
interface MvAlgorithm {
    suspend fun checkMedia(signature: String, fromLocal: Boolean): Boolean

    fun analyze(transformedPhotoPath: String, mvAlgorithmItem: MvAlgorithmItem): List<MvAlgorithmResult>

    fun analyzeBatch(transformedPhotoPath: String, mvAlgorithmItem: MvAlgorithmItem): List<MvAlgorithmResult>

    fun createConfig(templateId: String, imgPaths: List<String>): MvAlgorithmConfig

    suspend fun fetchEffectPackage(effectId: String): MVEffectPackage

    suspend fun loadCategories(): List<CategoryTemplate>

    suspend fun loadEffectPackages(): List<MVEffectPackage>

    suspend fun loadTemplates(): List<SynoRioTemplate>

    suspend fun fetchTemplate(templateId: String): SynoRioTemplate
}
