/*
 * Sorts clusters by descending score, with null scores placed after scored ones.
 */
package app.people

import java.util.Comparator

class ClusterScoreComparator : Comparator<PeopleCluster> {

  override fun compare(o1: PeopleCluster?, o2: PeopleCluster?): Int {
    return compareValues(o2!!.score, o1!!.score)
  }

}
