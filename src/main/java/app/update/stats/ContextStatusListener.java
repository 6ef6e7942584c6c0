/*
 * Passes every status recorded for one run to UpdateRecorder.recordAll when the chain ends, when
 * the chain fails, or when a step throws. It hands over the whole UpdateStatusRegistry for the
 * event context id rather than a single channel, so all channels touched in that run are passed
 * together.
 */
package app.update.stats;

import android.content.Context;

import com.bytedance.geckox.model.Common;

import app.gecko.pipeline.EventContext;
import app.gecko.pipeline.EventData;
import app.gecko.pipeline.listener.EventListener;

public final class ContextStatusListener extends EventListener {

    /**
     * The Android context and the Common config are captured once and given to each recordAll
     * call.
     */
    public final Context context;

    public final Common commonConfig;

    public ContextStatusListener(Context context, Common commonConfig) {
        this.context = context;
        this.commonConfig = commonConfig;
    }

    @Override
    public <T> void onChainException(EventData<T> data, EventContext eventContext, Throwable throwable) {
        UpdateRecorder.recordAll(context, commonConfig,
                UpdateStatusRegistry.getForId(eventContext.id));
    }

    @Override
    public <T> void onChainEnd(EventData<T> data, EventContext eventContext) {
        UpdateRecorder.recordAll(context, commonConfig,
                UpdateStatusRegistry.getForId(eventContext.id));
    }

    @Override
    public <T> void onException(EventData<T> data, EventContext eventContext, Throwable throwable) {
        UpdateRecorder.recordAll(context, commonConfig,
                UpdateStatusRegistry.getForId(eventContext.id));
    }
}
