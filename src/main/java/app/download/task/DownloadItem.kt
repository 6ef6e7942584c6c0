/*
 * Describes one download request: identity fields fixed at construction, plus a mutable state,
 * progress and job reference. equals and hashCode use only sourcePath. So two items with the same
 * source but different assetId or requestId count as duplicates in sets and as the same key in
 * maps.
 */
package app.download.task

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import app.util.monitor.ApiException

class DownloadItem(
    @JvmField val assetId: String,
    @JvmField val sourcePath: String,
    @JvmField val requestId: Long
) {
    @Volatile
    @JvmField
    var state = AtomicInteger(0)
    @JvmField
    var lastProgress: Long = -1L
    var progress: DownloadProgress = DownloadProgress()
    var listener: AssetDownloader.DownloadJob? = null
    @JvmField
    var downloadInfo: ApiException? = null

    companion object {
        /**
         * Starts at the current time in milliseconds and is shared by all instances.
         */
        @JvmField
        val idSeed = AtomicLong(System.currentTimeMillis())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DownloadItem

        if (sourcePath != other.sourcePath) return false

        return true
    }

    override fun hashCode(): Int {
        return sourcePath.hashCode()
    }

    override fun toString(): String {
        return "$assetId| state: $state| requestId: $requestId"
    }

    constructor(downloadItem: DownloadItem) : this(
        downloadItem.assetId,
        downloadItem.sourcePath,
        downloadItem.requestId
    ) {
        // The copy gets its own counter, so later state changes do not cross between items. The
        // progress object is shared, not duplicated.
        this.state = AtomicInteger(downloadItem.state.get())
        this.downloadInfo = downloadItem.downloadInfo
        this.lastProgress = downloadItem.lastProgress
        this.progress = downloadItem.progress
    }
}
