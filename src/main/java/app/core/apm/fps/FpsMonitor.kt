package app.core.apm.fps

import app.analytics.Payload
import o.g.b.f0.e.d

/**
 * Frame-rate measuring for pages: a page's tracker starts an APM tracer for its scene while it is
 * visible; the page stops it through [Tracker.tracer].
 */
object FpsMonitor {

    class Tracker : Payload {
        @JvmField
        var tracer: d? = null

        /** Stops a tracer still running from the last visible period and starts one for [scene]. */
        fun start(scene: String) {
            tracer?.d()
            tracer = d(scene).also { it.c() }
        }
    }
}
