/*
 * Outcome of one failed push: its id, plus an optional code and message.
 */
package app.sync

data class PushFailureResult(val id: Long, val code: Int?, val msg: String?) {
    override fun toString(): String = "PushFailureResult(id=$id, code=$code, msg=$msg)"
}
