package cn.album.util.monitor

import app.util.monitor.ApiException

/**
 * A refusal from the passport (account) service, with its error code; the message is what the
 * user is shown.
 */
class PassportError(errorCode: Int, message: String?) :
    ApiException(TYPE_PASSPORT, errorCode, "passport error $errorCode: $message", message ?: "") {

    companion object {
        const val TYPE_PASSPORT = 60000

        @JvmStatic
        fun fromPassportError(errorCode: Int, message: String?): PassportError {
            return PassportError(errorCode, message)
        }

        /** A refusal that carries no error code of its own, only the message shown. */
        @JvmStatic
        fun unknown(message: String?): PassportError {
            return PassportError(-1, message)
        }
    }
}
