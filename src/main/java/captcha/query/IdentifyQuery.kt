/*
 * Verify-type query with id 4; code and token are stored, but appendQuery writes nothing to the
 * builder.
 */
package captcha.query

class IdentifyQuery @JvmOverloads constructor(
    var code: String? = null,
    var token: String? = null
) : BaseQuery() {

    override fun getQueryType(): String {
        return "verify"
    }

    override fun appendQuery(queryBuilder: StringBuilder) {
    }

    override fun getQueryId(): Int {
        return 4
    }
}
