/*
 * Holds a disk flag in a BehaviorSubject that starts at false, so each new subscriber immediately
 * receives the latest posted value.
 */
package app.signal

import app.util.Logger2
import io.reactivex.subjects.BehaviorSubject

object FreeDiskEvents {
    @JvmField
    val freeDiskState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    @JvmStatic
    fun postFreeDisk(value: Boolean) {
        freeDiskState.onNext(value)
    }

    // Logs the subject itself; the argument is not used.
    @JvmStatic
    fun logFreeDiskEvent(value: Boolean?) {
        Logger2.debug("EventSpirit", "freeDiskEvent: $freeDiskState")
    }
}
