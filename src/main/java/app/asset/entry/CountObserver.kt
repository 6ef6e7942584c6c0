/*
 * Observer of Int values that ignores subscription, items and completion, and only prints the
 * stack trace of an error.
 */
package app.asset.entry

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class CountObserver : Observer<Int> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(esize: Int) {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
    }
}
