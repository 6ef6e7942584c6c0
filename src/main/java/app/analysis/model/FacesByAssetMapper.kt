/*
 * Loads the faces for one batch of asset ids, groups them by asset and returns them ordered by the
 * input ids. FaceClusterExecutor applies it to each batch through flatMap.
 */
package app.analysis.model

import app.util.Logger2

class FacesByAssetMapper(private val executor: FaceClusterExecutor) : (List<String>) -> List<FaceInfo> {
    override fun invoke(assetIds: List<String>): List<FaceInfo> {
        val faces = executor.faceRepository.getFacesByAssetIds2(assetIds)
        val faceMap = mutableMapOf<String, MutableList<FaceInfo>>()

        // 按assetId分组
        for (face in faces) {
            faceMap.getOrPut(face.assetId) { ArrayList() }.add(face)
        }

        // Faces of assets missing from the input are dropped, and an asset id that repeats in the
        // input repeats its faces.
        val orderedFaces = assetIds.mapNotNull { faceMap[it] }.flatten()
        Logger2.debug("ClusterExecutor", "getFaceByAssets.orderedFaces:${orderedFaces.size}")
        return orderedFaces
    }
}
