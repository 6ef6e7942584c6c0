/*
 * Fetches decryption data for one cloud asset from the open API and turns it into an
 * EncryptedDownloadInfo with the Base64-decoded key and its chunk list.
 */
package app.backup.data

import android.util.Base64
import app.common.toIdList
import app.download.listener.EncryptedInfoSource
import app.download.task.EncryptedDownloadChunk
import app.download.task.EncryptedDownloadInfo
import app.ext.unwrap
import app.network.api.SpaceApi
import app.network.api.LorrirenApi
import app.space.SpaceContext
import n.b.z.monitor.ClientException
import cn.lorriren.network.entity.NMGetAssetEncRequest

class EncryptInfoRepository(
    spaceContext: SpaceContext
) : EncryptedInfoSource {

    private val openApiClient: SpaceApi = LorrirenApi.getOpenApiClient()

    override fun fetchEncryptedInfo(cloudId: Long): EncryptedDownloadInfo? {
        val response = openApiClient.getAssetEnc(NMGetAssetEncRequest(cloudId.toIdList()))
        val data = response.unwrap().data
            ?: throw ClientException.CLIENT_NETWORK_UNKNOWN("getAssetEncryptInfo empty data")
        // A null body throws, but an empty asset list returns null; only the first asset is used.
        if (data.assets.isNullOrEmpty()) return null
        val assetEnc = data.assets!![0]
        val assetId = assetEnc.id
        val key = Base64.decode(assetEnc.key, 0)
        val chunks = assetEnc.chunks.map {
            // Chunk id and size are narrowed to Int here.
            EncryptedDownloadChunk(it.id.toInt(), it.size.toInt(), it.offset, it.link)
        }
        return EncryptedDownloadInfo(assetId, key, chunks)
    }
}
