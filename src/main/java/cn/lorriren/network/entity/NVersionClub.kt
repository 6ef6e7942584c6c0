/*
 * Wraps a single OCR version number read from ocr_version.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVersionClub(
    @SerializedName("ocr_version")
    val ocrVersion: Long?,
)
