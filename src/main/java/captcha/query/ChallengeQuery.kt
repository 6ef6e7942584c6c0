/*
 * Verify-type query with id 2 that adds a challenge_code parameter only when a code has been set.
 */
package captcha.query

import com.common.util.net.url.QueryWriter

class ChallengeQuery @JvmOverloads constructor(
    var challengeCode: Int = 0
) : BaseQuery() {

    override fun appendQuery(queryBuilder: StringBuilder) {
        // Zero, the default, means no code, so the parameter is left out entirely rather than sent
        // as 0.
        if (challengeCode != 0)
            QueryWriter.appendIntParam(queryBuilder, "challenge_code", challengeCode)
    }

    override fun getQueryType(): String {
        return "verify"
    }


    override fun getQueryId(): Int {
        return 2
    }

}
