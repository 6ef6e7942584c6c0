/*
 * End of the sync trigger pipeline. Its subscription joins the manager's disposables, items and
 * completion are ignored, and any error is reported.
 */
package app.sync

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import app.event.ErrorReporter

class SyncTriggerObserver(private val manager: SyncManager) : Observer<Any> {
    override fun onSubscribe(d: Disposable) {
        manager.disposables.add(d)
    }

    override fun onNext(aBoolean: Any) {

    }

    override fun onError(e: Throwable) {
        ErrorReporter.report(
            "observeTrigger: ", "sync", "SyncMgr", e
        )
    }

    override fun onComplete() {

    }
}
