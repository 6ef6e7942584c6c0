package app.di

import app.space.SpaceContext

/**
 * The component of the user's own space.
 */
fun mySpace(): SpaceComponent = SpaceComponents.getSpaceComponent(SpaceContext.mySpace)
