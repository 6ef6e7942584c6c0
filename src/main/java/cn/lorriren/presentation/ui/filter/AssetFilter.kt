/*
 * Holds a user's asset view choices on one mutable object: grouping, sort order, media type and
 * two tri-state cloud/local flags. The with* setters change this instance and return it, so calls
 * can be chained, and subclasses push the choices onto a target of type T through applyTo.
 */
package cn.lorriren.presentation.ui.filter

import app.asset.filter.FilterMarker

abstract class AssetFilter<T> {
    enum class ViewBy : FilterMarker {
        Monthly, Daily, Yearly,
    }

    enum class OrderBy : FilterMarker {
        UploadTimeDesc, CreateTimeDesc,
    }

    enum class MimeType : FilterMarker {
        All, Photo, Video, Gif,
    }

    var viewBy: ViewBy = ViewBy.Daily
    var orderBy: OrderBy = OrderBy.CreateTimeDesc
    var mimeType: MimeType = MimeType.All
    var cloudFilter: Boolean? = null
    var localFilter: Boolean? = null

    fun withViewBy(viewBy: ViewBy): AssetFilter<T> {
        this.viewBy = viewBy
        return this
    }

    fun withOrderBy(orderBy: OrderBy): AssetFilter<T> {
        this.orderBy = orderBy
        return this
    }

    fun withMimeType(mimeType: MimeType): AssetFilter<T> {
        this.mimeType = mimeType
        return this
    }

    /**
     * Turns a nullable flag into an integer: true gives 1, false gives -1 and null gives 0. For
     * example, a cloudFilter of null becomes 0.
     */
    fun toTriState(value: Boolean?): Int {
        return when (value) {
            true -> 1
            false -> -1
            null -> 0
        }
    }

    abstract fun applyTo(target: T)
}
