/*
 * Singleton holding a replaceable shared items list; its instance field is always null.
 */
package bridge.queue

import java.util.ArrayList

object PendingCalls {
    @JvmField
    val instance: PendingCalls? = null
    @JvmField
    var items: List<*> = ArrayList<Any?>()
}
