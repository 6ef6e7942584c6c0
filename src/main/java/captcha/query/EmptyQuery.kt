/*
 * Placeholder query with id 5, a null type and no parameters.
 */
package captcha.query

class EmptyQuery : BaseQuery() {

    override fun getQueryType(): String? {
        return null
    }

    override fun appendQuery(queryBuilder: StringBuilder) {
    }

    override fun getQueryId(): Int {
        return 5
    }

}
