package n.b.api.sync

import app.core.data.asset.entry.AssetStore
import app.core.data.asset.repository.AssetRepository
import app.people.Region
import app.analysis.model.FaceFeature
import app.analysis.model.FaceGroup
import app.analysis.model.FaceInfo
import app.analysis.model.FaceQuality
import app.face.query.FaceRecordQuery
import app.core.network.api.OpenApiClient
import app.network.api.SpaceApi
import network.error.ServerError
import base.util.ToastUtils
import cn.lorriren.network.entity.NGetAssetFaceFeatureRequest
import cn.lorriren.network.entity.NGetAssetFaceFeatureResponse

class FaceFeatureFetcher(
    private val assetRepository: AssetRepository,
    private val assetStore: AssetStore
) : FaceRecordQuery {
    private val client: SpaceApi = OpenApiClient.getOpenApiClient()

    override fun loadByIds(ids: List<Long>): List<FaceGroup> {
        val apiBean = client.getAssetFaceFeature(NGetAssetFaceFeatureRequest(ids))
        val response = ToastUtils.execute(apiBean) as NGetAssetFaceFeatureResponse
        if (response.code != 0) {
            throw ServerError.fromResponse(apiBean.url, response)
        }

        val groups = response.data?.let { data ->
            val faceGroups = ArrayList<FaceGroup>()
            val assetIds = ArrayList<Long>()

            data.assets?.forEach { faceGroup ->
                val cloudId = faceGroup.assetId ?: return@forEach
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
                        val faceFeature = FaceFeature().apply { this.values = values }

                        val region =
                            info.rect?.let { rect -> Region.of(ToastUtils.toFloat(rect.left), ToastUtils.toFloat(rect.right), ToastUtils.toFloat(rect.top), ToastUtils.toFloat(rect.bottom)) } ?: Region.of(0f, 0f, 0f, 0f)

                        val originalQuality = FaceQuality().apply {
                            quality = ToastUtils.toFloat(info.quality)
                            realFaceProb = ToastUtils.toFloat(info.realFaceProb)
                        }

                        val face = FaceInfo.create(assetId, faceFeature, region, -1, 0f, 0f, 0f, originalQuality)
                        faces.add(face)
                    }
                }

                group.assetId = assetId
                group.faces = faces
                faceGroups.add(group)
            }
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
