/*
 * The inverse of AddAutoShareSubjectJob. It builds the same kind of subject for the view model's
 * space and the given id, and removes it from the subject registry and from AutoShareMgr's shared
 * list. It then removes it from the view model's local list and posts that list to observers.
 */
package app.space.feed

import app.config.AutoShareSubject
import app.di.SpaceComponents
import n.b.n.autoshare.AutoShareMgr
import app.util.Logger2 as Logger

class RemoveAutoShareSubjectJob(val mViewModel: IntelligentAddPeopleVM, val spaceId : Long) {

    suspend operator fun  invoke () {
            // The subject is built from the same three fields as in AddAutoShareSubjectJob, so it
            // names the same space and id pair that was added.
            val  content = AutoShareSubject(
                toSpaceId =  mViewModel.spaceContext.spaceId ,
                type = 1,
                idLong = spaceId
            )
            with(mViewModel.subjectManager) {
                Logger.debug(AutoShareMgr.TAG, "removeAutoShareSubject:$content")
                // The manager is initialized before its shared list is read.
                init()
                if (!AutoShareMgr.autoShareSubjects.contains(content)) {
                    Logger.debug(AutoShareMgr.TAG, "not exist, ignore")
                }
                SpaceComponents.getDefaultSpaceComponent().subjectRegistry.removeSubject(content)
                AutoShareMgr.autoShareSubjects.remove(content)
            }
            // This changes only the view model's copied list; the manager's list was handled
            // above.
            mViewModel.autoShareSubjects.remove(content)
            // The same ArrayList instance is posted, and observers receive it on the main thread.
            mViewModel.autoShareLiveData.postValue(mViewModel.autoShareSubjects)
    }


}
