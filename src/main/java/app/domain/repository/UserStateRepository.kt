/*
 * Declares reads and writes of one asset filter string and one hide flag.
 */
package app.domain.repository

interface UserStateRepository {
    fun getAssetFilters(): String?
    fun setAssetFilters(filter: String)

    fun isHideAssetsWhichAddedToAlbum(): Boolean
    fun setHideAssetsWhichAddedToAlbum(hide: Boolean)
}
