/*
 * Value snapshot of the download state for one space, with the same fields as the backup state
 * except holdReason.
 */
package cn.lorriren.domain.core.entity

/**
 * 全局 下载状态
 */
data class GlobalDownloadState(val spaceId: Long, val state: Int, val remain: Int, val error: Int) {

    /**
     * Equal only for the same class with all four fields matching.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GlobalDownloadState

        if (spaceId != other.spaceId) return false
        if (state != other.state) return false
        if (remain != other.remain) return false
        return error == other.error
    }

    /**
     * Folds state, remain and error into spaceId's hash in declaration order with multiplier 31.
     */
    override fun hashCode(): Int {
        var result = spaceId.hashCode()
        result = 31 * result + state
        result = 31 * result + remain
        result = 31 * result + error
        return result
    }
}
