/*
 * Handles a tap on the bottom template list. It reads the template at the tapped position from the
 * adapter's items, has the activity select it, and logs a switchTemplate event with its id.
 */
package app.album.model

import android.view.View
import app.analytics.Analytics
import cn.lorriren.lite.ui.synorio.MovieTemplateBrowserActivity
import effect.template.ui.TemplateAdapter

class TemplateClickListener(
  val activity: MovieTemplateBrowserActivity
) : TemplateAdapter.OnItemClickListener {

  override fun onItemClick(v: View, position: Int) {
    val template = activity.bottomTemplateListAdapter.items[position]
    activity.selectTemplate(template, position)
    Analytics.logEvent("switchTemplate", template.id)
  }
}
