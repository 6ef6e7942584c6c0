/*
 * ViewModel holding a real-name repository plus LiveData for the verification outcome and the user
 * info; VerifyCoroutine posts its result into verifyResult.
 */
package app.auth.login

import androidx.lifecycle.ViewModel
import app.common.result.Result
import app.config.VerifyInfo
import app.repository.RealNameRepository
import androidx.lifecycle.MutableLiveData

class RealNameVerifyViewModel: ViewModel() {
    val verifier: RealNameRepository = RealNameRepository()
    val verifyResult = MutableLiveData<Result<Boolean>>()
    val userResult = MutableLiveData<Result<VerifyInfo>>()
}
