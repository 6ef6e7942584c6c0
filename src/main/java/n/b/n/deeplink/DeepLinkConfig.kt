/*
 * Defines the handlers that DeepLinkRouter calls with the activity and the decoded query map. Each
 * handler reads its parameters, logs them and forwards to SpaceRouter.delegate. Nothing happens
 * when the delegate is null. Ids are parsed with toLongOrNull, so a missing or non-numeric value
 * skips navigation. The properties expose the handler objects as plain function values so they can
 * be registered by path.
 */
package n.b.n.deeplink

import android.app.Activity
import android.net.Uri
import app.space.SpaceContext
import app.space.router.SpaceRouter
import app.util.Logger2

object DeepLinkConfig {
    val webHandler: (Activity, Map<String, String>) -> Unit = WebHandler
    val spaceHandler: (Activity, Map<String, String>) -> Unit = SpaceHandler
    val spaceActivityHandler: (Activity, Map<String, String>) -> Unit = SpaceActivityHandler
    val spaceMsgListHandler: (Activity, Map<String, String>) -> Unit = SpaceMsgListHandler
    val checkinHandler: (Activity, Map<String, String>) -> Unit = CheckinHandler
    val transmittingHandler: (Activity, Map<String, String>) -> Unit = TransmittingHandler

    object WebHandler : ((Activity, Map<String, String>) -> Unit) {
        override fun invoke(activity: Activity, queries: Map<String, String>) {
            // The url value is passed to Uri.parse without validation, so any string reaches
            // openWebUri.
            val targetUrl = queries["url"]
            Logger2.debug("DeepLinkConfig", "webHandler.url:$targetUrl")
            if (targetUrl != null) {
                val targetUri = Uri.parse(targetUrl)

                SpaceRouter.delegate?.openWebUri(activity, targetUri)
            }
        }
    }

    object SpaceHandler : ((Activity, Map<String, String>) -> Unit) {
        override fun invoke(activity: Activity, queries: Map<String, String>) {
            val spaceIdStr = queries["space_id"]
            // Example: space_id=abc gives null and nothing opens. space_id=0 becomes mySpace
            // through SpaceContextWrapper, and space_id=42 becomes a shared-space context.
            val spaceId = spaceIdStr?.toLongOrNull()
            Logger2.debug("DeepLinkConfig", "spaceHandler.spaceId:$spaceId")
            if (spaceId != null) {
                SpaceRouter.delegate?.openDetail(SpaceContextWrapper(activity, spaceId))
            }
        }
    }

    object SpaceActivityHandler : ((Activity, Map<String, String>) -> Unit) {
        override fun invoke(activity: Activity, queries: Map<String, String>) {
            val spaceIdStr = queries["space_id"]
            val spaceId = spaceIdStr?.toLongOrNull()
            val activityIdStr = queries["activity_id"]
            val activityId = activityIdStr?.toLongOrNull()
            Logger2.debug("DeepLinkConfig", "spaceActivityHandler.spaceId:$spaceId, activity_id:$activityId")
            // Both ids must parse; if either is missing, the link is ignored.
            if (spaceId != null && activityId != null) {
                SpaceRouter.delegate?.handleItemId(SpaceContextWrapper(activity, spaceId), activityId)
            }
        }
    }

    object SpaceMsgListHandler : ((Activity, Map<String, String>) -> Unit) {
        override fun invoke(activity: Activity, queries: Map<String, String>) {
            val spaceIdStr = queries["space_id"]
            val spaceId = spaceIdStr?.toLongOrNull()
            Logger2.debug("DeepLinkConfig", "spaceMsgListHandler.spaceId:$spaceId")
            if (spaceId != null) {
                // The same spaceId is passed twice, once inside the wrapper and once as the
                // explicit argument.
                SpaceRouter.delegate?.openSpaceMessages(SpaceContextWrapper(activity, spaceId), spaceId)
            }
        }
    }

    object CheckinHandler : ((Activity, Map<String, String>) -> Unit) {
        override fun invoke(activity: Activity, queries: Map<String, String>) {
            Logger2.debug("DeepLinkConfig", "checkinHandler")
            // Ignores the queries and always targets the id of mySpace.
            SpaceRouter.delegate?.openDailyCheckIn(SpaceContextWrapper(activity, SpaceContext.mySpace.spaceId))
        }
    }

    object TransmittingHandler : ((Activity, Map<String, String>) -> Unit) {
        override fun invoke(activity: Activity, queries: Map<String, String>) {
            Logger2.debug("DeepLinkConfig", "transmittingHandler")
            // Ignores the queries and needs only the activity, with no space context.
            SpaceRouter.delegate?.openTransmissionManager(activity)
        }
    }
}
