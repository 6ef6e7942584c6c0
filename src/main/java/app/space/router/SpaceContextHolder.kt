/*
 * Supplies the Android context, which may be null, and the space context that a controller works
 * in.
 */
package app.space.router

import android.content.Context
import app.space.SpaceContext

interface SpaceContextHolder {
    fun getContext(): Context?
    fun getSpaceContext(): SpaceContext
}
