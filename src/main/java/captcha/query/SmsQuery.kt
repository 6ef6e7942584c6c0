/*
 * SMS query with id 1 that sends the scene, a show_success_toast flag as 1 or 0, and the user id,
 * in that order.
 */
package captcha.query

import com.common.util.net.url.QueryWriter

class SmsQuery @JvmOverloads constructor(
    var scene: String? = null,
    var showSuccessToast: Boolean = false,
    var uid: String? = null
) : BaseQuery() {

    /**
     * Runs after the base class sets popDisabled to false, so this value wins; popDisabled is a
     * var, so callers can still change it later.
     */
    init {
        // SMS verification is never shown as a pop-up
        popDisabled = true
    }

    override fun appendQuery(queryBuilder: StringBuilder) {
        QueryWriter.appendParam(queryBuilder, "scene", scene)
        QueryWriter.appendIntParam(queryBuilder, "show_success_toast", if (showSuccessToast) 1 else 0)
        QueryWriter.appendParam(queryBuilder, "uid", uid)
    }

    override fun getQueryType(): String {
        return "sms"
    }

    override fun getQueryId(): Int {
        return 1
    }

}
