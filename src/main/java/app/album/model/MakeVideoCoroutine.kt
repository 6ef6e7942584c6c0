/*
 * Calls make() on the presenter's current state; a null presenter throws.
 */
package app.album.model

import cn.lorriren.lite.ui.synorio.SynoRioPlayFragment

class MakeVideoCoroutine(val fragment: SynoRioPlayFragment) {

  fun run() {
    fragment.movieMakePresenter!!.let {
      it.currentState.make()
    }
  }
}
