/*
 * Builds the asset query for a general photo list from a set of filter flags and optional path or
 * location ids. setPath and setLocationIds also post a readable place name to city, so the screen
 * title follows whatever scope was chosen. The resulting query is run through the space
 * component's shared asset query manager.
 */
package app.asset.viewmodel

import android.text.TextUtils

import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Location

import androidx.lifecycle.MutableLiveData

import java.io.File
import java.util.HashSet

import app.asset.entry.AssetQueryMgr
import app.di.SpaceComponents
import app.login.model.ProfileManager
import app.space.SpaceContext
import app.util.Logger2

open class CommonPhotosViewModel(spaceContext: SpaceContext) :
    PhotosViewModel(spaceContext) {

    var videoOnly = false
    var gifOnly = false
    var screenshotOnly = false
    @JvmField
    var path: String? = null
    var trashOnly = false
    @JvmField
    var photoLibEnabled = true
    @JvmField
    var locationIds: MutableSet<String>? = null
    val locationRepository = SpaceComponents.getSpaceComponent(spaceContext).locationUseCase

    init {
        SpaceComponents.getSpaceComponent(spaceContext)
    }

    val city = MutableLiveData<String>()

    open fun setPhotoLibEnabled(enabled: Boolean) {
        this.photoLibEnabled = enabled
    }

    public override fun onCleared() {
        super.onCleared()
        // Drops the location lookup subscription that setLocationIds adds.
        disposables.clear()
    }

    fun setPath(path: String) {
        Logger2.debug("CommonPhotosViewModel", "path:$path")
        this.path = path
        // The title is the last path segment, so "/sdcard/DCIM/Camera" posts "Camera". postValue
        // lets this be called from any thread.
        city.postValue(File(path).name)
    }

    /**
     * The flags are checked in a fixed order: videoOnly, gifOnly, screenshotOnly, trashOnly. The
     * first true flag decides the query, and later flags are ignored. Location ids, then path,
     * then the photo-lib white list apply only when all four flags are false.
     */
    override fun createQuery(): AssetQuery {
        val q = AssetQuery.create(spaceContext)
        if (videoOnly) {
            q.filterVideo()
        } else if (gifOnly) {
            q.isGif(true)
        } else if (screenshotOnly) {
            q.screenShot(true)
        } else if (trashOnly) {
            val trashQuery = q
                .cloudStatus(Asset.STATUS_DELETE)
                .excludeDeleted(false)
            val days = ProfileManager.getProfile().trashShowDays
            // The 1L makes the product Long. With 30 days, 30 * 86,400,000 = 2,592,000,000 ms,
            // which would overflow Int.
            trashQuery.deletedAfter(System.currentTimeMillis() - days * 1L * 24 * 60 * 60 * 1000)
        } else {
            val ids = locationIds
            if (ids != null) {
                ids.forEach {
                    q.addLocation(it)
                }
            } else {
                if (!TextUtils.isEmpty(path)) {
                    q.notDistinct().filterPath(setOf(path))
                } else {
                    // The white list is applied only when neither locations nor a path are set,
                    // and never in a privacy space.
                    if (isPhotoLibAllowed() && !spaceContext.isPrivacySpace) {
                        q.filterPhotoLibWhiteList()
                    }
                }
            }
        }
        return q
    }

    override fun createAssetQueryManager(): AssetQueryMgr {
        return SpaceComponents.getSpaceComponent(spaceContext).assetQueryMgr
    }

    open fun isPhotoLibAllowed(): Boolean {
        return photoLibEnabled
    }

    fun setLocationIds(locationIds: ArrayList<String>) {
        // Copying into a HashSet drops duplicate ids. The city is then taken from elementAt(0) of
        // that set, whose order need not match the list. An empty list has no element 0, so the
        // list must be non-empty.
        this.locationIds = HashSet(locationIds)
        this.disposables.add(
            locationRepository.getLocationAsync(this.locationIds!!.elementAt(0))
                .subscribe {
                    postCity(this, it)
                }
        )
    }

    companion object {

        private fun postCity(self: CommonPhotosViewModel, it: Location) {
            self.city.postValue(it.correctCity)
        }
    }

}
