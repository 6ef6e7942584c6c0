/*
 * Sets patchApplySuccess on the per-channel PackageStatus and stores the error message when a step
 * fails. The channel comes from the UpdatePackage in the PatchDownloadEvent input pair.
 * PatchCompletionListener writes the same patchApplySuccess and patchApplyError fields, so when
 * both listeners are attached, the value from whichever callback runs later is the one kept.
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

public final class PatchApplyListener extends EventListener {

    @Override
    public <T> void onEnd(EventData<T> data, EventContext context) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.patchApplySuccess = true;
        long finish = SystemClock.uptimeMillis();
    }

    @Override
    public <T> void onException(EventData<T> data, EventContext context, Throwable throwable) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.patchApplySuccess = false;
        long finish = SystemClock.uptimeMillis();
        status.patchApplyError = throwable.getMessage();
    }
}
