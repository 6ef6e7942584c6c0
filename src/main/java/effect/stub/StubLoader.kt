/*
 * Provides an open loader base whose fail throws NullPointerException unless overridden.
 */
package effect.stub

open class StubLoader {
    open fun fail(errorCode: Int, throwable: Long) {
        throw NullPointerException()
    }
}
