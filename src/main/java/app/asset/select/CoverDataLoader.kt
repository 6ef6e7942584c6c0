/*
 * Collects one person's faces and posts them to the view model's LiveData. Cluster face ids are
 * appended to the view model's own assetIds list, faces are fetched in batches of 500, cut to the
 * best 1000 by quality, then ordered newest first by asset time.
 */
package app.asset.select

import app.analysis.model.FaceInfo
import app.di.mySpace

class CoverDataLoader(private val viewModel: PeopleCoverPickViewModel, private val personId: Long) {
    fun getData() {
        val faceIds = viewModel.assetIds

        val person = mySpace().peopleQuery.getPeople(personId)

        // Type 1 people use all marked clusters; others use their single cluster; a missing person
        // or cluster adds no ids.
        val clusters = when {
            person == null -> {
                null
            }
            person.type == 1 -> {
                person.markedClusters
            }
            person.cluster == null -> {
                null
            }
            else -> {
                listOf(person.cluster)
            }
        }
        clusters?.forEach { cluster ->
            viewModel.faceClusterRelationRepository.getFaceIdsByCluster(cluster.clusterId).forEach {
                faceIds.add(it)
            }
        }
        val faceInfoList = arrayListOf<FaceInfo>()
        faceIds.chunked(500).forEach {
            val list = viewModel.faceRepository.getFacesByIds(it)
            faceInfoList.addAll(list)
        }
        val assetsStore = mySpace().getAssetStore()

        // Sorting by quality first means the clear keeps the 1000 best, e.g. 1200 faces lose the
        // 200 lowest.
        if (faceInfoList.size > 1000) {
            faceInfoList.sortWith(FaceScoreComparator())
            // only keep the first 1000 elements
            faceInfoList.subList(1000, faceInfoList.size).clear()
        }

        faceInfoList.sortWith(GeneratedAtComparator(assetsStore))
        viewModel.faceGroupsLiveData.postValue(faceInfoList)
    }
}
