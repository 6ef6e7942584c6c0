package app.space.router

import android.content.Context
import app.space.SpaceContext

/**
 * Plain holder pairing an Android context with a space context.
 */
class SpaceContextHolderImpl(override val context: Context, override val spaceContext: SpaceContext) :
    SpaceContextHolder
