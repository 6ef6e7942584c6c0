/*
 * Wraps EffectDownloadTask.execute with start and complete callbacks on a list listener reached
 * through a DownloadListenerWrapper. onComplete fires as soon as super.execute returns, whether or
 * not any download has finished; the final outcome still arrives as code 17.
 */
package app.effect.task;

import android.os.Handler;

import com.ss.android.ugc.effectmanager.effect.model.DownloadEffectExtra;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

import effect.callback.EffectListListener;
import app.effect.context.EffectContext;
import app.effect.manager.wrapper.DownloadListenerWrapper;

public class EffectDownloadTaskWithListener extends EffectDownloadTask {
    public Listener listener;

    public EffectDownloadTaskWithListener(EffectContext context, List<Effect> effects, String channel, Handler handler, DownloadEffectExtra extra, Listener listener) {
        super(context, effects, channel, handler, extra);
        this.listener = listener;
    }

    @Override
    public void execute() {
        // The listener must be a DownloadListenerWrapper whose inner listener is an
        // EffectListListener, or these casts throw ClassCastException.
        if (this.listener != null) {
            ((EffectListListener) ((DownloadListenerWrapper) this.listener).listener).onStart();
        }

        super.execute();
        if (this.listener != null) {
            ((EffectListListener) ((DownloadListenerWrapper) this.listener).listener).onComplete();
        }

    }

    // Implemented by the wrapper that carries the list listener
    public interface Listener {
    }
}
