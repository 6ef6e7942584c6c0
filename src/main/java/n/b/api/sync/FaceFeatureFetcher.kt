/*
 * Loads face features from the server for a list of cloud asset ids and turns them into FaceGroups
 * keyed by local asset id. Each returned asset is mapped through the repository and kept only if
 * the asset store has it. Requested ids that are missing from the response get an empty group. A
 * nonzero response code throws.
 */
package n.b.api.sync

import app.asset.entry.AssetStore
import app.domain.repository.AssetStore as AssetRepository
import app.people.Region
import app.analysis.model.FaceFeature
import app.analysis.model.FaceGroup
import app.analysis.model.FaceInfo
import app.analysis.model.FaceQuality
import app.face.query.FaceRecordQuery
import app.network.api.LorrirenApi
import app.network.api.SpaceApi
import network.error.ServerError
import core.ext.execute
import cn.lorriren.network.entity.NGetAssetFaceFeatureRequest
import cn.lorriren.network.entity.NGetAssetFaceFeatureResponse

class FaceFeatureFetcher(
    private val assetRepository: AssetRepository,
    private val assetStore: AssetStore
) : FaceRecordQuery {
    private val client: SpaceApi = LorrirenApi.getOpenApiClient()

    override fun loadByIds(ids: List<Long>): List<FaceGroup> {
        val apiBean = client.getAssetFaceFeature(NGetAssetFaceFeatureRequest(ids))
        val response = execute(apiBean)
        if (response.code != 0) {
            throw ServerError.fromUrlResponse(apiBean.url, response)
        }

        // A response with null data gives an empty list, even for ids that were requested.
        val groups = response.data?.let { data ->
            val faceGroups = ArrayList<FaceGroup>()
            val assetIds = ArrayList<Long>()

            data.assets?.forEach { faceGroup ->
                val cloudId = faceGroup.assetId ?: return@forEach
                // The cloud id is recorded before the local check. An asset that the store lacks
                // is then excluded both here and from the empty-group pass below.
                assetIds.add(cloudId)

                val group = FaceGroup()
                val assetId = assetRepository.getAssetIdByCloudId(cloudId)
                if (assetStore.getAsset(assetId) == null) {
                    return@forEach
                }

                val faces = ArrayList<FaceInfo>()

                if (faceGroup.faces?.isNotEmpty() == true) {
                    faceGroup.faces?.forEach { info ->
                        val values = info.feature!!.map { it.toDouble().toFloat() }.toFloatArray()
                        val faceFeature = FaceFeature().apply { this.data = values }

                        // Missing rect edges default to 0, and a missing rect gives an all-zero
                        // region.
                        val region =
                            info.rect?.let { rect -> Region.of((rect.left ?: 0.0).toFloat(), (rect.right ?: 0.0).toFloat(), (rect.top ?: 0.0).toFloat(), (rect.bottom ?: 0.0).toFloat()) } ?: Region.of(0f, 0f, 0f, 0f)

                        val originalQuality = FaceQuality().apply {
                            quality = (info.quality ?: 0.0).toFloat()
                            realFaceProb = (info.realFaceProb ?: 0.0).toFloat()
                        }

                        val face = FaceInfo.create(assetId, faceFeature, region, -1, 0f, 0f, 0f, originalQuality)
                        faces.add(face)
                    }
                }

                group.assetId = assetId
                group.faces = faces
                faceGroups.add(group)
            }
            // For example, with ids [1, 2, 3], and a response holding 1 (stored) and 2 (not
            // stored), the result has 1 with faces and 3 with no faces, while 2 is absent.
            for (id in ids) {
                if (assetIds.contains(id)) {
                    continue
                }
                val group = FaceGroup()
                val assetId = assetRepository.getAssetIdByCloudId(id)
                group.assetId = assetId
                group.faces = ArrayList()
                faceGroups.add(group)
            }
            faceGroups
        } ?: ArrayList()

        return groups
    }
}
