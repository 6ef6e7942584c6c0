/*
 * Merges two live streams, analysis progress from CvManager and the working flag of
 * LocalEntryStore, into one stream of CvProgressInfo snapshots. getCvProgressInfo pairs the latest
 * value of each in a ProgressState, throttles the pairs, maps them to counts plus a combined
 * finished flag, and logs each emission. Both throttle stages use a two-second window on the
 * scheduler from EpSchedulers.background(), so bursts of progress collapse to the latest value per
 * window.
 */
package app.analysis.provider;

import java.util.concurrent.TimeUnit;

import app.analysis.model.CvManager;
import app.analysis.model.CvProgress;
import app.analysis.model.CvProgressInfo;
import app.asset.entry.LocalEntryStore;
import io.reactivex.Observable;
import app.util.Logger2;
import n.b.z.u.EpSchedulers;

public class CvProgressInfoProvider {
    /**
     * Supplies the progress stream; infoRepository supplies the working-flag subject.
     */
    public final CvManager progressManager;
    public final LocalEntryStore infoRepository;

    public CvProgressInfoProvider(CvManager cvManager, LocalEntryStore localEntryStore) {
        progressManager = cvManager;
        infoRepository = localEntryStore;
    }

    public Observable<CvProgressInfo> getCvProgressInfo() {
        Logger2.debug("GetCvProgressInfo", "getAllInfo:");
        // combineLatest emits nothing until both sources have emitted at least once; after that
        // each new value from either side yields a fresh pair.
        return Observable.combineLatest(
                progressManager.getResultSubject().throttleLatest(2L, TimeUnit.SECONDS, EpSchedulers.background()),
                infoRepository.workingSubject, (CvProgress cvProgress, Boolean working) -> {
                    ProgressState progressState = new ProgressState();
                    // the local entry store's flag is true while it is still importing
                    progressState.finished = !working;
                    progressState.cvInfo = cvProgress;
                    return progressState;
                }).throttleLatest(2L, TimeUnit.SECONDS, EpSchedulers.background()).map(progressState -> {
                    CvProgressInfo cvProgressInfo = new CvProgressInfo();
                    CvProgress cvProgress = progressState.cvInfo;
                    cvProgressInfo.current = cvProgress.done;
                    cvProgressInfo.total = cvProgress.todo;
                    // finished only when analysis is done and the entry store has stopped working
                    cvProgressInfo.finished = cvProgress.finished && progressState.finished;
                    return cvProgressInfo;
                }).doOnNext(cvProgressInfo -> {
                    Logger2.debug("GetCvProgressInfo", "notify:" + cvProgressInfo);
                });
    }

    // Pairs the latest progress with the state flag for the mapping step.
    public static class ProgressState {
        /**
         * Holds the inverse of the store's working flag, not the analysis state.
         */
        public boolean finished;
        public CvProgress cvInfo;
    }
}
