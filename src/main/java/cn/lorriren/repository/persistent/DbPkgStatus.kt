package cn.lorriren.repository.persistent

/**
 * 已创建
 */
const val DB_PKG_STATUS_CREATED = 0
/**
 * 已取消
 */
const val DB_PKG_STATUS_CANCELED = 1
/**
 * 已上传
 */
const val DB_PKG_STATUS_UPLOADED = 2
/**
 * 已删除
 */
const val DB_PKG_STATUS_DELETED = 3
