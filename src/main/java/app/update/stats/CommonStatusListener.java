/*
 * Passes the per-channel status for a checked package, together with the shared Common
 * configuration, to UpdateRecorder.recordPackage. This happens whether the chain ends normally or
 * with an exception. The package is taken from the PackageCheckEvent output rather than an input.
 * Its channel and the event context id select the status in UpdateStatusRegistry.
 */
package app.update.stats;

import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.UpdatePackage;

import app.gecko.pipeline.EventContext;
import app.gecko.pipeline.EventData;
import app.gecko.pipeline.listener.EventListener;
import app.gecko.update.event.PackageCheckEvent;

public final class CommonStatusListener extends EventListener {

    /**
     * Set at construction and passed unchanged to every recordPackage call.
     */
    public final Common common;

    public CommonStatusListener(Common common) {
        this.common = common;
    }

    @Override
    public <T> void onChainException(EventData<T> data, EventContext context, Throwable throwable) {
        UpdatePackage updatePackage = data.getOutput(PackageCheckEvent.class);
        UpdateRecorder.recordPackage(UpdateStatusRegistry.getForId(context.id)
                .getChannelStatus(updatePackage.getChannel()), common);
    }

    @Override
    public <T> void onException(EventData<T> data, EventContext context, Throwable throwable) {
        UpdatePackage updatePackage = data.getOutput(PackageCheckEvent.class);
        UpdateRecorder.recordPackage(UpdateStatusRegistry.getForId(context.id)
                .getChannelStatus(updatePackage.getChannel()), common);
    }

    @Override
    public <T> void onChainEnd(EventData<T> data, EventContext context) {
        UpdatePackage updatePackage = data.getOutput(PackageCheckEvent.class);
        UpdateRecorder.recordPackage(UpdateStatusRegistry.getForId(context.id)
                .getChannelStatus(updatePackage.getChannel()), common);
    }
}
