/*
 * Reloads the activities linked to one asset and fills in each activity's comments and asset
 * tokens, one suspending repository call after another. It then posts the first activity, or null,
 * to activityLiveData and loads its assets.
 */
package app.feed.preview

class RefreshByAssetLambda(private val viewModel: FeedPreviewViewModel, private val assetId: String) {

  suspend fun invoke() {
    val drafts = viewModel.activities.spaceRepository.getActivityByAsset(assetId)
    drafts.forEach {
      val comments = viewModel.activities.spaceRepository.getComments(it.spaceId)
      val assets = viewModel.activities.spaceRepository.getActivityAssets(it.spaceId)
      it.items = comments
      // Assets with a null token are dropped.
      it.assetIds = assets.mapNotNull { asset -> asset.token }
    }
    val activityDraft = drafts.firstOrNull()
    viewModel.activityLiveData.postValue(activityDraft)
    activityDraft?.let {
      viewModel.loadAssets(it)
    }
  }

}
