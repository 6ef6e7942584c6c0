package cn.lorriren.presentation.base

import android.arch.lifecycle.ViewModel
import cn.lorriren.dicomponent.Di
import cn.lorriren.dicomponent.SpaceComponent
import app.space.SpaceContext
import io.reactivex.disposables.CompositeDisposable

open class SpaceViewModel(val spaceContext: SpaceContext) : ViewModel() {

    protected val disposables = CompositeDisposable()

    /**
     * Disposing on clear stops pending subscriptions from posting to a view model that is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    val component: SpaceComponent get() = Di.getSpaceComponent(spaceContext)
}
