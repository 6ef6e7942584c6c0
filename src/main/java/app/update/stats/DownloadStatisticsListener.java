/*
 * Captures timing, request metadata and failure records for a full-package download on the
 * per-channel PackageStatus. onStart stamps the start time and copies identifiers from the
 * FullDownloadEvent input pair (URI, UpdatePackage) and from EventData extras. onEnd marks
 * success. onException marks failure and appends a fail record whose cost is measured from the
 * start time that onStart stored, so onStart must run first for the cost to mean anything.
 */
package app.update.stats;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.statistic.model.StatisticModel;

import app.gecko.pipeline.EventContext;
import app.gecko.pipeline.EventData;
import app.gecko.pipeline.listener.EventListener;
import app.gecko.update.event.FullDownloadEvent;
import app.gecko.update.stats.status.PackageStatus;

public final class DownloadStatisticsListener extends EventListener {

    /**
     * Used only to read the network type in onStart; inside the callbacks, the parameter named
     * context is the pipeline EventContext and shadows this field.
     */
    public final Context context;

    public DownloadStatisticsListener(Context context) {
        this.context = context;
    }

    @Override
    public <T> void onEnd(EventData<T> data, EventContext context) {
        Pair<Uri, UpdatePackage> value = data.getInput(FullDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        status.fullStatSuccess = true;
        status.fullStatFinishTime = SystemClock.uptimeMillis();
    }

    @Override
    public <T> void onException(EventData<T> data, EventContext context, Throwable throwable) {
        Pair<Uri, UpdatePackage> value = data.getInput(FullDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());
        String url = value.first.toString();
        status.fullStatSuccess = false;
        status.fullStatFinishTime = SystemClock.uptimeMillis();
        // Elapsed uptime in milliseconds: a start of 1000 and a finish of 1450 give a cost of 450,
        // which is stored with the URL and the error message.
        long fullCost = status.fullStatFinishTime - status.fullStartTime;
        status.fullFailRecords.add(
                new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, throwable.getMessage(),
                        fullCost));
    }

    @Override
    public <T> void onStart(EventData<T> data, EventContext context) {
        Pair<Uri, UpdatePackage> value = data.getInput(FullDownloadEvent.class);
        PackageStatus status =
                UpdateStatusRegistry.getForId(context.id)
                        .getChannelStatus(value.second.getChannel());

        // These extras are put on EventData when the chain is built; a cast throws
        // ClassCastException if a value has another type.
        status.requestType = (Integer) data.get("req_type");
        status.syncTaskId = (Integer) data.get("sync_task_id");
        status.apiVersion = (String) data.get("api_version");

        status.fullDownloadUrl = value.first.toString();
        status.networkType = FileUtils2.getNetworkType(this.context);
        status.fullStartTime = SystemClock.uptimeMillis();
        status.fullPackageId = value.second.getFullPackage().getId();
        status.channel = value.second.getChannel();
        // An empty or null access key or group name leaves whatever value the status already held.
        if (!TextUtils.isEmpty(value.second.getAccessKey())) {
            status.accessKey = value.second.getAccessKey();
        }
        if (!TextUtils.isEmpty(value.second.getGroupName())) {
            status.groupName = value.second.getGroupName();
        }
    }
}
