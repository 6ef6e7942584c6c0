/*
 * Runs the template load through the fragment's loading helper, in the fragment's scope, with a
 * LoadingStateLambda as its callback. Any templates returned are handed to the player container.
 */
package app.album.model

import cn.lorriren.lite.ui.synorio.SynoRioPlayFragment
import app.callback.MvAlgorithm
import common.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadTemplatesCoroutine(
  val fragment: SynoRioPlayFragment,
  val templateSource: MvAlgorithm?
) {

  suspend fun run() {
    val w = fragment.loadingHelper::loading
    w.invoke(fragment.scope, LoadingStateLambda(fragment)) {
      ToastUtils.log("loading templates")
      val templates = templateSource?.loadTemplates()
      // Items are set on the main dispatcher. A null source, or a null result, leaves the
      // container's items unchanged.
      withContext(Dispatchers.Main) {
        if (templates != null) {
          fragment.playerContainer?.setItems(templates)
        }
      }
      ToastUtils.log("loading templates done")
    }
  }
}
