/*
 * Builds the asset query for picking photos, narrowed to one tag, person or album, or taken from
 * the parent's query when none is set, and then passed to an optional pick query factory. Each id
 * setter clears all filters through reset, stores its id and calls subscribe again.
 */
package cn.lorriren.presentation.ui.pick

import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.photo.LibPhotosViewModel

class PickPhotosViewModel(spaceContext: SpaceContext) : LibPhotosViewModel(spaceContext) {
    private val TAG = "PickPhotosViewModel"
    override var libMode = false
    private var peopleId: Long = 0
    private var pickQueryFactory: PickQueryFactory? = null
    private var tagId: Long = 0

    /**
     * Checks tag, then people, then album, and the first nonzero id wins, so tagId 5 with albumId
     * 9 queries only the tag.
     */
    override fun getAssetQuery(): AssetQuery {
        var createQuery: AssetQuery? = AssetQuery.create(spaceContext)
        if (this.tagId != 0L) {
            createQuery!!.tagId(this.tagId)
        } else if (this.peopleId != 0L) {
            createQuery!!.peopleId(this.peopleId)
        } else if (this.albumId != 0L) {
            createQuery!!.albumId(this.albumId)
        } else {
            createQuery = super.getAssetQuery()
        }
        // Let the pick query factory adjust the query before it is used
        if (this.pickQueryFactory != null) {
            this.pickQueryFactory!!.applyTo(createQuery)
        }
        return createQuery
    }

    fun setPickQueryFactory(pickQueryFactory: PickQueryFactory) {
        this.pickQueryFactory = pickQueryFactory
    }

    /**
     * Because reset zeroes every id first, at most one filter is set when subscribe runs.
     */
    fun tagId(tagId: Long) {
        reset()
        this.tagId = tagId
        subscribe()
    }

    fun albumId(albumId: Long) {
        reset()
        this.albumId = albumId
        subscribe()
    }

    private var albumId: Long = 0

    fun peopleId(peopleId: Long) {
        reset()
        this.peopleId = peopleId
        subscribe()
    }

    override fun reset() {
        super.reset()
        this.libMode = false
        this.tagId = 0
        this.peopleId = 0
        this.albumId = 0
    }
}
