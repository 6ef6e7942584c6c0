/*
 * Repository over the cluster dao of SpaceDatabase that converts between PeopleCluster objects and
 * database rows with ClusterMapper, and also serves as the CoverDao implementation.
 */
package cn.lorriren.repository.persistent

import cn.lorriren.repository.persistent.mappers.ClusterMapper

import app.asset.entry.AssetEntryMgr
import app.people.PeopleCluster
import app.people.cover.db.CoverDao
import app.util.Logger2

import io.reactivex.Observable

class ClusterRepositoryImpl(
    @JvmField val db: SpaceDatabase,
    @JvmField val assetEntryMgr: AssetEntryMgr
) : CoverDao {

    override fun insert(clusters: List<PeopleCluster>): List<Long> {
        return db.clusterDao().insert(ClusterMapper.mapToDb(clusters))
    }

    /**
     * Re-exposes the dao's change stream as an Observable; its Int values are passed through
     * unchanged.
     */
    fun getAllOb(): Observable<Int> {
        return db.clusterDao().change.toObservable()
    }

    /**
     * Null when the dao finds no row; the mapper runs only on a found row.
     */
    fun getClusterById(id: Long): PeopleCluster? {
        return db.clusterDao().get(id)?.let { ClusterMapper.map(it) }
    }

    fun findFacesByPeople(peopleId: Long): List<Long> {
        return db.clusterDao().getFaceId(peopleId)
    }

    override fun delete(id: Long) {
        db.clusterDao().delete(id)
    }

    override fun getAll(): List<PeopleCluster> {
        return ClusterMapper.map(db.clusterDao().all)
    }

    /**
     * Single-cluster insert beside the list overload; returns the dao's Long result.
     */
    fun insert(cluster: PeopleCluster): Long {
        Logger2.verbose(TAG, "insertTags")
        return db.clusterDao().insert(ClusterMapper.map(cluster))
    }

    fun update(cluster: PeopleCluster): Int {
        Logger2.verbose(TAG, "updateTag")
        return db.clusterDao().update(ClusterMapper.map(cluster))
    }

    companion object {
        private const val TAG = "ClusterRepositoryImpl"
    }
}
