package app.analysis.provider;

import java.util.concurrent.TimeUnit;

import app.analysis.model.CvManager;
import app.analysis.model.CvProgress;
import app.analysis.model.CvProgressInfo;
import app.asset.entry.LocalEntryStore;
import app.util.Logger2;
import n.b.z.u.EpSchedulers;

/**
 * Combines analysis progress with the working flag of the local entry store into one progress
 * stream.
 */
public class CvProgressInfoProvider {
    public final CvManager progressManager;
    public final LocalEntryStore infoRepository;

    public CvProgressInfoProvider(CvManager cvManager, LocalEntryStore localEntryStore) {
        progressManager = cvManager;
        infoRepository = localEntryStore;
    }

    public r.a.j_2<CvProgressInfo> getCvProgressInfo() {
        Logger2.debug("GetCvProgressInfo", "getAllInfo:");
        // Both sources are throttled to two seconds on the background scheduler, so callers see at
        // most one update per two seconds from each stage.
        return r.a.j_2.a(
                progressManager.resultSubject.a(2L, TimeUnit.SECONDS, EpSchedulers.background()),
                infoRepository.workingSubject, (cvProgress, finished) -> {
                    ProgressState progressState = new ProgressState();
                    progressState.finished = finished;
                    progressState.cvInfo = cvProgress;
                    return progressState;
                }).b(2L, TimeUnit.SECONDS, EpSchedulers.background()).e(progressState -> {
                    CvProgressInfo cvProgressInfo = new CvProgressInfo();
                    CvProgress cvProgress = progressState.cvInfo;
                    cvProgressInfo.pendingCount = cvProgress.pendingCount;
                    cvProgressInfo.processedCount = cvProgress.processedCount;
                    cvProgressInfo.totalCount = cvProgress.totalCount;
                    boolean finished = progressState.finished;
                    cvProgressInfo.finished = finished;
                    cvProgressInfo.inProgress = cvProgress.inProgress;
                    // a finished run is never reported as in progress
                    if (finished) {
                        cvProgressInfo.inProgress = false;
                    }
                    return cvProgressInfo;
                }).b(cvProgressInfo -> {
                    Logger2.debug("GetCvProgressInfo", "notify:" + cvProgressInfo);
                });
    }

    // Pairs the latest progress with the state flag for the mapping step.
    public static class ProgressState {
        public boolean finished;
        public CvProgress cvInfo;
    }
}
