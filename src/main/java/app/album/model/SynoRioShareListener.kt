/*
 * Drives the template browser around video export. onStart shows the edit layout and template
 * list. onSuccess, given a non-blank path, shares the file at once while exporting. It then either
 * wires a share-to-space button or sets up and slides in the bottom share bar, whose callback logs
 * the channel and grants access or shares. shareToSpace looks up assets for the path off the main
 * thread, opens the post feed and leaves the activity.
 */
package app.album.model

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.share.model.ShareRequest
import app.space.router.SpaceRouter
import app.ui.anim.helpers.AnimatorBuilder
import app.util.FileUtils2
import n.b.z.coroutine.CoroutineHelper
import common.util.ToastUtils
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class SynoRioShareListener(
  val activity: MovieTemplateBrowserActivity
) : LoadCallback {

  override fun onStart() {
    activity.findViewById<LinearLayout>(R.id.edit_photos_layout).visibility = View.VISIBLE
    // Clears any vertical offset on the template list before showing it.
    activity.findViewById<RecyclerView>(R.id.templates_view).translationY = 0.0f
    activity.findViewById<RecyclerView>(R.id.templates_view).visibility = View.VISIBLE
  }

  override fun onSuccess(path: String?) {
    // A null or blank path does nothing at all.
    if (!path.isNullOrBlank()) {
      if (activity.exporting) {
        activity.pendingTaskId = path
        File(path).also {
          // A missing file shows an operation-failed toast instead of sharing.
          if (it.exists()) {
            FileUtils2.shareFile(activity, it)
          } else {
            ToastUtils.showToast(activity, R.string.operation_failed)
          }
        }
      }

      // Share-space contexts get only the space button; all other contexts get the inline share
      // bar.
      if (activity.getSpaceContext().isShareSpace) {
        activity.findViewById<Button>(R.id.btn_share_to_space).visibility = View.VISIBLE
        activity.findViewById<Button>(R.id.btn_share_to_space).setOnClickListener { shareToSpace(activity, path, it) }
      } else {
        activity.findViewById<InlineBottomShareBar>(R.id.bottom_share_bar).setup(
          Intent().apply {
            this.action = Intent.ACTION_SEND
            this.type = "video/*"
          }, R.string.share_photo_movie_btn
        ) { shareRequest: ShareRequest ->
          File(path).also { file ->
            if (file.exists()) {
              Analytics.logEvent(
                "shareSynorio",
                when (shareRequest.requestCode) {
                  0, 1 -> "WX"
                  2 -> "QQ"
                  5 -> "DY"
                  else -> "UNKNOWN"
                }
              )

              // A result code of 1 returns after logging, so neither sharing nor a permission
              // grant happens.
              if (shareRequest.resultCode == 1) {
                return@setup
              }

              if (shareRequest.requestCode == 5) {
                // DY shares the file itself
                FileUtils2.shareFile(activity, file)
              } else {
                // Other channels get the file's video URI granted on the request's own intent.
                FileUtils2.grantUriPermissions(
                  activity,
                  shareRequest.intent,
                  FileUtils2.getVideoUri(activity, file)
                )
              }
            } else {
              ToastUtils.showToast(activity, R.string.operation_failed)
            }
          }
        }

        activity.backMenuItem?.isVisible = true
        // While exporting, the bar is not made visible here, though the slide below still runs.
        if (!activity.exporting) {
          activity.findViewById<InlineBottomShareBar>(R.id.bottom_share_bar).visibility = View.VISIBLE
        }
        AnimatorBuilder.translationY(activity.findViewById<InlineBottomShareBar>(R.id.bottom_share_bar)).apply {
          // Slides the bar from one bar height below its place up to zero offset.
          animateFloat(activity.findViewById<InlineBottomShareBar>(R.id.bottom_share_bar).height.toFloat(), 0.0f)
          startAnimations()
        }
      }
    }
  }

  private fun shareToSpace(activity: MovieTemplateBrowserActivity, path: String, view: View) {
    CoroutineHelper.launchTask {
      // The export path is used as the single id to look up asset entries.
      val assets = activity.spaceComponent.getSpaceTaskManager().getAssetEntriesByIds(listOf(path)).toList()
      withContext(Dispatchers.Main) {
        // An empty result shows a failure toast. Either way, the activity goes back afterwards.
        if (assets.isNullOrEmpty()) {
          ToastUtils.showToast(activity, "视频导入失败")
        } else {
          SpaceRouter.delegate?.openPostFeed(activity, activity.getSpaceContext(), activity.getSpaceContext(), assets, "Synorio")
        }
        activity.onBackPressed()
      }
    }
  }

}
