/*
 * Records the result and finish time of a patch download on the shared per-channel PackageStatus.
 * Each override reads the PatchDownloadEvent input pair, whose second element is the
 * UpdatePackage. Its channel and the event context id fetch the status from UpdateStatusRegistry,
 * which creates entries on first lookup, so a status object always comes back. onEnd does nothing,
 * so only chain-level completion and exceptions change the record.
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

public final class CheckStatusListener extends EventListener {

    @Override
    public <T> void onChainException(EventData<T> data, EventContext context, Throwable throwable) {
        // The same lookup is used in every override: the context id picks the per-run registry and
        // the channel picks the status inside it.
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.patchDownloadSuccess = false;
        status.patchDownloadFinishTime = SystemClock.uptimeMillis();
        // The message goes to downloadError here, while onException below writes
        // patchDownloadError, so the two failure paths fill different fields.
        status.downloadError = throwable.getMessage();
    }

    @Override
    public <T> void onException(EventData<T> data, EventContext context, Throwable throwable) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.patchDownloadSuccess = false;
        status.patchDownloadFinishTime = SystemClock.uptimeMillis();
        status.patchDownloadError = throwable.getMessage();
    }

    @Override
    public <T> void onChainEnd(EventData<T> data, EventContext context) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.patchDownloadSuccess = true;
        status.patchDownloadFinishTime = SystemClock.uptimeMillis();
    }

    @Override
    public <T> void onEnd(EventData<T> data, EventContext context) {}
}
