/*
 * Loads OCR data for a batch of cloud asset ids from the open API and returns one CvInfoResult per
 * local asset id. Every requested id first gets a result with null OCR. Server entries that carry
 * both an asset id and OCR then overwrite those results.
 */
package app.repository.impl

import app.analysis.model.CvInfoResult
import app.domain.repository.AssetStore
import app.face.query.FaceAssetQuery
import app.network.api.LorrirenApi
import app.network.api.SpaceApi
import network.error.ServerError
import app.util.Logger2
import core.ext.execute
import cn.lorriren.network.entity.NGetAssetCvInfoRequest

class AssetCvInfoRepositoryImpl(private val assetRepository: AssetStore, assetStore: app.asset.entry.AssetStore) : FaceAssetQuery {
    private val openApiClient: SpaceApi = LorrirenApi.getOpenApiClient()


    override fun loadByIds(ids: List<Long>): Collection<CvInfoResult> {
        val apiBean = openApiClient.getAssetCvInfo(NGetAssetCvInfoRequest(ids))
        return execute(apiBean).run {
                    // A non-zero code aborts the whole batch with a ServerError built from the
                    // request URL.
                    if (code != 0) throw ServerError.fromUrlResponse(apiBean.url, this)
                    val ret = mutableMapOf<String, CvInfoResult>()
                    // Keys are local ids, so cloud ids that map to the same local id collapse into
                    // one result. For example, ids [1, 2] with OCR returned only for 2 give two
                    // results, and the one for 1 has null OCR.
                    ids.forEach {
                        val assetId = assetRepository.getAssetIdByCloudId(it)
                        ret[assetId] = CvInfoResult(assetId, null)
                    }
                    data?.assets?.takeIf { it.isNotEmpty() }?.let {
                        it.filter {
                            it.ocr != null && it.assetId != null
                        }.map {
                            CvInfoResult(assetRepository.getAssetIdByCloudId(it.assetId!!), it.ocr!!)
                        }.also {
                            Logger2.debug("CvInfoRepo", "getRemoteCvInfo:$it")
                        }
                    }?.let {
                        it.forEach { result ->
                            ret[result.assetId] = result
                        }
                    }
                    ret.values
                }
    }
}
