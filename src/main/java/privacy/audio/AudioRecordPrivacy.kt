/*
 * Audio-record entry points that each pass the cert and their own function name to dispatch. Any
 * PrivacyException thrown by the registered callback propagates to the caller.
 */
package privacy.audio

import com.bytedance.bpea.basics.PrivacyCert
import privacy.api.PrivacyException
import privacy.dispatch.dispatch

@Throws(PrivacyException::class)
fun releaseAudioRecord(cert: PrivacyCert?) {
    dispatch(cert, "releaseAudioRecord")
}

@Throws(PrivacyException::class)
fun startAudioRecord(cert: PrivacyCert?) {
    dispatch(cert, "startAudioRecord")
}

@Throws(PrivacyException::class)
fun stopAudioRecord(cert: PrivacyCert?) {
    dispatch(cert, "stopAudioRecord")
}
