/*
 * Question-and-answer query with id 3 that sends whether a pop-up is allowed, followed by the user
 * id.
 */
package captcha.query

import com.common.util.net.url.QueryWriter

class QaQuery(
    var uid: String?
) : BaseQuery() {

    override fun appendQuery(queryBuilder: StringBuilder) {
        // isPop is the inverse of popDisabled: 1 when pop-ups are allowed, 0 when they are
        // disabled.
        QueryWriter.appendIntParam(queryBuilder, "isPop", if (!popDisabled) 1 else 0)
        QueryWriter.appendParam(queryBuilder, "uid", uid)
    }

    override fun getQueryType(): String {
        return "qa"
    }

    override fun getQueryId(): Int {
        return 3
    }

}
