package app.auth.login

import androidx.lifecycle.ViewModel
import app.common.result.Result
import app.config.VerifyInfo
import app.repository.RealNameRepository
import i.o.o_2

/**
 * verifier performs the check; verifyResult and userResult carry outcomes as Result values to
 * observers.
 */
class RealNameVerifyViewModel: ViewModel() {
    val verifier: RealNameRepository = RealNameRepository()
    val verifyResult = o_2<Result<Boolean>>()
    val userResult = o_2<Result<VerifyInfo>>()
}
