package app.analysis.provider;

import java.util.List;

import app.analysis.model.FaceInfo;
import app.face.query.FaceRepository;
import n.b.z.u.EpSchedulers;

/**
 * Loads the faces of one asset off the caller's thread.
 */
public class FaceLoader {
    public FaceRepository repository;

    public FaceLoader(FaceRepository faceRepository) {
        repository = faceRepository;
    }

    public r.a.j_2<List<FaceInfo>> loadFacesByAsset(String assetId) {
        // The seed value is ignored; it only triggers the repository query inside the stream.
        return r.a.j_2.d(0).e(num -> {
            return repository.getFacesByAssetId2(assetId);
        }).b(EpSchedulers.background());
    }
}
