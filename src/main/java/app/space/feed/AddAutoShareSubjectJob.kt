package app.space.feed

import app.config.AutoShareSubject
import app.di.SpaceComponents
import app.space.usecase.PosterManager
import app.util.Logger2 as Logger

class AddAutoShareSubjectJob(val mViewModel: IntelligentAddPeopleVM, val spaceId : Long) {

    suspend operator fun invoke( ) {
        val  content = AutoShareSubject(
            toSpaceId =  mViewModel.spaceContext.spaceId ,
            subjectSource = 1,
            subjectId = spaceId
        )
        with(mViewModel.subjectManager) {
            Logger.debug(PosterManager.TAG, "addAutoShareSubject:$content")
            // Loads the shared subject list before checking or changing it.
            init()
            // Only logs; the add still runs, so a duplicate subject can be stored and listed
            // twice.
            if (PosterManager.autoShareSubjects.contains(content)) {
                Logger.debug(PosterManager.TAG, "already exist ignore")
            }
            SpaceComponents.getAppComponent().autoShareRepository().addSubject(content)
            PosterManager.autoShareSubjects.add(content)
            markFullLoaded2()
        }
        // Keeps the view model's filtered copy in step with the shared list, then publishes it.
        mViewModel.autoShareSubjects.add(content)
        mViewModel.autoShareLiveData.a(mViewModel.autoShareSubjects)
    }

}
