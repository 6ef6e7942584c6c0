/*
 * Contract for receiving a privacy certificate and event, allowed to throw PrivacyException.
 */
package privacy.api

import com.bytedance.bpea.basics.PrivacyCert

interface PrivacyCallback {
    @Throws(PrivacyException::class)
    fun onPrivacyEvent(cert: PrivacyCert?, event: PrivacyEvent)
}
