/*
 * Collects timing, request metadata and failure records for a patch download on the per-channel
 * PackageStatus, following the same pattern as the full-download statistics. onStart stores the
 * patch URL, network type, start time, patch id and full-package id from the PatchDownloadEvent
 * input pair. onEnd marks success. onException marks failure and appends a fail record whose cost
 * is the finish time minus the start time recorded by onStart.
 */
package app.update.stats;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.statistic.model.StatisticModel;

import app.gecko.pipeline.EventContext;
import app.gecko.pipeline.EventData;
import app.gecko.pipeline.listener.EventListener;
import app.gecko.update.event.PatchDownloadEvent;
import app.gecko.update.stats.status.PackageStatus;

public final class PatchStatisticsListener extends EventListener {

    /**
     * Used only for the network type lookup; the callback parameters named context are the
     * EventContext instead.
     */
    public final Context context;

    public PatchStatisticsListener(Context context) {
        this.context = context;
    }

    @Override
    public <T> void onEnd(EventData<T> data, EventContext context) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.patchStatSuccess = true;
        status.patchStatFinishTime = SystemClock.uptimeMillis();
    }

    @Override
    public <T> void onException(EventData<T> data, EventContext context, Throwable throwable) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        String url = value.first.toString();
        status.patchStatSuccess = false;
        status.patchStatFinishTime = SystemClock.uptimeMillis();
        // With a start of 2000 and a failure at 2300, the record carries a cost of 300 ms.
        long patchCost = status.patchStatFinishTime - status.patchStartTime;
        status.patchFailRecords.add(
                new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, throwable.getMessage(), patchCost));
    }

    @Override
    public <T> void onStart(EventData<T> data, EventContext context) {
        Pair<Uri, UpdatePackage> value = data.getInput(PatchDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());

        // These are the same three EventData extras as on the full-download path, and they
        // overwrite any values already on this channel's status.
        status.requestType = (Integer) data.get("req_type");
        status.syncTaskId = (Integer) data.get("sync_task_id");
        status.apiVersion = (String) data.get("api_version");

        status.patchUrl = value.first.toString();
        status.networkType = FileUtils2.getNetworkType(this.context);
        status.patchStartTime = SystemClock.uptimeMillis();
        // The UpdatePackage must have both a patch and a full package here; a null result from
        // getPatch or getFullPackage throws NullPointerException.
        status.patchId = value.second.getPatch().getId();
        status.fullPackageId = value.second.getFullPackage().getId();
        status.channel = value.second.getChannel();
    }
}
