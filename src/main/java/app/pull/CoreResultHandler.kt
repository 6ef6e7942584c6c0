/*
 * Converts an untyped model into a PullInfo.
 */
package app.pull

import cn.lorriren.domain.core.entity.PullInfo

interface CoreResultHandler {
    fun convert(model: Any): PullInfo
}
