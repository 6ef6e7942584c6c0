/*
 * Queries real-name verification and posts the completed label when state is 1; any other state,
 * or any exception, posts the go-verify label.
 */
package app.checkin.ui

import app.repository.RealNameRepository

internal class VerifyStateTask(private val viewModel: MyProfileViewModel) {

    fun run() {
        try {
            val res = RealNameRepository().queryRealNameAuth()
            if (res.state == 1) {
                viewModel.verifyState.postValue("已完成")
            } else {
                viewModel.verifyState.postValue("去认证")
            }
        } catch (e: Exception) {
            viewModel.verifyState.postValue("去认证")
        }
    }
}
