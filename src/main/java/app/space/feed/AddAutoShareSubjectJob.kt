/*
 * Builds an auto-share subject that points at the view model's space and carries the given id. It
 * registers the subject with the subject registry and with AutoShareMgr's shared list, then marks
 * the manager fully loaded. It then adds the subject to the view model's own list and posts that
 * list to observers.
 */
package app.space.feed

import app.config.AutoShareSubject
import app.di.SpaceComponents
import n.b.n.autoshare.AutoShareMgr
import app.util.Logger2 as Logger

class AddAutoShareSubjectJob(val mViewModel: IntelligentAddPeopleVM, val spaceId : Long) {

    suspend operator fun invoke( ) {
        val  content = AutoShareSubject(
            toSpaceId =  mViewModel.spaceContext.spaceId ,
            type = 1,
            idLong = spaceId
        )
        with(mViewModel.subjectManager) {
            Logger.debug(AutoShareMgr.TAG, "addAutoShareSubject:$content")
            // init() runs on the manager before its autoShareSubjects list is read or changed.
            init()
            if (AutoShareMgr.autoShareSubjects.contains(content)) {
                Logger.debug(AutoShareMgr.TAG, "already exist ignore")
            }
            SpaceComponents.getDefaultSpaceComponent().subjectRegistry.addSubject(content)
            AutoShareMgr.autoShareSubjects.add(content)
            markFullLoaded()
        }
        mViewModel.autoShareSubjects.add(content)
        // postValue may be called off the main thread, and the value reaches observers on the main
        // thread; the same ArrayList instance is posted each time.
        mViewModel.autoShareLiveData.postValue(mViewModel.autoShareSubjects)
    }

}
