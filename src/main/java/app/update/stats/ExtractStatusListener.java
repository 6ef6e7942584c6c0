/*
 * Records whether extraction of a downloaded full package succeeded, along with its finish time
 * and error message, on the per-channel PackageStatus. It reads the FullDownloadEvent input pair
 * to find the channel, so it has to sit in a chain whose EventData carries that input.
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

public final class ExtractStatusListener extends EventListener {

    @Override
    public <T> void onEnd(EventData<T> data, EventContext context) {
        Pair<Uri, UpdatePackage> value = data.getInput(FullDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.extractSuccess = true;
        status.extractFinishTime = SystemClock.uptimeMillis();
    }

    @Override
    public <T> void onException(EventData<T> data, EventContext context, Throwable throwable) {
        Pair<Uri, UpdatePackage> value = data.getInput(FullDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.extractSuccess = false;
        status.extractFinishTime = SystemClock.uptimeMillis();
        // Only the failure path sets extractError; a later success leaves any earlier message in
        // place.
        status.extractError = throwable.getMessage();
    }
}
