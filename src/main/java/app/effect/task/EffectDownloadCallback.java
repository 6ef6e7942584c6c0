/*
 * Relays the events of one effect download to the DownloadListenerRegistry, to the
 * SingleEffectListeners stored under the effect's key, and to the owning task as numbered
 * messages. Success and error follow the same order: report the result, notify the registry, then
 * send code 15. That message is a new EffectProgressRequest whose callback is null on success and
 * the error on failure, which is how EffectDownloadTask.handleMsg tells the two apart. Start sends
 * code 42 and progress sends code 53.
 */
package app.effect.task;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import app.common.util.ActionResolver;
import app.effect.callback.ProgressEffectListener;
import effect.callback.SingleEffectListener;
import app.effect.common.ListenerList;
import app.effect.common.task.BaseTask;
import app.effect.common.task.DownloadTask;
import app.effect.common.task.DownloadTaskListener;
import app.effect.common.task.ErrorResult;
import app.effect.manager.listener.DownloadListenerRegistry;
import app.effect.request.EffectProgressRequest;

public class EffectDownloadCallback implements DownloadTaskListener {
    public final SingleEffectDownloadTask task;
    /**
     * Shared progress message: onProgress updates its fields in place and sends this same object
     * each time.
     */
    public final EffectProgressRequest message;

    public EffectDownloadCallback(SingleEffectDownloadTask task, EffectProgressRequest message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void onSuccess(DownloadTask downloadTask, Object result) {
        // The result object is cast to EffectProgressRequest, so any other type throws here. Only
        // its effect is carried into the code-15 message.
        EffectProgressRequest request = (EffectProgressRequest) result;
        SingleEffectDownloadTask.reportResult(task, true, null);
        DownloadListenerRegistry registry = task.listenerRegistry;
        if (registry != null) {
            registry.notifySuccess(task.effect);
        }
        task.sendMessage(15, new EffectProgressRequest(request.effect, null));
    }

    @Override
    public void onStart(DownloadTask downloadTask) {
        if (this.task.listenerRegistry != null) {
            Effect effect = this.task.effect;
            if (effect != null) {
                String key = ActionResolver.getEffectKey(effect);
                // The per-key listeners come from the static map of DownloadListenerRegistry, not
                // from task.listenerRegistry, which is only checked for null. A null key or a
                // missing entry skips them.
                if (key != null && DownloadListenerRegistry.listeners.containsKey(key)) {
                    Iterable listeners = (ListenerList<SingleEffectListener>) DownloadListenerRegistry.listeners.get(key);
                    if (listeners != null) {
                        for (SingleEffectListener listener : (Iterable<SingleEffectListener>) listeners) {
                            listener.onStart(effect);
                        }
                    }
                }
            }
        }
        // Code 42 is sent whether or not any listener was notified.
        this.task.sendMessage(42, new EffectProgressRequest(this.task.effect, null));
    }

    @Override
    public void onProgress(DownloadTask downloadTask, int progress, long totalBytes) {
        if (this.task.listenerRegistry != null) {
            Effect effect = this.task.effect;
            if (effect != null) {
                String key = ActionResolver.getEffectKey(effect);
                if (key != null && DownloadListenerRegistry.listeners.containsKey(key)) {
                    Iterable listeners = (ListenerList<SingleEffectListener>) DownloadListenerRegistry.listeners.get(key);
                    if (listeners != null) {
                        for (SingleEffectListener listener : (Iterable<SingleEffectListener>) listeners) {
                            // Only listeners that also implement ProgressEffectListener receive
                            // progress; plain SingleEffectListeners are skipped.
                            if (listener instanceof ProgressEffectListener) {
                                ((ProgressEffectListener) listener).onProgress(effect, progress, totalBytes);
                            }
                        }
                    }
                }
            }
        }
        BaseTask baseTask = this.task;
        // Example: a call with progress 40 and totalBytes 2048 overwrites the previous pair on the
        // shared message before it is sent again.
        this.message.progress = progress;
        this.message.totalBytes = totalBytes;
        baseTask.sendMessage(53, this.message);
    }

    @Override
    public void onError(DownloadTask downloadTask, ErrorResult error) {
        SingleEffectDownloadTask.reportResult(this.task, false, error);
        DownloadListenerRegistry registry = this.task.listenerRegistry;
        if (registry != null) {
            registry.notifyFailure(this.task.effect, error);
        }
        // The error travels as the message's callback, so handleMsg files this effect under
        // failedResults.
        this.task.sendMessage(15, new EffectProgressRequest(this.task.effect, error));
    }

    /**
     * Cancellation sends no message and notifies no listener.
     */
    @Override
    public void onCancel(DownloadTask downloadTask) {
    }
}
