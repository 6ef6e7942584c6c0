package app.album.action

import cn.lorriren.domain.core.entity.AssetEntry

/**
 * The entries the free-space tool may delete from the phone, how many there are, and the bytes
 * their local copies take.
 */
class FreeDiskInfo(val entries: List<AssetEntry>, val count: Int, val fileSize: Long)
