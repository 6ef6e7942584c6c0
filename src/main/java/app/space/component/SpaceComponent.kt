/*
 * Adds no members of its own and is simply a SpaceViewModel for the given space context.
 */
package app.space.component

import app.space.SpaceContext
import app.space.router.SpaceViewModel

class SpaceComponent(spaceContext: SpaceContext) : SpaceViewModel(spaceContext)
