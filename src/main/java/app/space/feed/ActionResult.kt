/*
 * Pairs a CommentAction with whether it succeeded and an optional error message, and builds its
 * own text form.
 */
package app.space.feed

import app.util2.StringHelper

internal data class ActionResult(val action: CommentAction, val result: Boolean, val errMsg: String? = null) {
    override fun toString(): String {
        // Gives text such as ActionResult(action=COMMENT, result=false, errMsg=null).
        return StringHelper.newBuilderWithString("ActionResult(action=")
                .append(action)
                .append(", result=")
                .append(result)
                .append(", errMsg=")
                .append(errMsg)
                .append(')')
                .toString()
    }
}
