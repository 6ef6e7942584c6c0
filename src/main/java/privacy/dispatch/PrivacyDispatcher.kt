package privacy.dispatch

import com.bytedance.bpea.basics.PrivacyCert
import privacy.api.PrivacyEvent
import privacy.api.PrivacyException

/**
 * Forwards the privacy event to the registered callback, if one is set.
 */
@Throws(PrivacyException::class)
fun dispatch(cert: PrivacyCert?,entryType:String) {
    // The event carries nothing about entryType.
    val event = PrivacyEvent()

    // Read once so one consistent callback is used even if the holder changes concurrently.
    val cb = PrivacyCallbackHolder.callback

    // With no callback registered this is a no-op and never throws.
    cb?.onPrivacyEvent(cert, event)
}
