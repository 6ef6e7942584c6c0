/*
 * Records the end of patch application. onEnd sets patchApplySuccess to true; onException sets it
 * to false and stores the error message. Both stamp patchCompletionTime using
 * SystemClock.uptimeMillis, which counts milliseconds since boot and excludes deep sleep. The
 * status is looked up by the event context id and the channel of the UpdatePackage in the
 * PatchDownloadEvent input.
 */
package app.update.stats;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import app.gecko.pipeline.EventContext;
import app.gecko.pipeline.EventData;
import app.gecko.pipeline.listener.EventListener;
import app.gecko.update.event.PatchDownloadEvent;
import app.gecko.update.stats.status.PackageStatus;

public final class PatchCompletionListener extends EventListener {

    @Override
    public <T> void onEnd(EventData<T> data, EventContext context) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.patchApplySuccess = true;
        status.patchCompletionTime = SystemClock.uptimeMillis();
    }

    @Override
    public <T> void onException(EventData<T> data, EventContext context, Throwable throwable) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.patchApplySuccess = false;
        status.patchCompletionTime = SystemClock.uptimeMillis();
        // PatchApplyListener writes this same field, so whichever of the two runs last decides the
        // stored message.
        status.patchApplyError = throwable.getMessage();
    }
}
