/*
 * Two-value enum, Hide or Show, used as a FilterMarker option.
 */
package cn.lorriren.presentation.ui.filter

import app.asset.filter.FilterMarker

enum class HideAddedToAlbumAssets : FilterMarker {
    Hide,
    Show
}
