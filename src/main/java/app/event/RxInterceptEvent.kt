/*
 * Value holder for one error report. Equality and hash cover all three fields, so two events with
 * the same module, class and message are equal.
 */
package app.event

class RxInterceptEvent(
        val module: String,
        val clazzName: String,
        val detailMessage: String
) {

    /**
     * For example, module "sync", class "Uploader" and message "timeout" give "sync-Uploader:
     * timeout".
     */
    override fun toString(): String {
        return "${module}-${clazzName}: ${detailMessage}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RxInterceptEvent) return false

        if (module != other.module) return false
        if (clazzName != other.clazzName) return false
        if (detailMessage != other.detailMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = module.hashCode()
        result = 31 * result + clazzName.hashCode()
        result = 31 * result + detailMessage.hashCode()
        return result
    }
}
