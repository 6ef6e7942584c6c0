/*
 * Observer that ignores subscription, items and completion, and prints the stack trace of any
 * error it receives.
 */
package app.location

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LoggingObserver : Observer<Any> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(o: Any) {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {

    }
}
