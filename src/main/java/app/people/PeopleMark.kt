/*
 * An immutable record of a marked person: relation, cover uri, name, cluster centers, cluster ids
 * and status. Equality and hashing use the id alone, so copies with edited fields still match the
 * original. The factory turns an unmarked People into a new mark with a fresh id, a single center
 * and a single cluster.
 */
package app.people

import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.people.entity.ClusterCenter
import n.b.z.monitor.ClientException

data class PeopleMark(
    @JvmField val id: Long,
    @JvmField val relation: Relation,
    @JvmField val coverImageUri: String?,
    @JvmField val name: String?,
    @JvmField val centers: List<ClusterCenter>,
    @JvmField val clusters: List<Long>,
    @JvmField val status: Int
) {
    // 是临时添加的，还是正式识别的
    val isTemporary get() = name.isNullOrEmpty() && relation == Relation.Unknown && clusters.size < 2

    // 只按 id 判断相等
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return id == (other as PeopleMark).id
    }

    /**
     * The id is truncated to Int, matching the id-only equals.
     */
    override fun hashCode(): Int {
        return id.toInt()
    }

    companion object PeopleMarkFactory {
        fun create(
            people: People,
            name: String?,
            relation: Relation?,
            coverImageUri: String?,
            status: Int = 0
        ): PeopleMark {
            // A null relation is stored as Unknown, which counts toward isTemporary.
            val finalRelation = relation ?: Relation.Unknown
            // A People with no cluster (a marked person) is rejected with ClientException 12100.
            val cluster = people.cluster ?: throw ClientException(
                12100,
                "people already marked"
            )
            val clusterId = cluster.clusterId
            val id = Tag.generateId()
            // Throws if the cluster has no center. A mark made here starts with exactly one center
            // and one cluster id, so isTemporary holds when name is empty and relation is Unknown.
            val centers = listOf(cluster.clusterCenter!!)
            val clusters = listOf(clusterId)
            return PeopleMark(id, finalRelation, coverImageUri, name, centers, clusters, status)
        }
    }
}
