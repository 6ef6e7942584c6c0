/*
 * Unmarks the fragment's person: fetches it, sends a DeleteEdit of its mark to the people manager,
 * and shows the missing toast or the result on the main dispatcher.
 */
package album.dialog

import app.people.PeopleEdit
import app.util.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnmarkPeopleTask(val fragment: TagPhotosFragment) {


    suspend fun run() {
        val people = fragment.getSpaceComponent().peopleQuery.getPeople(fragment.peopleId)
        if (people == null) {
            withContext(Dispatchers.Main) {
                PeopleMissingToast(fragment).run()
            }
            return
        }

        // An existing but unmarked person is only logged, with no toast.
        if (!people.isMarked()) {
            Logger2.error("TagPhotosFragment", "unmarkPeople but !people.isMarked()")
            return
        }

        val editUnmark = PeopleEdit.DeleteEdit(people.peopleMark!!)
        val markResult = fragment.getSpaceComponent().peopleMgr.handleRequest(editUnmark)
        withContext(Dispatchers.Main) {
            PeopleHideResult(markResult, fragment).run()
        }
    }

}
