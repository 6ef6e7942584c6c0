/*
 * A menu click handler bound to one draft. The resume and abort items pass the draft's spaceId to
 * the fragment's view model and return true. Any other item returns false, which leaves the event
 * unconsumed.
 */
package app.space.feed

import android.view.MenuItem

import cn.lorriren.lite.R

import app.di.providers.ShareDraft

class FeedMenuItemAction (val fragment: ShareFeedsFragment, val menuAction:ShareDraft): ((MenuItem) -> Boolean) by ({ i-> when(i.itemId) {
        R.id.action_resume -> {
            fragment.mViewModel.resumeUploadTask(menuAction.spaceId)
            true
        }
        R.id.action_abort -> {
            fragment.mViewModel.abortUploadTask(menuAction.spaceId)
            true
        }
        else -> false
    }})
