/*
 * Implements SpaceRepository over SpaceDatabase by handing calls to its space, activity, activity
 * asset and comment DAOs. Reads turn database rows into domain types through the mapper objects.
 * Writes map the other way, then spread the rows into vararg DAO calls. Change methods turn the
 * DAOs' Flowable streams into Observable, so callers get one Rx type.
 */
package cn.lorriren.repository.persistent.space

import app.di.providers.ActivityComment
import app.di.providers.ShareDraft
import app.di.providers.Space2
import app.di.providers.SpaceKey
import app.space.repository.SpaceRepository
import cn.lorriren.repository.persistent.SpaceDatabase
import io.reactivex.Observable

class SpaceRepositoryImpl(@JvmField val db: SpaceDatabase) : SpaceRepository {
    fun update() {
    }

    override fun getSpaces(): List<Space2> {
        return SpaceMapper.map(db.spaceDao().all)
    }

    override fun saveSpaces(spaces: List<Space2>) {
        // Mapped rows are spread into the vararg insertAll, so the whole list goes to the DAO in
        // one call.
        db.spaceDao().insertAll(*SpaceMapper.mapToDb(spaces).toTypedArray())
    }

    /**
     * For example, 2000 ids become chunks of 900, 900 and 200, which makes three delete calls; an
     * empty list makes none.
     */
    override fun deleteSpaces(spaceIds: List<Long>) {
        // Delete in batches of 900 ids
        spaceIds.chunked(900).forEach { db.spaceDao().delete(it) }
    }

    /**
     * Each DAO Flowable is turned into an Observable with toObservable, so this class exposes only
     * Observable change streams.
     */
    override fun spaceChange(): Observable<Int> = db.spaceDao().spaceChange().toObservable()
    override fun spaceChange(id: Long): Observable<Int> = db.spaceDao().spaceChange(id).toObservable()
    /**
     * Returns null when the DAO finds no row; otherwise the single row is mapped.
     */
    override fun getSpace(id: Long): Space2? = db.spaceDao().get(id)?.run {
        SpaceMapper.map(this)
    }
    override fun markRead(id: Long) = db.spaceDao().markRead(id)
    override fun clearRedDot(id: Long) = db.spaceDao().clearRedDot(id)
    override fun saveActivities(activities: List<ShareDraft>) {
        db.spaceActivityDao().insertAll(*SpaceActivityMapper.mapToDb(activities).toTypedArray())
    }

    override fun getActivities(): List<ShareDraft> {
        return SpaceActivityMapper.map(db.spaceActivityDao().getAll())
    }

    fun getRealActivities(): List<ShareDraft> {
        return SpaceActivityMapper.mapToReal(db.spaceActivityDao().realGetAll())
    }

    /**
     * Offset and limit go to the DAO unchanged; this method is not part of the SpaceRepository
     * interface.
     */
    fun getActivitiesByPage(offset: Int, limit: Int): List<ShareDraft> {
        return SpaceActivityMapper.map(db.spaceActivityDao().getPage(offset, limit))
    }

    override fun getActivity(id: Long): ShareDraft? {
        val dbId = id
        return db.spaceActivityDao().get(dbId)?.run {
            SpaceActivityMapper.map(this)
        }
    }

    override fun getActivityByAsset(assetId: String): List<ShareDraft> {
        return SpaceActivityMapper.map(db.spaceActivityDao().getByAsset(assetId))
    }

    override fun getActivityAssets(id: Long): List<SpaceKey> {
        // The mapped list is copied into a mutable list so it can be sorted in place by role,
        // smallest first; for example, roles 3, 1, 2 come out as 1, 2, 3.
        return ActivityAssetMapper.map(db.activityAssetDao().get(id)).toMutableList().apply {
            sortWith(Comparator { a, b -> (a.role - b.role) })
        }
    }

    override fun deleteActivity(id: Long) {
        db.spaceActivityDao().delete(id)
    }

    override fun activityChange(): Observable<Int> {
        return db.spaceActivityDao().activityChange().toObservable()
    }

    override fun getComments(id: Long): List<ActivityComment> {
        return SpaceCommentMapper.map(db.spaceCommentDao().get(id))
    }

    override fun deleteComment(id: Long) {
        return db.spaceCommentDao().delete(id)
    }

    override fun deleteComments(comments: List<ActivityComment>) {
        db.spaceCommentDao().delete(*SpaceCommentMapper.mapToDb(comments).toTypedArray())
    }

    override fun commentChange(activityId: Long): Observable<Int> = db.spaceCommentDao().commentChange(activityId).toObservable()

    override fun commentChange(): Observable<Int> = db.spaceCommentDao().commentChange().toObservable()

    override fun getNoMd5ActivityAssets(): List<SpaceKey> =
        ActivityAssetMapper.map(
            db.activityAssetDao().noMd5
        )

    override fun activityAssetChange(id: Long): Observable<Int> = db.activityAssetDao().activityAssetChange(id).toObservable()

    override fun activityAssetChange(): Observable<Int> = db.activityAssetDao().activityAssetChange().toObservable()

    override fun saveActivityAsset(activityAssets: List<SpaceKey>) {
        db.activityAssetDao().insertAll(*ActivityAssetMapper.mapToDb(activityAssets).toTypedArray())
    }

    /**
     * saveActivityAsset inserts rows, but this method updates existing rows built by the same
     * mapping.
     */
    override fun updateActivityAssets(activityAssets: List<SpaceKey>) {
        db.activityAssetDao().update(*ActivityAssetMapper.mapToDb(activityAssets).toTypedArray())
    }

    override fun activityChange(activityId: Long): Observable<Int> = db.spaceActivityDao().activityChange(activityId).toObservable()

    override fun saveComments(activityComment: List<ActivityComment>) {
        db.spaceCommentDao().insertAll(*SpaceCommentMapper.mapToDb(activityComment).toTypedArray())
    }
}
