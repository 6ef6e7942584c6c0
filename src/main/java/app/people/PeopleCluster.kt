/*
 * A mutable group of face ids with an optional cover, center, score and nested sub-clusters.
 * Because the constructor is internal, code outside the module builds clusters through create,
 * which assigns a fresh Tag id.
 */
package app.people

import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.people.entity.ClusterCenter

class PeopleCluster internal constructor() {
  var clusterId: Long = 0
  var createTime: Long = 0
  var cover: PeopleCover? = null
  var faceIds: List<Long> = emptyList()
  var subClusters = mutableListOf<PeopleCluster>()
  var clusterCenter: ClusterCenter? = null
  var score: Int? = null

  override fun toString(): String {
    return "Cluster{" +
            "id=" +
            clusterId +
            ", faceIds=" +
            faceIds.size +
            '}'
  }

  companion object {

    fun create(featureIds: List<Long>): PeopleCluster {
      val cluster = PeopleCluster()
      // Every call draws a new id, so two clusters made from the same face ids are still distinct.
      cluster.clusterId = Tag.generateId()
      cluster.faceIds = featureIds
      return cluster
    }
  }
}
