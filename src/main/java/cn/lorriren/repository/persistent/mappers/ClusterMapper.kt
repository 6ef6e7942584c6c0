/*
 * Converts people clusters to and from DbCluster rows in both directions, mapping one object or a
 * whole list. The cover's region, asset id and uri are flattened into three columns and rebuilt
 * from them. The cluster's createTime is stored in the coverFaceId column and read back from that
 * same column, so both directions agree.
 */
package cn.lorriren.repository.persistent.mappers

import app.people.PeopleCluster
import app.people.PeopleCover
import app.util.Logger2
import cn.lorriren.repository.persistent.DbCluster

object ClusterMapper {
    /**
     * JvmStatic lets Java code call this as a plain static method.
     */
    @JvmStatic
    fun mapToDb(clusters: List<PeopleCluster>): List<DbCluster> =
        clusters.map {
            map(it)
        }

    fun map(cluster: PeopleCluster): DbCluster {
        val dbCluster = DbCluster()
        dbCluster.id = cluster.clusterId
        dbCluster.coverFaceId = cluster.createTime
        // With no cover, all three cover columns are set to null.
        dbCluster.coverRegion = cluster.cover?.region
        dbCluster.coverAssetId = cluster.cover?.assetId
        dbCluster.coverUri = cluster.cover?.uri
        dbCluster.center = cluster.clusterCenter
        return dbCluster
    }

    fun map(dbCluster: DbCluster): PeopleCluster {
        val cluster = PeopleCluster()

        cluster.clusterId = dbCluster.id
        cluster.createTime = dbCluster.coverFaceId
        val coverRegion = dbCluster.coverRegion
        // A cover is rebuilt only when a region is stored. A cover saved with a null region comes
        // back as no cover, even if its asset id or uri was set.
        if (coverRegion != null) {
            cluster.cover = PeopleCover(coverRegion, dbCluster.coverAssetId, dbCluster.coverUri)
        }
        cluster.clusterCenter = dbCluster.center
        return cluster
    }

    @JvmStatic
    fun map(clusters: List<DbCluster>): List<PeopleCluster> {
        // Logs the list size before mapping each row.
        Logger2.debug("ClusterMapper", "map db to clusters:" + clusters.size)
        return clusters.map {
            map(it)
        }
    }
}
