/*
 * Provides a global logging facade: each call prefixes the message with the tag and caller, then
 * passes it to the replaceable logger. tag, enabled and logger are mutable static fields, so a
 * change affects every later call.
 */
package effect.log

import app.util2.StringHelper

object EffectLog {
    @JvmField
    var tag: String = "EffectPlatform"

    @JvmField
    var enabled: Boolean = true

    @JvmField
    var logger: Logger2 = DefaultEffectLogger

    @JvmStatic
    fun appendTag(postfix: String?) {
        // Appends on every call, e.g. calling appendTag("a") twice turns "EffectPlatform" into
        // "EffectPlatform-a-a".
        tag += "-$postfix"
    }

    @JvmStatic
    fun debug(caller: String, msg: String) {
        logger.debug("${formatTag(caller)}  $msg")
    }

    @JvmStatic
    fun info(caller: String, msg: String?) {
        // info goes through logger.error with no throwable, so it appears at error level.
        logger.error("${formatTag(caller)}  $msg", null)
    }

    @JvmStatic
    fun error(caller: String, msg: String?, throwable: Throwable?) {
        logger.error("${formatTag(caller)}  $msg", throwable)
    }

    @JvmStatic
    fun formatTag(caller: String?): String {
        val sb = StringHelper.newBuilderWithChar('[')
        sb.append(tag)
        sb.append('#')
        sb.append(caller)
        sb.append("]:")
        return sb.toString()
    }
}
