/*
 * Counts from one pull page plus paging info; pageToken has no default, so every construction must
 * pass it, possibly as null.
 */
package cn.lorriren.domain.core.entity

data class PullInfo(
    val tempAssetsCount: Int = 0,
    val tempAssetsExtraCount: Int = 0,
    val tempAlbumsCount: Int = 0,
    val tempPeoplesCount: Int = 0,
    val tempTagsCount: Int = 0,
    val hasMore: Boolean = false,
    val pageToken: String?
)
