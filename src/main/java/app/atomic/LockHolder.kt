/*
 * Holds one ReentrantLock that callers share by way of this holder.
 */
package app.atomic

import java.util.concurrent.locks.ReentrantLock

class LockHolder {
    val lock = ReentrantLock()
}
