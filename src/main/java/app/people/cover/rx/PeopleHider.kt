package app.people.cover.rx

import app.people.People
import app.people.PeopleEdit
import app.people.PeopleMark
import app.people.PeopleMgr
import app.util.Logger2
import app.util.MarkResult

/**
 * Turns a hide request into a people edit and hands it to the PeopleMgr, which stores it.
 */
class PeopleHider(val peopleMgr: PeopleMgr) {

    fun hidePeople(people: People): MarkResult {
        var peopleMark = people.peopleMark
        if (peopleMark == null) {
            // With no existing mark, a new one is created with status 2 and wrapped in a create
            // edit.
            peopleMark =
                    PeopleMark.create(people, null, null, null, 2)
            val edit = PeopleEdit.CreateEdit(peopleMark)
            val markResult = peopleMgr.handleRequest(edit)
            Logger2.debug("HidePeople", "create mark:$peopleMark, result:$markResult")
            return markResult
        }

        // With an existing mark, a normal-status edit on that mark is returned instead of a
        // create.
        val peopleEdit = PeopleEdit.NormalStatusEdit(peopleMark)
        return peopleMgr.handleRequest(peopleEdit)
    }
}
