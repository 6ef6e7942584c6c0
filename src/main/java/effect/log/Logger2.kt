/*
 * Defines the sink EffectLog forwards to; error takes a nullable message and throwable.
 */
package effect.log

interface Logger2 {
    fun debug(msg: String)
    fun error(message: String?, throwable: Throwable?)
}
