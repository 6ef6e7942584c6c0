/*
 * Drives joining a shared space from an invite code or a token. The joinSpace methods only forward
 * the code or token to InviteSpaceViewModel. The dialogs and toasts come from observers that
 * requestSpaceInfo attaches to the view model's three LiveData fields. Each preview dialog opens a
 * space the user has already joined through SpaceRouter; otherwise it asks the view model to join
 * by the same route, invite code or token, that its dialog belongs to. Join results end as a
 * success toast or an error notice.
 */
package app.space.feed

import android.content.Context
import android.content.DialogInterface
import app.analytics.Analytics
import app.common.result.Result
import app.di.providers.SpacePreview
import app.share.invite.viewmodel.InviteSpaceViewModel
import app.space.router.SpaceRouter
import app.util.Logger2
import cn.lorriren.presentation.base.BaseActivity
import cn.lorriren.presentation.share.ApplyInviteDialogView
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.util.ToastUtils
import network.error.ServerError

class InviteToSpacePresenter(
    val activity: BaseActivity,
    val inviteSpaceViewModel: InviteSpaceViewModel
) {
    /**
     * Logging tag for failures reported from the companion's handlers.
     */
    val tag = "InviteToSpacePresenter"

    /**
     * requestId is passed on as the feed id in every analytics event of the dialogs. The observers
     * use activity as their lifecycle owner, so they stop with it, and each is attached only while
     * its LiveData still holds no value.
     */
    fun requestSpaceInfo(requestId: Int) {
        if (inviteSpaceViewModel.inviteSpaceInfo.value == null) {
            // Inside these lambdas this is the presenter, which is handed to the companion
            // handlers.
            inviteSpaceViewModel.inviteSpaceInfo.observe(activity) { spacePreview ->
                showSpacePreviewPage(this, requestId, spacePreview)
            }
        }
        if (inviteSpaceViewModel.tokenSpaceInfo.value == null) {
            inviteSpaceViewModel.tokenSpaceInfo.observe(activity) { spacePreview ->
                showSpacePreviewPageWithInvite(this, requestId, spacePreview)
            }
        }
        if (inviteSpaceViewModel.joinResult.value == null) {
            inviteSpaceViewModel.joinResult.observe(activity) { result ->
                onJoinSpaceResult(this, result!!)
            }
        }
    }

    /**
     * Only starts the request; any dialog or toast comes later from the observers set up by
     * requestSpaceInfo.
     */
    fun joinSpaceByToken(context: Context, token: String) {
        inviteSpaceViewModel.requestSpaceInfoByToken(token)
    }

    fun joinSpaceByInviteCode(context: Context, inviteCode: String) {
        inviteSpaceViewModel.requestSpaceInfoByInviteCode(context, inviteCode)
    }

    companion object {

        /**
         * Shows the preview of a space reached by invite code in a confirm dialog, or logs and
         * shows a failure toast when the preview is null.
         */
        private fun showSpacePreviewPage(
            invitePresenter: InviteToSpacePresenter,
            feedId: Int,
            spacePreview: SpacePreview?
        ) {
            if (spacePreview != null) {
                // joined picks the confirm action and goes into every analytics event: true opens
                // the space, false asks the view model to join by invite code.
                val joinSuccess = spacePreview.joined
                val dialogView = ApplyInviteDialogView(invitePresenter.activity)
                dialogView.bindSpacePreview(spacePreview)
                ToastUtils.showDialog(
                    StandardDialog.Builder(invitePresenter.activity)
                        .setView(dialogView)
                        .setPositiveButton("确定") { _, which ->
                            Analytics.trackEvent("showPreviewPage", "confirm", feedId, joinSuccess)
                            if (joinSuccess) {
                                // The wrapper gives SpaceRouter a share context for the preview's
                                // id, plus the presenter's activity as Android context.
                                val context = InviteCodeSpaceContextWrapper(invitePresenter, spacePreview)
                                SpaceRouter.openDetail(context)
                            } else {
                                invitePresenter.inviteSpaceViewModel.joinSpaceByInviteCode(
                                    SpaceOpenAction(
                                        invitePresenter
                                    )
                                )
                            }
                        }
                        .setNegativeButton("取消") { dialog: DialogInterface, which: Int ->
                            Analytics.trackEvent(
                                "showPreviewPage",
                                "cancel",
                                feedId,
                                joinSuccess
                            )
                        }
                        .create()
                )

                // The show event is tracked right after the dialog is handed to ToastUtils, so it
                // is recorded before any confirm or cancel event from a button tap.
                Analytics.trackEvent("showPreviewPage", "show", feedId, joinSuccess)
            } else {
                Logger2.error(invitePresenter.tag, "error when request space info")
                ToastUtils.show(invitePresenter.activity, "加入共享空间失败！")
            }
        }

        /**
         * Same dialog as showSpacePreviewPage, for a preview reached by token; the only difference
         * is that confirming a space not yet joined calls joinSpaceByToken.
         */
        private fun showSpacePreviewPageWithInvite(
            invitePresenter: InviteToSpacePresenter,
            feedId: Int,
            spacePreview: SpacePreview?
        ) {
            if (spacePreview != null) {
                val joinSuccess = spacePreview.joined
                val dialogView = ApplyInviteDialogView(invitePresenter.activity)
                dialogView.bindSpacePreview(spacePreview)
                ToastUtils.showDialog(
                    StandardDialog.Builder(invitePresenter.activity)
                        .setView(dialogView)
                        .setPositiveButton("确定") { _, which ->
                            Analytics.trackEvent("showPreviewPage", "confirm", feedId, joinSuccess)
                            if (joinSuccess) {
                                val context = InviteCodeSpaceContextWrapper(invitePresenter, spacePreview)
                                SpaceRouter.openDetail(context)
                            } else {
                                invitePresenter.inviteSpaceViewModel.joinSpaceByToken(
                                    SpaceOpenAction(
                                        invitePresenter
                                    )
                                )
                            }
                        }
                        .setNegativeButton("取消") { dialog: DialogInterface, which: Int ->
                            Analytics.trackEvent(
                                "showPreviewPage",
                                "cancel",
                                feedId,
                                joinSuccess
                            )
                        }
                        .create()
                )

                Analytics.trackEvent("showPreviewPage", "show", feedId, joinSuccess)
            } else {
                Logger2.error(invitePresenter.tag, "error when request space info")
                ToastUtils.show(invitePresenter.activity, "加入共享空间失败！")
            }
        }

        private fun onJoinSpaceResult(invitePresenter: InviteToSpacePresenter, result: Result<*>) {
            if (result.isFailure) {
                // A ServerError is reported through HumanNotifyer. Any other throwable shows a
                // generic failure toast.
                val error = result.throwable
                if (error is ServerError) {
                    HumanNotifyer.notifyError(invitePresenter.activity, error, false)
                } else {
                    ToastUtils.show(invitePresenter.activity, "加入共享空间失败！")
                }
            } else {
                // Any result that is not a failure counts as success, whatever value it holds.
                ToastUtils.show(invitePresenter.activity, "成功加入共享空间！")
            }
        }
    }
}
