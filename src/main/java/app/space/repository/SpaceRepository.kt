/*
 * Declares the local store that use cases fill from server results, such as
 * ApplyTokenSpaceCoroutine saving a joined space. Activities are ShareDraft items, their assets
 * SpaceKey items and comments ActivityComment items.
 */
package app.space.repository

import app.di.providers.ActivityComment
import app.di.providers.ShareDraft
import app.di.providers.Space2
import app.di.providers.SpaceKey
import io.reactivex.Observable

/**
 * Local store for spaces, activities, comments and activity assets; the change methods emit counts
 * for observers, globally or for one space or activity.
 */
interface SpaceRepository {
    fun getSpace(spaceId: Long): Space2?

    fun getSpaces(): List<Space2>

    fun saveSpaces(spaces: List<Space2>)

    fun spaceChange(): Observable<Int>

    /**
     * Overload scoped to one space; the no-argument form covers all spaces.
     */
    fun spaceChange(spaceId: Long): Observable<Int>

    fun activityChange(): Observable<Int>

    fun commentChange(): Observable<Int>

    fun activityAssetChange(): Observable<Int>

    fun activityChange(activityId: Long): Observable<Int>

    fun commentChange(activityId: Long): Observable<Int>

    fun activityAssetChange(activityId: Long): Observable<Int>

    fun getActivity(activityId: Long): ShareDraft?

    fun getActivityByAsset(assetId: String): List<ShareDraft>

    fun getActivities(): List<ShareDraft>

    fun getActivityAssets(activityId: Long): List<SpaceKey>

    fun getComments(activityId: Long): List<ActivityComment>

    fun getNoMd5ActivityAssets(): List<SpaceKey>

    /**
     * Removes the activity only locally; DeleteActivity calls the remote delete first.
     */
    fun deleteActivity(activityId: Long)

    fun deleteComment(commentId: Long)

    fun deleteComments(comments: List<ActivityComment>)

    fun saveActivityAsset(assets: List<SpaceKey>)

    fun saveActivities(activity: List<ShareDraft>)

    fun updateActivityAssets(assets: List<SpaceKey>)

    fun saveComments(comments: List<ActivityComment>)

    fun clearRedDot(spaceId: Long)

    fun markRead(spaceId: Long)

    fun deleteSpaces(spaceIds: List<Long>)
}
