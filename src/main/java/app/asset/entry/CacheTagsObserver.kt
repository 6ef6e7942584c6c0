/*
 * Observer that ignores every emitted item and only logs subscription, errors and completion under
 * the TagStore log tag.
 */
package app.asset.entry

import app.util.Logger2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class CacheTagsObserver : Observer<Any> {

    override fun onSubscribe(s: Disposable) {
        Logger2.debug("TagStore", "cacheTags.onSubscribe")
    }

    override fun onNext(o: Any) {
    }

    override fun onError(e: Throwable) {
        Logger2.error("TagStore", "cacheTags.onError:$e")
    }

    override fun onComplete() {
        Logger2.debug("TagStore", "cacheTags.onComplete")
    }

}
