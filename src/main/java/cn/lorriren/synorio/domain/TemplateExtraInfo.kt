package cn.lorriren.synorio.domain

import androidx.annotation.Keep

/**
 * The extra JSON of a movie template or photo tool: how many photos it takes, the size and fill
 * mode the photos are brought to, its covers and the hint shown when photos are picked.
 */
@Keep
data class TemplateExtraInfo(
    val photo_min: Int = 0,
    val photo_max: Int = 0,
    val input_width: Int = 0,
    val input_height: Int = 0,
    val pic_fill_mode: String? = null,
    val aspect_ratio: String? = null,
    val select_photo_tips: String? = null,
    val template_picture_cover: String? = null,
    val template_dynamic_cover: String? = null,
    val preview_url: String? = null
)
