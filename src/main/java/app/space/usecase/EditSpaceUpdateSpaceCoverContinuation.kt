package app.space.usecase

import android.util.Base64
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.utils.BitmapUtils
import kotlinx.coroutines.CoroutineScope

class EditSpaceUpdateSpaceCoverContinuation(
    private val asset: AssetEntry,
    private val editSpace: EditSpace,
    private val spaceId: Long
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val base64: String
        // Assets with a cloud copy skip local image loading and go through updateSpaceCover with the
        // cloud id.
        if (this.asset.hasCloud()) {
            return this.editSpace.spaceRemoteRepository.updateSpaceCover(
                this.spaceId,
                this.asset.asset.cloudId
            )
        }
        // No cloud copy: upload the local image itself, base64-encoded
        val bitmap = BitmapUtils.loadImageAsJpeg(
            this.asset.resourcePath,
            1080,
            1920,
            this.asset.asset.orientation
        )
        // A failed image load encodes an empty byte array, so an empty string is still sent. Flag
        // 0 is Base64.DEFAULT.
        base64 = Base64.encodeToString(bitmap ?: ByteArray(0), 0)
        return this.editSpace.spaceRemoteRepository.updateSpaceCoverImage(this.spaceId, base64)
    }
}
