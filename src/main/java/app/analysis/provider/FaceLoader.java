/*
 * Wraps the synchronous per-asset face query of FaceRepository in an Observable that runs it when
 * subscribed, on the scheduler from EpSchedulers.background().
 */
package app.analysis.provider;

import java.util.List;

import app.analysis.model.FaceInfo;
import app.face.query.FaceRepository;
import io.reactivex.Observable;
import n.b.z.u.EpSchedulers;

public class FaceLoader {
    public FaceRepository repository;

    public FaceLoader(FaceRepository faceRepository) {
        repository = faceRepository;
    }

    public Observable<List<FaceInfo>> loadFacesByAsset(String assetId) {
        // The 0 is only a trigger and is ignored; the query runs again for each subscription.
        return Observable.just(0).map(num -> {
            return repository.getFacesByAssetId2(assetId);
        }).subscribeOn(EpSchedulers.background());
    }
}
