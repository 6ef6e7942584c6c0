/*
 * Handles the confirm button of the account-cancellation dialog by running a pre-cancel call and
 * then the logout request on a background scheduler, reporting the outcome to the activity's view
 * model.
 */
package app.checkin.ui

import android.content.DialogInterface
import cn.lorriren.lite.ui.profile.CancellationConfirmActivity
import app.space.SpaceContext
import app.di.SpaceComponents
import n.b.z.u.EpSchedulers as AppSchedulers
import io.reactivex.Observable
import app.user.profile.remote.PreCancelUserUseCase

internal class CancelAccountListener(val activity: CancellationConfirmActivity) :
    (DialogInterface, Int) -> Unit {

  override fun invoke(p1: DialogInterface, which: Int) {
    val viewModel = activity.viewModel
    // Both tickets must already be set on the activity; !! throws before any request starts.
    val valueTicket = activity.valueTicket!!
    val cancelTicket = activity.cancelTicket!!
    val preCancelUserUseCase =
        SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getPreCancelUserUseCase()
    // Added to the view model's disposables so it can be cleared with them; an error from either
    // step reaches postError.
    viewModel.disposables.add(
        Observable.fromCallable {
          PreCancelUserUseCase.preCancelUser(preCancelUserUseCase)
        }
            .flatMap {
              viewModel.buildLogoutRequest(
                  valueTicket, cancelTicket, it)
            }
            .subscribeOn(AppSchedulers.background())
            .subscribe({
                         viewModel.postSuccess(it)
                       },
                       {
                         viewModel.postError(it)
                       }))
  }
}
