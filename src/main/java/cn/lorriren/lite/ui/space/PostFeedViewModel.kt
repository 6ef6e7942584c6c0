/*
 * Posts assets with a caption for the signed-in user by passing them to the space's PosterMgr,
 * together with the source context and this view model's space context. If the current profile is
 * empty, it posts a failure into postLiveData instead and stops before posting.
 */
package cn.lorriren.lite.ui.space

import android.arch.lifecycle.MutableLiveData
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.base.SpaceViewModel
import cn.lorriren.presentation.base.lifecycle.SuccessOrFailLiveData
import cn.lorriren.share.usecase.PosterMgr
import cn.lorriren.user.domain.profile.ProfileStore
import cn.lorriren.utils.coroutine.CoroutineFactory
import cn.lorriren.utils.exception.ClientError

class PostFeedViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    private val postLiveData = MutableLiveData<SuccessOrFailLiveData<Any?>>()

    fun realPostFeed(from: SpaceContext, assets: List<AssetEntry>, caption: String, useMobile: Boolean) {
        val user = ProfileStore.currentUser()

        if (user.isEmpty()) {
            val error = ClientError.CLIENT_AUTH_EMPTY_PROFILE("账户信息错误")
            postLiveData.postValue(SuccessOrFailLiveData(error))
            return
        }

        posterMgr.postFeed(from, spaceContext, assets, caption, user.uid, useMobile)


    }


    /**
     * This is set when the object is constructed, from the space component, so it is ready before
     * realPostFeed is called.
     */
    private val posterMgr: PosterMgr = Di.getSpaceComponent(spaceContext).posterMgr()
    private val scope = CoroutineFactory.mainScope()
}
