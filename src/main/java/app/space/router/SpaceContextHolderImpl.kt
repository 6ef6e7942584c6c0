/*
 * Holds a fixed context and space context given at construction. Its getContext narrows the
 * interface's nullable return to a non-null one.
 */
package app.space.router

import android.content.Context
import app.space.SpaceContext

class SpaceContextHolderImpl(private val context: Context, private val spaceContext: SpaceContext) :
    SpaceContextHolder {
    override fun getContext(): Context = context
    override fun getSpaceContext(): SpaceContext = spaceContext
}
