/*
 * Cover source for a result row; ResultViewHolder.bind tries uri, cover, then placeholderRes.
 */
package app.search.result

import android.net.Uri
import app.asset.glide.GlideAssetEntry

class CoverParams(
        val uri: Uri? = null,
        val placeholderRes: Int = -1,
        val cover: GlideAssetEntry? = null,
        val circleCover: Boolean = false
)
