/*
 * Checks on a coroutine whether the current user may delete given assets or edit an album in this
 * space, then returns the answer on the main thread. Each check first asks the space permission
 * service about top permission. A user with top permission passes outright. Otherwise, ownership
 * is compared against the creator recorded for each asset or for the album. Both checks launch in
 * a scope built on one Job that is cancelled when the view model is cleared.
 */
package cn.lorriren.lite.ui.space

import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.base.SpaceViewModel
import cn.lorriren.user.domain.profile.ProfileStore
import cn.lorriren.utils.ThreadUtils
import cn.lorriren.utils.coroutine.CoroutineFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssetAuthorityViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val job = Job()
    private val ioScope = CoroutineFactory.scope(job)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Answers through result(allowed, denied): for example, 5 assets with 3 created by uid give
     * (3, 2), and top permission gives (5, 0).
     */
    fun validateDeletePermission(assets: List<AssetEntry>, result: (Int, Int) -> Unit) {
        ioScope.launch {

            val uid = ProfileStore.currentUser().uid

            // The left value of the top-permission result decides whether every asset counts as
            // allowed.
            val fullPerm =
                    Di.getSpaceComponent(spaceContext).spacePermission().checkTopPermission(uid).getLeft()


            val rightCount =  if (fullPerm) {
                assets.size
            } else {
                countAssetsCreator(uid, assets)
            }

            withContext(Dispatchers.Main, block = {
                result(rightCount, assets.size - rightCount)
            })
        }
    }

    // Counts the assets whose creator is the given user.
    private fun countAssetsCreator(uid: Long, assets: List<AssetEntry>): Int {

        val extraInfos = Di.getSpaceComponent(spaceContext).assetExtraInfoRepository()


        // Creator records are looked up by the assets' local ids. A null lookup counts as zero
        // owned, so every asset is reported as denied.
        return extraInfos.getByLocalIds(assets.map { it.asset.localId })?.let { records ->

            var count = 0
            for (record in records) {
                if (record.creator == uid) {
                    count++
                }
            }
            count
        } ?: 0

    }

    fun validateEditAlbumPermission(albumId: Long, result: (Boolean) -> Unit) {
        ioScope.launch {
            val user = ProfileStore.currentUser()

            val fullPerm = Di.getSpaceComponent(spaceContext).spacePermission().checkTopPermission(user.uid).getLeft()

            // Top permission short-circuits, so the album lookup only runs without it.
            val counter = fullPerm || isCreatorOfAlbum(albumId, user.uid)

            withContext(Dispatchers.Main, block = {
                result(counter)
            })
        }
    }

    private fun isCreatorOfAlbum(albumId: Long, uid: Long): Boolean {
        ThreadUtils.checkWorkerThread()
        // A missing album yields null, which never equals uid, so the edit is refused.
        return Di.getSpaceComponent(spaceContext).albumRepository().getAlbum(albumId)?.creator == uid
    }

}
