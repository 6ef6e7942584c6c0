package app.backup.task

/**
 * Progress of one upload: the file's total size, the offset the upload resumed from and the bytes
 * sent so far.
 */
class UploadProgress {
    var total: Long = 0
    var offset: Long = 0
    var uploadedBytes: Long = 0
    /** Bytes per second, as last measured by BackupItemManager. */
    var speed: Long = 0
}
