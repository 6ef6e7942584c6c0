/*
 * Holds the cover picker's shared state: the face list LiveData that CoverDataLoader posts to, the
 * mutable id list it extends, and the two repositories it queries.
 */
package app.asset.select

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analysis.model.FaceInfo
import app.di.mySpace
import app.face.query.ClusterRelationRepository

class PeopleCoverPickViewModel : ViewModel() {
    val faceGroupsLiveData = MutableLiveData<List<FaceInfo>>()

    var assetIds = mutableListOf<Long>()
    val faceClusterRelationRepository: ClusterRelationRepository = mySpace().clusterRelationRepository
    val faceRepository = mySpace().getFaceRepository()
}
