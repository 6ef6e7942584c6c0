/*
 * Mutable holder that pairs one Asset with the analysis results gathered for it, plus a status and
 * two flags. Only asset is set at construction. Every other field starts null, false or -1, so
 * readers must handle values that were never filled.
 */
package app.analysis.model

import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.Color

class AssetCvResult(@JvmField var asset: Asset) {
    @JvmField
    var score: AssetScore? = null
    @JvmField
    var primaryTags: List<CvCategory>? = null
    @JvmField
    var secondaryTags: List<CvCategory>? = null
    @JvmField
    var faceResult: FaceGroup? = null
    @JvmField
    var colors: List<Color>? = null
    @JvmField
    var videoSummaries: List<Any>? = null
    @JvmField
    var extraResult: CvFeature? = null
    /**
     * Stays -1 until some result status is assigned.
     */
    @JvmField
    var status: Int = -1

    @JvmField
    var bitmapDecodeNull: Boolean = false
    @JvmField
    var porn: Boolean = false // 图片是否包含色情内容
    @JvmField
    var description: String? = null

    /**
     * Prints primaryTags as c1 and secondaryTags as c2, and leaves out extraResult and
     * description.
     */
    override fun toString(): String {
        return app.util2.StringHelper.newStringBuffer("AssetCvResult{", "asset=")
            .append(asset).append(", status=").append(status)
            .append(", isBitmapDecodeNull=").append(bitmapDecodeNull)
            .append(", isPorn=").append(porn)
            .append(", score=").append(score)
            .append(", c1=").append(primaryTags)
            .append(", c2=").append(secondaryTags)
            .append(", faceResult=").append(faceResult)
            .append(", colors=").append(colors)
            .append(", videoSummaries=").append(videoSummaries)
            .append('}').toString()
    }
}
