package cn.lorriren.presentation.base

import androidx.lifecycle.ViewModel
import app.di.SpaceComponent
import app.di.SpaceComponents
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

    val component: SpaceComponent get() = SpaceComponents.getSpaceComponent(spaceContext)
}
