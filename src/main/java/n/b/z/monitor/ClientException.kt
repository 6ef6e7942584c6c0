/*
 * Defines the exception for failures detected on the device. Each one is tagged with type 10000, a
 * numeric code, a message for logs and display messages, all handed to ApiException. The secondary
 * constructors and the companion's factories funnel into the primary constructor; most factories
 * pass the same text as both the log and display message. fromThrowable turns any throwable into
 * this type, keeping the original as cause, and report and log write to the app logger instead of
 * throwing.
 */
package n.b.z.monitor

import app.util.Logger2
import app.util.monitor.ApiException

/**
 * A failure found on the device (not reported by the server): a numeric code, a message for logs
 * and one or more messages that may be shown.
 */
open class ClientException(
    errorCode: Int,
    val errorMessage: String?,
    val messages: Array<String?>,
    cause: Throwable? = null
) : ApiException(ERROR_TYPE, errorCode, errorMessage, *messages) {

    /**
     * The superclass call passes no cause, so it is attached here afterwards. Throwable allows
     * initCause only once, and a null cause leaves it unset.
     */
    init {
        cause?.let { initCause(it) }
    }

    /**
     * The log message also serves as the only display message.
     */
    constructor(errorCode: Int, errorMessage: String?) : this(errorCode, errorMessage, arrayOf(errorMessage))

    /**
     * A single display message distinct from the log text, wrapped into a one-element array.
     */
    constructor(errorCode: Int, errorMessage: String?, displayMessage: String?) :
        this(errorCode, errorMessage, arrayOf(displayMessage))

    companion object {
        private const val TAG = "ClientException"

        // Passed as the type of every ClientException, separating these from types such as
        // MonitorErrorEvent's 50000.
        const val ERROR_TYPE = 10000
        const val CODE_CLIENT = 13000
        const val CODE_EMPTY_RESPONSE = 11001
        const val CODE_NETWORK_UNKNOWN = 11003
        const val CODE_NO_NETWORK = 11004
        const val CODE_AUTH_EMPTY_PROFILE = 19003
        const val CODE_DATA_LENGTH_INCONSISTENT = 16010
        const val CODE_FILE_NOT_FOUND = 14001
        const val CODE_CREATE_FAILED = 14002
        const val CODE_ASSET_NOT_EXIST = 16001
        const val CODE_ASSET_NOT_IN_CLOUD = 16002
        const val CODE_API = 12000
        const val CODE_FILE_MD5_INCONSISTENT = 18004
        const val CODE_TARGET_IS_DIRECTORY = 18006
        const val CODE_RENAME_FAILED = 18007
        const val CODE_NOT_FOUND = 14003
        const val CODE_ILLEGAL_STATE = 13004

        @JvmStatic
        fun CLIENT_EMPTY_RESPONSE(message: String) = ClientException(CODE_EMPTY_RESPONSE, message, message)

        @JvmStatic
        fun CLIENT_NETWORK_UNKNOWN(message: String) = ClientException(CODE_NETWORK_UNKNOWN, message, message)

        @JvmStatic
        fun CLIENT_NO_NETWORK(message: String) = ClientException(CODE_NO_NETWORK, message, message)

        @JvmStatic
        fun CLIENT_AUTH_EMPTY_PROFILE(message: String) = ClientException(CODE_AUTH_EMPTY_PROFILE, message, message)

        @JvmStatic
        fun CLIENT_DATA_LENGTH_INCONSISTENT(message: String) =
            ClientException(CODE_DATA_LENGTH_INCONSISTENT, message, message)

        // create, of and clientError all build the same exception: code CODE_CLIENT with the
        // message used for both log and display.
        @JvmStatic
        fun create(message: String) = ClientException(CODE_CLIENT, message, message)

        @JvmStatic
        fun of(message: String) = create(message)

        @JvmStatic
        fun clientError(message: String) = create(message)

        // The first element becomes the log message. An empty array gives a null log message and
        // no display messages.
        @JvmStatic
        fun fromMessages(messages: Array<String?>) = ClientException(CODE_CLIENT, messages.firstOrNull(), messages)

        @JvmStatic
        fun illegalState(message: String) = ClientException(CODE_ILLEGAL_STATE, message, message)

        @JvmStatic
        fun notFound(message: String) = ClientException(CODE_NOT_FOUND, message, message)

        @JvmStatic
        fun fileNotFound(message: String) = ClientException(CODE_FILE_NOT_FOUND, message, message)

        @JvmStatic
        fun createFailed(message: String) = ClientException(CODE_CREATE_FAILED, message, message)

        @JvmStatic
        fun assetEntryNotExist(message: String) = ClientException(CODE_ASSET_NOT_EXIST, message, message)

        @JvmStatic
        fun assetEntryNotInCloud(message: String) = ClientException(CODE_ASSET_NOT_IN_CLOUD, message, message)

        @JvmStatic
        fun apiError(message: String) = ClientException(CODE_API, message, message)

        // One of only two factories whose display text can differ from the logged message.
        @JvmStatic
        fun fileMd5Inconsistent(message: String, displayMessage: String) =
            ClientException(CODE_FILE_MD5_INCONSISTENT, message, displayMessage)

        @JvmStatic
        fun targetIsDirectory(path: String, displayMessage: String) =
            ClientException(CODE_TARGET_IS_DIRECTORY, "target is a directory: $path", displayMessage)

        // Uses the two-argument constructor, so the display text is the same "rename failed: path"
        // as the log message.
        @JvmStatic
        fun renameFileFailed(path: String) = ClientException(CODE_RENAME_FAILED, "rename failed: $path")

        /** Keeps a ClientException as it is; any other throwable is wrapped with its message. */
        @JvmStatic
        fun fromThrowable(throwable: Throwable): ClientException =
            throwable as? ClientException ?: ClientException(CODE_CLIENT, throwable.message, arrayOf(throwable.message), throwable)

        // Same as fromThrowable. When the wrapped throwable has no message, the log message and
        // the single display message are both null, and the original remains reachable through
        // getCause.
        @JvmStatic
        fun from(throwable: Throwable) = fromThrowable(throwable)

        /** Logs a problem that is handled where it happened (a message or a throwable). */
        @JvmStatic
        fun report(problem: Any?) {
            // A null problem is not a Throwable, so it takes the else branch, where Kotlin's
            // toString on null logs the text "null".
            if (problem is Throwable) {
                Logger2.error(TAG, "report", problem)
            } else {
                Logger2.error(TAG, problem.toString())
            }
        }

        @JvmStatic
        fun log(message: String) {
            // Logged at info level, unlike report, which logs at error.
            Logger2.info(TAG, message)
        }
    }
}
