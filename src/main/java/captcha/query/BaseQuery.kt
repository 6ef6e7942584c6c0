/*
 * Defines the shared shape of a captcha query: a type string, a numeric id and parameters appended
 * to a caller's builder.
 */
package captcha.query

import android.app.Activity

abstract class BaseQuery {

    var activity: Activity? = null

    /**
     * QaQuery turns this into its isPop parameter, and SmsQuery sets it to true when built.
     */
    var popDisabled: Boolean = false

    var allowClose: Boolean = true

    var allowRefresh: Boolean = true

    abstract fun getQueryType(): String?

    abstract fun appendQuery(queryBuilder: StringBuilder)

    abstract fun getQueryId(): Int
}
