package n.b.z.monitor

import app.util.monitor.ApiException

/**
 * A failure recorded on a transfer item from its stored code and message (the message is also
 * the text shown).
 */
class MonitorErrorEvent(errorCode: Int, message: String?) :
    ApiException(ERROR_TYPE, errorCode, message, message) {
    companion object {
        const val ERROR_TYPE = 50000
    }
}
