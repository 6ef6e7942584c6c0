/*
 * An asset of a post task: its source cloud and path, and a target cloud id that can be changed.
 */
package cn.lorriren.share.entity

import app.util.EmptyMarker

data class PostTaskAsset(
    val assetId: String,
    val srcCloudId: Long,
    val srcPath: String?,
    var targetCloudId: Long = 0L
) : EmptyMarker
