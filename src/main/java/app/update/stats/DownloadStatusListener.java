/*
 * Marks the full-package download as succeeded or failed on the per-channel PackageStatus and
 * stamps the finish time from uptime. The channel comes from the UpdatePackage in the
 * FullDownloadEvent input pair, and the event context id picks the registry. Chain exceptions and
 * step exceptions are handled the same way: both store the throwable's message in downloadError.
 */
package app.update.stats;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import app.gecko.pipeline.EventContext;
import app.gecko.pipeline.EventData;
import app.gecko.pipeline.listener.EventListener;
import app.gecko.update.event.FullDownloadEvent;
import app.gecko.update.stats.status.PackageStatus;

public final class DownloadStatusListener extends EventListener {

    @Override
    public <T> void onChainException(EventData<T> data, EventContext context, Throwable throwable) {
        Pair<Uri, UpdatePackage> value = data.getInput(FullDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.fullDownloadSuccess = false;
        status.fullDownloadFinishTime = SystemClock.uptimeMillis();
        status.downloadError = throwable.getMessage();
    }

    @Override
    public <T> void onException(EventData<T> data, EventContext context, Throwable throwable) {
        Pair<Uri, UpdatePackage> value = data.getInput(FullDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.fullDownloadSuccess = false;
        status.fullDownloadFinishTime = SystemClock.uptimeMillis();
        status.downloadError = throwable.getMessage();
    }

    /**
     * downloadError is not cleared here, so a message from an earlier failure on the same channel
     * status stays next to a success flag.
     */
    @Override
    public <T> void onChainEnd(EventData<T> data, EventContext context) {
        Pair<Uri, UpdatePackage> value = data.getInput(FullDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.fullDownloadSuccess = true;
        status.fullDownloadFinishTime = SystemClock.uptimeMillis();
    }
}
