/*
 * Pairs a tag with an optional cover and a count, as read by TagBinder.
 */
package app.search.result

import cn.lorriren.domain.core.entity.Tag
import app.asset.glide.GlideAssetEntry

class WrappedTag(val tag: Tag, val cover: GlideAssetEntry?, val count: Int)
