/*
 * Asks the view model's verifier for real-name auth info and posts either that info or the caught
 * exception to userResult.
 */
package app.auth.login

import app.common.result.Result

suspend fun RealNameVerifyViewModel.queryVerifyInfo() {
    try {
        val info = verifier.queryRealNameAuth()
        userResult.postValue(
            Result(info)
        )
    } catch (e: Exception) {
        userResult.postValue(
            Result(e)
        )
    }
}
