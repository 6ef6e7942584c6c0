/*
 * Handles the actions in the space list's row menu. Pin and mute changes go through the fragment's
 * spaceListVm, and its callback shows a toast made of the action label plus a success or failure
 * suffix. Invite, settings and delete each wrap the space id in a one-off SpaceContextHolder that
 * reads the fragment's current context, then open the matching screen through SpaceRouter.
 */
package app.share.space

import android.content.Context
import app.space.SpaceContext
import app.space.feed.SpaceListAdapter
import app.space.router.SpaceContextHolder
import app.space.router.SpaceRouter
import app.util.CommonHelpers

class SpaceListMenuListener(private val host: SpaceListFragment) : SpaceListAdapter.OnSpaceActionListener {

    override fun onPinChanged(spaceId: Long, pinned: Boolean) {
        // The label follows the new state, so pinning and unpinning show different toasts.
        val desc = if (pinned) "置顶" else "取消置顶"
        host.spaceListVm.pinSpace(spaceId, pinned) { result ->
            if (result) {
                CommonHelpers.showToast(host.context, desc + "成功！")
            } else {
                CommonHelpers.showToast(host.context, desc + "失败！")
            }
        }
    }

    override fun onMuteChanged(spaceId: Long, mute: Boolean) {
        val desc = if (mute) "设置免打扰" else "取消免打扰"
        host.spaceListVm.muteSpace(spaceId, mute) { result ->
            if (result) {
                CommonHelpers.showToast(host.context, desc + "成功！")
            } else {
                CommonHelpers.showToast(host.context, desc + "失败！")
            }
        }
    }

    override fun onInvite(spaceId: Long) {
        // The holder reads host.context only when the router calls it, so it returns the
        // fragment's context at that moment, which may be null.
        val context = object : SpaceContextHolder {
            override fun getContext(): Context? {
                return host.context
            }

            override fun getSpaceContext(): SpaceContext {
                return SpaceContext.ofShare(spaceId)
            }
        }
        SpaceRouter.openInvite(context, "menu")
    }

    override fun onSettings(spaceId: Long) {
        val context = object : SpaceContextHolder {
            override fun getContext(): Context? {
                return host.context
            }

            override fun getSpaceContext(): SpaceContext {
                return SpaceContext.ofShare(spaceId)
            }
        }
        SpaceRouter.openSettings(context)
    }

    override fun onDelete(spaceId: Long) {
        val context = object : SpaceContextHolder {
            override fun getContext(): Context? {
                return host.context
            }

            override fun getSpaceContext(): SpaceContext {
                return SpaceContext.ofShare(spaceId)
            }
        }
        // The space id is passed both inside the holder and as a separate argument.
        SpaceRouter.openDelete(context, spaceId)
    }

}
