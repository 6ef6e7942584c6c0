/*
 * Returns check-in data from the session cache when present. Otherwise it fetches the data from
 * the backend, maps the reply into a CheckInInfo and caches that object. Once an object is cached,
 * later calls return it without sending a request.
 */
package app.repository

import app.api.CheckInApiHolder
import app.config.LabelDetailPair
import app.config.NameValuePair
import app.prefs.AppPrefs
import app.prefs.PrefKey
import n.b.z.monitor.ClientException
import cn.lorriren.appdomain.entity.CheckInInfo
import core.ext.execute
import core.ext.unbox

class CheckInRepository {

    private val checkInApi = CheckInApiHolder()

    fun getCheckInInfo(): CheckInInfo {
        var ci = AppPrefs.getInstance().sessionCache.getObject(PrefKey.CHECK_IN_INFO, CheckInInfo::class.java)
        if (ci == null) {
            val nResponse = execute(checkInApi.api.getCheckIn())
            val data = nResponse.data
            // A reply without data is thrown as a client empty-response error. Nothing is cached
            // in that case, so the next call sends the request again.
            if (data == null) {
                throw ClientException.CLIENT_EMPTY_RESPONSE("获取签到数据失败")
            } else {
                // Missing reward-rule or member lists become empty lists, and missing titles and
                // contents become empty strings.
                val rewardRuleList = data.rewardRuleList?.map {
                    NameValuePair(it.continuity, it.reward)
                } ?: listOf()
                val memberListData = data.memberListData?.map {
                    LabelDetailPair(it.level, it.privilege)
                } ?: listOf()
                ci = CheckInInfo(
                    data.canCheckin.unbox(),
                    data.rewardRuleTitle ?: "",
                    data.rewardRuleContent ?: "",
                    rewardRuleList,
                    data.memberListTitle ?: "",
                    memberListData,
                )
                AppPrefs.getInstance().sessionCache.putObject(PrefKey.CHECK_IN_INFO, ci)
            }
        }
        return ci
    }
}
