/*
 * Builds a RouteBuilder for a URL and, when a SpaceContext is available, attaches it to the
 * route's intent under "space_context".
 */
package app.space.route

import android.content.Context
import app.space.SpaceContext
import app.space.router.SpaceContextHolder
import lib.router.RouteBuilder

object RouteFactory {
  fun createRoute(spaceContextWrapper: SpaceContextHolder, url: String, spaceContext: SpaceContext?): RouteBuilder {
    // An explicit context wins; otherwise the holder's own space context is used, which may still
    // be null.
    val spaceContext = spaceContext ?: spaceContextWrapper.getSpaceContext()
    // Throws a NullPointerException if the holder has no Android Context.
    return createRoute(spaceContextWrapper.getContext()!!, url, spaceContext)
  }


  fun createRoute(context: Context, url: String, spaceContext: SpaceContext?): RouteBuilder {
    return RouteBuilder(context).apply{
      this.url = url
      spaceContext?.let{
        intent.putExtra("space_context", spaceContext)
      }
    }
  }
}
