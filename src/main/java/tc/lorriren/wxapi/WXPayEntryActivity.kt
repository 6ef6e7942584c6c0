package tc.lorriren.wxapi

import android.app.Activity
import io.reactivex.subjects.PublishSubject

/**
 * The page WeChat returns to after a payment; [sResult] carries whether the payment went through
 * to the checkout page waiting for it.
 */
class WXPayEntryActivity : Activity() {
    companion object {
        @JvmField
        val sResult: PublishSubject<Boolean> = PublishSubject.create()
    }
}
