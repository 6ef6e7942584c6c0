package album.dialog

import android.view.Menu
import app.people.People

private fun prepareMenuCoroutine(fragment: TagPhotosFragment, menu: Menu, item: People?) {
    updateMenuItems(fragment, menu, item)
    val people = item ?: return
    val marked = people.isMarked && people.peopleMark!!.isTemporary.not()
    if (marked.not()) {
        menu.findItem(R.id.action_hide_people)?.isVisible = false
    }
    if (people.isVisible.not()) {
        menu.findItem(R.id.action_visible_people)?.isVisible = false
    }
}
