/*
 * Starts a share of assets into a space: shareAssets rejects an invalid current profile through
 * errorLiveData, and otherwise launches a PostTaskCoroutine on the poster manager's scope. The
 * init block takes that poster manager from the space's component.
 */
package app.space.feed

import cn.lorriren.domain.core.entity.AssetEntry

import app.common.result.Result
import app.di.SpaceComponents
import app.login.model.ProfileManager
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.space.usecase.PostTaskCoroutine
import n.b.z.coroutine.CoroutineHelper
import app.util.coroutine.CoroutineUtils
import n.b.z.monitor.ClientException

import i.o.o_2

import app.space.usecase.PosterManager

class AssetShareViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val errorLiveData = o_2<Result<Any>>()
    private val repository: PosterManager

    init {
        repository = SpaceComponents.getSpaceComponent(spaceContext).posterManager()
        CoroutineHelper.createScope()
    }

    fun shareAssets(
        from: SpaceContext,
        assets: List<AssetEntry>,
        caption: String,
        allowPremium: Boolean,
    ) {
        val profile = ProfileManager.getProfile()
        // An invalid profile ends the call here, so the error posted to errorLiveData is the only
        // result and no task starts.
        if (profile.isInValid()) {
            val x = ClientException.CLIENT_AUTH_EMPTY_PROFILE("账户信息错误")
            errorLiveData.a(Result(x))
            return
        }

        CoroutineUtils.launch(repository.scope, block = PostTaskCoroutine(from, spaceContext, assets, caption, profile.id, allowPremium, repository))
    }
}
