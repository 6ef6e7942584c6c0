/*
 * Base view model bound to one space context. It looks up that space's component on each call and
 * disposes every collected Rx subscription when cleared.
 */
package app.space.router

import androidx.lifecycle.ViewModel
import app.di.SpaceComponent
import app.di.SpaceComponents
import app.space.SpaceContext
import io.reactivex.disposables.CompositeDisposable

open class SpaceViewModel(val spaceContext: SpaceContext) : ViewModel() {

    val disposables = CompositeDisposable()

    fun getSpaceComponent(): SpaceComponent {
        return SpaceComponents.getSpaceComponent(spaceContext)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
