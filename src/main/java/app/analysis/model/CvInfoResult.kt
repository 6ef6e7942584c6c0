/*
 * Pairs an asset id with its optional OCR text.
 */
package app.analysis.model

data class CvInfoResult constructor(
    val assetId: String,
    val ocr: String?
)
