/*
 * Runs the common menu update, then hides unmark unless the person has a non-temporary mark, and
 * hides hide for an already hidden person.
 */
package album.dialog

import android.view.Menu
import app.people.People
import cn.lorriren.lite.R

internal fun prepareMenuCoroutine(fragment: TagPhotosFragment, menu: Menu, item: People?) {
    updateMenuItems(fragment, menu, item)
    val people = item ?: return
    val marked = people.isMarked() && people.peopleMark!!.isTemporary.not()
    if (marked.not()) {
        menu.findItem(R.id.people_unmark)?.isVisible = false
    }
    if (people.isVisible.not()) {
        menu.findItem(R.id.people_hide)?.isVisible = false
    }
}
