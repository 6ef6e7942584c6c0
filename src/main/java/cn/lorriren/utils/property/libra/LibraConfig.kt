package cn.lorriren.utils.property.libra

import app.util.EmptyMarker

/**
 * Remote ("Libra") switches and thresholds, stored as JSON under PrefKey.LIBRA_CONFIG; a missing
 * field keeps its default.
 */
class LibraConfig(var workerCount: Int = 1, var isDebug: Boolean = false) : EmptyMarker {
    var backupIgnoreBatteryStatus: Boolean = false
    var readLatLong: Boolean = true
    var skipReadMime: Boolean = false
    var targetImportPath: String? = null
    var configSetName: String = "default"
    var cvBitmapMaxSize: Int = 1024
    var momentSkipNoCV: Boolean = false
    var skipDuplicateMoment: Boolean = true
    var momentDeleteDeprecated: Boolean = true
    var cdnDownload: Boolean = false
    /**
     * What a download does when its target file exists and differs: 1 adds an "(n)" suffix,
     * 2 fails, anything else replaces the file.
     */
    var downloadFileOnExists: Int = 1
    var maxDownloadExecutor: Int = 1
    var cvExcludeVideo: Boolean = true
    var smilingThres: Int = 80
    var similarThres: Float = 0.9f
    var clusterFacesLimit: Int = 3
}
