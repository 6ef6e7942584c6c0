/*
 * Copies the loading helper's isShowing flag onto the player container's loading state, and shows
 * the foreground view only while that flag is true.
 */
package app.album.model

import android.view.View
import cn.lorriren.lite.ui.synorio.SynoRioPlayFragment

class LoadingStateLambda(
  val fragment: SynoRioPlayFragment
) : () -> Unit {

  override fun invoke() {
    fragment.loadingHelper.apply {
      val isLoading = this.isShowing
      fragment.playerContainer?.run {
        this.setLoading(isLoading)
      }
      fragment.hackForegroundView?.run {
        this.visibility = if (isLoading) View.VISIBLE else View.GONE
      }
    }
  }
}
