package app.space.feed

import app.config.AutoShareSubject
import app.di.SpaceComponents
import app.space.usecase.PosterManager
import app.util.Logger2 as Logger

class RemoveAutoShareSubjectJob(val mViewModel: IntelligentAddPeopleVM, val spaceId : Long) {

    suspend operator fun  invoke () {
            val  content = AutoShareSubject(
                toSpaceId =  mViewModel.spaceContext.spaceId ,
                subjectSource = 1,
                subjectId = spaceId
            )
            with(mViewModel.subjectManager) {
                Logger.debug(PosterManager.TAG, "removeAutoShareSubject:$content")
                init()
                // Only logs; removeSubject is still called for a missing subject.
                if (!PosterManager.autoShareSubjects.contains(content)) {
                    Logger.debug(PosterManager.TAG, "not exist, ignore")
                }
                SpaceComponents.getAppComponent().autoShareRepository().removeSubject(content)
                // Removes one matching entry from the shared list, then from the view model's copy
                // below.
                PosterManager.autoShareSubjects.remove(content)
            }
            mViewModel.autoShareSubjects.remove(content)
            mViewModel.autoShareLiveData.a(mViewModel.autoShareSubjects)
    }


}
