package lib.utils

import java.security.MessageDigest

/** The secret PIN's digests: MD5, as lowercase hex. */
object ToastUtils {
    @JvmStatic
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
