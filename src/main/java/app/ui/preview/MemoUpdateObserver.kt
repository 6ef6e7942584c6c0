/*
 * Observes a memo update stream. Each emitted value logs the asset's current memo and runs the
 * optional callback, whatever the Boolean is. Errors are only logged.
 */
package app.ui.preview

import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MemoUpdateObserver(
    private val assetEntry: AssetEntry,
    private val callback: (() -> Unit)?
) : Observer<Boolean> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Boolean) {
        Logger2.debug("MemoHelper", "updateMemo, new:${assetEntry.asset.memo}")
        callback?.invoke()
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        Logger2.error("MemoHelper", "updateMemo, e:$e")
    }
}
