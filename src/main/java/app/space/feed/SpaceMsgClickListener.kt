/*
 * Routes clicks from the message list by the clicked view's id. The approve and reject buttons
 * launch a join-request task on the page's view model, and any other click opens the item with
 * that id through the space router's delegate.
 */
package app.space.feed

import android.view.View

import app.space.router.SpaceRouter
import app.di.providers.SpaceMemberInfo
import n.b.z.coroutine.CoroutineHelper
import app.util.CommonHelpers

import cn.lorriren.lite.R
import cn.lorriren.lite.ui.space.SpaceMsgListActivity

class SpaceMsgClickListener(private val activity: SpaceMsgListActivity) :
    SpaceMsgAdapter.OnItemClickListener {
    override fun onItemClick(
        view: View,
        id: Long,
        spaceMsg: SpaceMemberInfo,
    ) {
        // Approve and reject act on the space and the requesting user, while the id parameter only
        // matters for other clicks.
        when (view.id) {
            R.id.msg_approve_btn ->
                CoroutineHelper.launchTask(
                    block = { AgreeJoinSpaceContinuation(activity.vm, spaceMsg.atomSpaceId, spaceMsg.userId).invokeSuspend() },
                )
            R.id.msg_disapprove_btn ->
                CoroutineHelper.launchTask(
                    block = { RejectJoinSpaceWorker(activity.vm, spaceMsg.atomSpaceId, spaceMsg.userId).run() },
                )
            else ->
                if (id == -1L) {
                    CommonHelpers.showToast(activity, "该动态已被删除!")
                } else {
                    SpaceRouter.delegate?.handleItemId(activity, id)
                }
        }
    }
}
