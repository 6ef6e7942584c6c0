/*
 * Builds the asset query for a photo list from whichever filter mode is set, and posts a matching
 * title to the title LiveData. Each mode setter stores its flag or field and posts a title, and
 * getAssetQuery reads that state later. It checks video, GIF, screenshot, recently deleted,
 * location, path and then the library whitelist, in that order, so the first mode that is set
 * wins. The setters never clear other modes, so reset() is needed before switching to another one.
 */
package cn.lorriren.presentation.ui.photo

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.model.AssetQueryMgr
import cn.lorriren.domain.core.usecase.GetFolders
import cn.lorriren.domain.core.usecase.GetLocation
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.user.domain.profile.ProfileStore
import cn.lorriren.utils.TimeUtils

open class LibPhotosViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {
    private var locationIds: Set<String>? = null
    private var path: String? = null
    val title = MutableLiveData<String>()

    private var videoMode = false
    private var gifMode = false
    private var screenShotMode = false
    var recentlyDeletedMode = false

    private val locationUseCase: GetLocation
    private val foldersUseCase: GetFolders

    private var libMode = true

    open fun setLibMode(libMode: Boolean) {
        this.libMode = libMode
    }

    /**
     * 默认查询是否只显示相册白名单
     */
    open fun resubscribe(): Boolean {
        return libMode
    }

    init {
        locationUseCase = Di.getSpaceComponent(spaceContext).location
        foldersUseCase = Di.getSpaceComponent(spaceContext).folders
    }


    override fun getAssetQuery(): AssetQuery {
            val q = AssetQuery.create(spaceContext)
            if (videoMode) {
                q.filterVideo()
            } else if (gifMode) {
                q.isGif(true)
            } else if (screenShotMode) {
                q.screenShot(true)
            } else if (recentlyDeletedMode) {
                // Keeps entries deleted after now minus the retention period. The day count is
                // widened to Long before multiplying: 30 days gives 30*24*3600*1000 =
                // 2,592,000,000 ms, which is past Int's maximum.
                q.cloudStatus(404).excludeDeleted(false).deletedAfter(TimeUtils.now() - ProfileStore.currentUser().deletedRetentionDays.toLong() * 24 * 3600 * 1000)
            } else if (locationIds != null) {
                for (locationId in locationIds!!) {
                    q.addLocation(locationId)
                }
            } else if (!TextUtils.isEmpty(path)) {
                q.notDistinct().filterPath(path!!)
            } else if (resubscribe() && !spaceContext.isCurrentPersonSpace) {
                q.filterPhotoLibWhiteList()
            }
            return q
        }

    final override fun getAssetQueryMgr(): AssetQueryMgr =
        Di.getSpaceComponent(spaceContext).assetQueryMgr()

    fun processMosaicData() {
        videoMode = true
        title.postValue("视频")
    }

    fun setGifMode() {
        gifMode = true
        title.postValue("动图GIF")
    }

    fun setScreenShotMode() {
        screenShotMode = true
        title.postValue("截屏")
    }

    fun setLocationMode(locationIds: ArrayList<String>) {
        this.locationIds = HashSet(locationIds)

        // The title comes from elementAt(0) of the HashSet, whose order need not match the list's
        // order, and it arrives asynchronously. An empty list throws here.
        disposables.a(locationUseCase.getLocation(this.locationIds!!.elementAt(0))
                .c({ location ->
                    this.title.postValue(location!!.correctCity)
                }))
    }

    fun setPath(path: String) {
        this.path = path
        val folder = foldersUseCase.getFolder(path)
        // An unknown folder yields an empty title.
        this.title.postValue(folder?.title ?: "")
    }

    override fun onCleared() {
        super.onCleared()
        disposables.c()
    }

    /**
     * Restores the default whitelist query, but the last posted title is kept.
     */
    open fun reset() {
        setLibMode(true)
        videoMode = false
        gifMode = false
        screenShotMode = false
        recentlyDeletedMode = false
        locationIds = null
        path = null
    }
}
