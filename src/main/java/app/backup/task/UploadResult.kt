package app.backup.task

import cn.lorriren.domain.core.entity.Asset

/**
 * What the server answered when an uploaded asset was registered: its cloud id, the asset as the
 * server now holds it and the server's status for it.
 */
class UploadResult {
    var id: Long = 0
    lateinit var asset: Asset
    var status: Int = 0
}
