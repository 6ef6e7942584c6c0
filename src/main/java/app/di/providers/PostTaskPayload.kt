/*
 * Holds one post task's type, message, assets, caption, retry count and timestamps.
 */
package app.di.providers

import cn.lorriren.share.entity.PostTaskAsset

class PostTaskPayload(
    val taskId: Long,
    val type: Int,
    val msg: String,
    val assets: List<PostTaskAsset>,
    val caption: String,
    val createdAt: Long,
    val retryCount: Int,
    val updatedAt: Long
)
