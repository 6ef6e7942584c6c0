/*
 * A view model for choosing people to auto-share. It holds a people query flow over my space and a
 * local list of the auto-share subjects that target this view model's space. Each has its own
 * LiveData.
 */
package app.space.feed

import androidx.lifecycle.MutableLiveData

import java.util.ArrayList

import app.config.AutoShareSubject
import app.space.SpaceContext
import app.people.People
import app.people.AssetQueryBuilder
import app.di.SpaceComponents
import n.b.n.autoshare.AutoShareMgr
import app.space.router.SpaceViewModel

class IntelligentAddPeopleVM(space : SpaceContext) : SpaceViewModel(space) {
    var peopleLiveData = MutableLiveData<List<People>>()
    var spaceInfo = SpaceContext.mySpace

    var  spaceRepo = SpaceComponents.getDefaultSpaceComponent().peopleQuery
    /**
     * The query is built once, at construction, from spaceInfo (SpaceContext.mySpace) and not from
     * the space passed in.
     */
    var peopleFlow = spaceRepo.queryPeoples( AssetQueryBuilder(spaceInfo))
    val subjectManager = AutoShareMgr

    /**
     * Kotlin runs initializers and init blocks in declaration order, so the manager is initialized
     * here before its list is filtered below.
     */
    init {
        subjectManager.init()
    }

    /**
     * filter returns a new list, copied into an ArrayList, so the jobs' add and remove on this
     * list leave AutoShareMgr's list unchanged.
     */
    var autoShareSubjects = ArrayList(AutoShareMgr.autoShareSubjects.filter { it.toSpaceId == space.spaceId })
    var autoShareLiveData = MutableLiveData<List<AutoShareSubject>>()
}
