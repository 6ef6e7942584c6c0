package cn.lorriren.presentation.base

import app.di.SpaceComponent
import app.di.SpaceComponents
import app.space.SpaceContext

/**
 * The presentation side's name for the space view model: it is the router's
 * [app.space.router.SpaceViewModel] (space context, disposables cleared with the model), so the
 * space's view-model factory builds it.
 */
open class SpaceViewModel(spaceContext: SpaceContext) : app.space.router.SpaceViewModel(spaceContext) {

    val component: SpaceComponent get() = SpaceComponents.getSpaceComponent(spaceContext)
}
