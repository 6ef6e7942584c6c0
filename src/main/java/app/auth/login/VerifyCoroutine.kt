/*
 * Calls the repository's real-name check and posts either its value or the caught exception to
 * verifyResult; postValue lets this run off the main thread.
 */
package app.auth.login

import app.common.result.Result

class VerifyCoroutine(
    private val viewModel: RealNameVerifyViewModel,
    private val phoneNumber: String,
    private val smsCode: String
) {
    fun verify() = try {
        viewModel.verifyResult.postValue(Result(viewModel.verifier.verifyRealName(phoneNumber, smsCode)))
    } catch (e: Exception) {
        viewModel.verifyResult.postValue(Result(e))
    }
}
