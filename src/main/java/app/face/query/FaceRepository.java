/*
 * Contract for reading faces by asset id, face id or id lists, mapping face ids to asset ids, and
 * bulk-upserting faces.
 */
package app.face.query;

import java.util.List;

import app.analysis.model.FaceInfo;

public interface FaceRepository {
    List<FaceInfo> getFacesByAssetId2(String assetId);

    List<FaceInfo> getFacesByAssetIds2(List<String> list);

    FaceInfo getFace2(long faceId);

    List<String> getAssetIdsByFaceIds(List<Long> list);

    List<FaceInfo> getFacesByIds(List<Long> list);

    void upsert(List<FaceInfo> list);
}
