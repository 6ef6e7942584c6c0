/*
 * Holds either a value or a throwable, depending on which constructor is used; the two flags
 * report which one is set.
 */
package app.common.result

class Result<T> {
    val value: T?
    val throwable: Throwable?

    constructor(value: T) {
        this.value = value
        this.throwable = null
    }

    constructor(throwable: Throwable) {
        this.value = null
        this.throwable = throwable
    }


    val isFailure get() = throwable != null


    val isSuccess get() = value != null
}
