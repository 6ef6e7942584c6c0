/*
 * Sets a person's cover image from a URI as a suspending job. It looks up the person by the
 * fragment's peopleId, then either creates a new mark holding the cover or edits the cover on the
 * existing mark, both through the people manager. On success the view model receives the id and
 * the fragment reloads, and the result is shown as a toast on the main thread.
 */
package album.dialog

import app.people.PeopleEdit
import app.people.PeopleMark
import app.util.Logger2
import app.util.MarkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ModifyPeopleCoverJob(private val fragment: TagPhotosFragment, private val coverImageUri: String) {
    suspend fun run() {
        val modify = fragment.spaceComponent.peopleQuery.getPeople(fragment.peopleId)
        if (modify == null) {
            // UI calls need the main thread, and nothing is written when the person is missing.
            withContext(Dispatchers.Main) {
                Logger2.error("TagPhotosFragment", "modifyPeopleCover == null")
                app.util.CommonHelpers.showToast(fragment.activity, "人物不存在")
            }
        } else {
            val mark = modify.peopleMark
            val modifyNew = mark?.copy(coverImageUri = coverImageUri)
            val result: MarkResult
            // No existing mark: create one, otherwise edit the existing mark
            if (modifyNew == null) {
                val peopleMark = PeopleMark.create(modify, null, null, coverImageUri)
                result = (fragment.spaceComponent.peopleMgrHolder
                    ?: throw NullPointerException()).peopleMgr.handleRequest(PeopleEdit.CreateEdit(peopleMark))
                if (result.success) {
                    // The new mark's id replaces peopleId, so the view model update below uses it.
                    fragment.peopleId = peopleMark.id
                }
            } else {
                result = (fragment.spaceComponent.peopleMgrHolder
                    ?: throw NullPointerException()).peopleMgr.handleRequest(PeopleEdit.CoverEdit(modifyNew))
            }
            if (result.success) {
                fragment.vm.setPeopleId(fragment.peopleId)
                ReloadAction(fragment)()
            }
            withContext(Dispatchers.Main) { app.util.CommonHelpers.showToast(fragment.context, result.toString()) }
        }
    }

}
