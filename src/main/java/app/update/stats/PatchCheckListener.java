/*
 * Sets patchCheckSuccess on the per-channel PackageStatus for the package in the
 * PatchDownloadEvent input pair: true from onEnd, false from onException. The status is looked up
 * by the event context id and the package channel.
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

public final class PatchCheckListener extends EventListener {

    @Override
    public <T> void onEnd(EventData<T> data, EventContext context) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.patchCheckSuccess = true;
    }

    @Override
    public <T> void onException(EventData<T> data, EventContext context, Throwable throwable) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.patchCheckSuccess = false;
        long finish = SystemClock.uptimeMillis();
        // Only the failure path writes patchCheckError, so a later success on the same status
        // object keeps the old message.
        status.patchCheckError = throwable.getMessage();
    }
}
