package app.datastatus

/**
 * Snapshot rendered by DataStatusIndicator; count is read as items left in RUNNING_* states and as
 * failed items in ERR_* states, while reasonCode is only read for HOLDING_* states.
 */
data class DataStatus(
    val state: State,
    val count: Int = 0,
    /**
     * 暂停原因，按位组合
     */
    val reasonCode: Int = 0,
    val errMsg: String = ""
) {

    enum class State {
        IDLE,                  // 空闲状态
        RUNNING_UPLOAD,        // 正在备份
        RUNNING_DOWNLOAD,      // 正在下载
        RUNNING_UP_AND_DOWNLOAD, // 备份和下载同时在进行
        RUNNING_SYNC,          // 正在同步
        HOLDING_UPLOAD,        // 备份暂停
        HOLDING_DOWNLOAD,      // 下载暂停
        HOLDING_UP_AND_DOWNLOAD, // 备份和下载暂停
        HOLDING_QUOTA,         // 云空间不足
        ERR_SYNC,              // 同步失败
        ERR_UPLOAD,            // 备份失败
        ERR_DOWNLOAD,          // 下载失败
        ERR_UP_AND_DOWN,       // 备份和下载失败
        AUTOBACKUP_DISABLE     // 自动备份已关闭
    }

}
