/*
 * Submits and queries real-name verification, sending the fixed appId, appName and type from
 * RealNameApiHolder. Verification stores its outcome in AppPrefs before reporting it, and a
 * refusal is thrown rather than returned. The query turns missing reply data into a VerifyInfo
 * with an unboxed status and empty masks.
 */
package app.repository

import app.api.RealNameApiHolder
import app.config.VerifyInfo
import app.prefs.AppPrefs
import cn.lorriren.network.entity.NQueryRealNameAuthRequest
import cn.lorriren.network.entity.NRealNameVerifyRequest
import core.ext.execute
import core.ext.unbox
import network.error.ServerError

class RealNameRepository {

    private val realNameApi = RealNameApiHolder()

    fun verifyRealName(name: String, identityCard: String): Boolean {
        val nVerifyResponse = with(realNameApi) {
            execute(
                api.verifyRealName(
                    NRealNameVerifyRequest(
                        appId = appId,
                        scene = appName,
                        identityCode = identityCard,
                        identityName = name,
                        identityType = type,
                    )
                )
            )
        }
        val suc = nVerifyResponse.code == 0
        // The flag is written before the throw, so a refused attempt also overwrites an earlier
        // stored true with false.
        AppPrefs.getInstance().setRealNameVerify(suc)
        // A refusal reaches the page as the server's error, which it shows.
        if (!suc) throw ServerError.ofMessage(nVerifyResponse.code, nVerifyResponse.message)
        // This line is reached only on success, so the method returns true whenever it returns.
        return suc
    }

    fun queryRealNameAuth(): VerifyInfo {
        val queryResponse = with(realNameApi) {
            execute(
                api.queryRealNameAuthInfo(
                    NQueryRealNameAuthRequest(
                        appId = appId,
                        scene = appName
                    )
                )
            )
        }
        // data may be null; each field then falls back, with an empty string for both masks.
        val authInfos = queryResponse.data
        return VerifyInfo(
            authInfos?.authStatus.unbox().toInt(),
            authInfos?.identityNameMask ?: "",
            authInfos?.identityCodeMask ?: "",
        )
    }
}
