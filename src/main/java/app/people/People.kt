/*
 * Wraps one entry of the people list. It is either a marked person (type 1, backed by a PeopleMark
 * and its clusters) or an unmarked cluster (type 2). The id, name, cluster ids and visibility each
 * branch on type, and the cover falls back to the first marked cluster. Equality and hashing use
 * only the local id, so a mark and a cluster that share an id value compare equal.
 */
package app.people

// type: 1 表示已标记 (peopleMark)，2 表示未标记 (cluster)
class People {

  val type: Int
  val cluster: PeopleCluster?
  var markedClusters: List<PeopleCluster>? = null
  val peopleMark: PeopleMark?
  @Volatile
  var count: Int = 0

  constructor(cluster: PeopleCluster) {
    this.type = 2
    this.cluster = cluster
    this.peopleMark = null
  }

  constructor(peopleMark: PeopleMark, markedClusters: List<PeopleCluster>) {
    this.type = 1
    this.cluster = null
    // Copies the list, so later changes to the caller's list do not show up here.
    this.markedClusters = ArrayList(markedClusters)
    this.peopleMark = peopleMark
  }

  fun getCover(): PeopleCover? {
    // When type 2 has no cover of its own, or for any type 1, the first entry of markedClusters is
    // used instead. With no such entry, the result is null.
    var cover: PeopleCover? = if (type == 2) cluster!!.cover else null

    if (cover == null) {
      val clusters = markedClusters
      if (clusters?.isNotEmpty() == true) {
        cover = clusters[0].cover
      }
    }
    return cover
  }

  fun getLocalId(): Long {
    return when (type) {
      1 -> peopleMark!!.id
      2 -> cluster!!.clusterId
      else -> -1
    }
  }

  fun getName(): String? {
    return if (type == 1) {
      peopleMark!!.name
    } else {
      ""
    }
  }

  val clusterIds: Collection<Long>
    get() {
      // A LinkedHashSet drops repeated ids from the mark and keeps their first-seen order. For
      // example, [5, 7, 5] becomes [5, 7].
      val ids = LinkedHashSet<Long>()
      if (type == 1) {
        ids.addAll(peopleMark!!.clusters)
      } else if (type == 2) {
        ids.add(cluster!!.clusterId)
      }
      return ids
    }

  fun isMarked(): Boolean {
    return 1 == type
  }

  // 已标记时，状态为 2 或 404 的不可见
  val isVisible: Boolean
    get() {
      return if (type == 1) {
        peopleMark!!.status.let { it != 2 && it != 404 }
      } else {
        true
      }
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return if (other is People) {
      getLocalId() == other.getLocalId()
    } else {
      false
    }
  }

  override fun hashCode(): Int {
    // The Long id is truncated to Int. This stays consistent with equals, because both use
    // getLocalId.
    return getLocalId().toInt()
  }

  override fun toString(): String {
    return "People{" +
            "localId=" +
            getLocalId() +
            ", type=" +
            type +
            ", count=" +
            count +
            ", cover=" +
            getCover() +
            ", visible=" +
            isVisible +
            '}'
  }
}
