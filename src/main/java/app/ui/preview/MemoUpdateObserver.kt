package app.ui.preview

import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import r.a.o_2
import r.a.u.c

/**
 * Observer for a memo update: a Boolean result logs the asset's current memo and runs the optional
 * callback, while errors are only logged.
 */
class MemoUpdateObserver(
    private val assetEntry: AssetEntry,
    private val callback: (() -> Unit)?
) : o_2<Boolean> {

    override fun a(d: c) {
    }

    override fun b(t: Boolean) {
        Logger2.debug("MemoHelper", "updateMemo, new:${assetEntry.asset.memo}")
        callback?.invoke()
    }

    override fun onComplete() {
    }

    override fun a(e: Throwable) {
        Logger2.error("MemoHelper", "updateMemo, e:$e")
    }
}
