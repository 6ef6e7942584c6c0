/*
 * Builds a query from a JSON risk payload and forwards type, id and parameter writing to the
 * wrapped query it picks. Parsing happens once, in the constructor, and also changes the region on
 * the shared SelriRix config as a side effect. Any failure is caught and printed, which leaves
 * query null, and the later calls then fall back to defaults.
 */
package captcha.query

import selririx.verify.AppConfig
import com.turing.verify.SelriRix
import com.common.util.net.url.QueryWriter
import org.json.JSONObject

class RiskQuery(val riskInfo: String) : BaseQuery() {
    var query: BaseQuery? = null

    init {
        riskInfo.let {
            try {
                // getString throws when region or subtype is missing, so in that case neither the
                // wrapped query nor the region is set.
                val jo = JSONObject(riskInfo)
                val region = jo.getString("region") as String
                val subType = jo.getString("subtype") as String
                // The subtype picks the wrapped query, the region switches the configured server region
                query = when (subType) {
                    "sms" -> SmsQuery(null)
                    "identify" -> IdentifyQuery()
                    "qa" -> QaQuery(null)
                    else -> ChallengeQuery()
                }
                // A region other than these four leaves the config unchanged, and nothing is
                // changed when the config is null.
                when (region) {
                    "cn" ->
                        SelriRix.getInstance().config?.region = AppConfig.Region.REGION_CN
                    "va" ->
                        SelriRix.getInstance().config?.region = AppConfig.Region.REGION_USA_EAST
                    "sg" ->
                        SelriRix.getInstance().config?.region = AppConfig.Region.REGION_SINGAPOER
                    "boe" ->
                        SelriRix.getInstance().config?.region = AppConfig.Region.REGION_BOE

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    override fun getQueryType(): String {
        // With no wrapped query, the type is an empty string and the id is 0.
        return query?.getQueryType() ?: ""
    }

    override fun getQueryId(): Int {
        return query?.getQueryId() ?: 0
    }

    override fun appendQuery(queryBuilder: StringBuilder) {
        query?.appendQuery(queryBuilder)
        // The raw payload is always appended after the wrapped query's own parameters, even when
        // parsing failed.
        QueryWriter.appendParam(queryBuilder, "verify_data", riskInfo)
    }

}
