/*
 * Routes the results of effect tasks, posted to its handler, to the callbacks waiting for them.
 * handleMsg chooses a path from the Message what code and the type of obj. Progress and list
 * results go to the ListCallback, which must also be an AppLogger. Single-effect success and
 * download progress go to the SingleEffectListener that the listener manager holds for the
 * result's task id. Every path is skipped while listener is null, including paths that never use
 * it, so it must be set before any result arrives.
 */
package effect.handler;

import android.os.Handler;
import android.os.Message;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import app.effects.manager.sdk.core.ApiException;
import app.effects.manager.sdk.core.AppLogger;
import app.effects.manager.sdk.core.ItemClickListener;
import app.effects.manager.sdk.core.common.WeakHandler;
import app.effects.manager.sdk.core.common.task.BaseTaskResult;
import app.effects.manager.sdk.core.common.task.ExceptionResult;
import app.effects.manager.sdk.core.context.EffectContext;
import effect.callback.EffectListener;
import effect.callback.SingleEffectListener;
import app.effects.manager.sdk.core.effect.repository.EffectRepository;
import app.effect.request.BaseRequest;
import app.effects.manager.sdk.core.effect.task.request.EffectBatchRequest;
import app.effects.manager.sdk.core.effect.task.request.EffectCheckRequest;
import app.effects.manager.sdk.core.effect.task.request.EffectInfoRequest;
import app.effect.request.EffectListRequest;
import app.effects.manager.sdk.core.effect.task.request.EffectPageRequest;
import app.effect.request.EffectProgressRequest;
import app.effects.manager.sdk.core.effect.task.request.EffectQueryRequest;

public class EffectListHandler implements WeakHandler.MessageCallback, EffectRepository {
    /**
     * Must be an AppLogger at run time, because codes 15 and 17 cast it. While it is null,
     * handleMsg does nothing.
     */
    public ListCallback listener;
    public EffectContext appContext;
    /**
     * Taken from appContext.config once, at construction. Its listener manager is where per-task
     * listeners are looked up.
     */
    public ApiException config;
    public Handler handler;

    public EffectListHandler(EffectContext appContext) {
        this.appContext = appContext;
        ApiException apiException = appContext.config;
        this.config = apiException;
        // Results posted to this handler are passed on to handleMsg.
        this.handler = new WeakHandler(this);
    }

    @Override
    public void handleMsg(Message msg) {
        // Routes finished task results to the listeners registered for their task ids.
        ListCallback listCallback = this.listener;
        if (listCallback != null) {
            if (msg.what == 15) {
                Object obj = msg.obj;
                if (obj instanceof EffectProgressRequest) {
                    EffectProgressRequest effectProgressRequest = (EffectProgressRequest) obj;
                    Effect effect = effectProgressRequest.effect;
                    ExceptionResult error = effectProgressRequest.callback;
                    // With no error the logger gets code 20 and a null error; with an error it
                    // gets code 26 and that error. The effect is passed either way, so a failure
                    // still reports which effect it concerns.
                    if (error == null) {
                        ((AppLogger) listCallback).notifyEffect(effectProgressRequest.getTaskID(), effect, 20, null);
                    } else {
                        ((AppLogger) listCallback).notifyEffect(effectProgressRequest.getTaskID(), effect, 26, error);
                    }
                }
            }
            if (msg.what == 17) {
                Object obj = msg.obj;
                if (obj instanceof EffectListRequest) {
                    EffectListRequest effectListRequest = (EffectListRequest) obj;
                    ExceptionResult error = effectListRequest.callback;
                    // Both branches forward the effect list and the error unchanged, since the
                    // error is null on success. The effects are passed even when the task failed.
                    if (error == null) {
                        ((AppLogger) listCallback).notifyEffectList(effectListRequest.getTaskID(), effectListRequest.effects, null);
                    } else {
                        ((AppLogger) listCallback).notifyEffectList(effectListRequest.getTaskID(), effectListRequest.effects, error);
                    }
                }
            }
            if (msg.what == 23) {
                Object obj = msg.obj;
                if (obj instanceof EffectCheckRequest) {
                    BaseTaskResult result = (BaseTaskResult) obj;
                    if (result == null) {
                        throw null;
                    }
                    ItemClickListener manager = this.config.listenerManager;
                    result.getTaskID();
                    if (manager == null) {
                        throw null;
                    }
                }
            }
            if (msg.what == 24) {
                Object obj = msg.obj;
                if (obj instanceof EffectBatchRequest) {
                    BaseTaskResult result = (BaseTaskResult) obj;
                    if (result == null) {
                        throw null;
                    }
                    ItemClickListener firstManager = this.config.listenerManager;
                    result.getTaskID();
                    if (firstManager == null) {
                        throw null;
                    }
                    ItemClickListener secondManager = this.config.listenerManager;
                    result.getTaskID();
                    if (secondManager == null) {
                        throw null;
                    }
                }
            }
            if (msg.what == 60) {
                Object obj = msg.obj;
                if (obj instanceof EffectQueryRequest) {
                    BaseTaskResult result = (BaseTaskResult) obj;
                    if (result == null) {
                        throw null;
                    }
                    ItemClickListener manager = this.config.listenerManager;
                    result.getTaskID();
                    if (manager == null) {
                        throw null;
                    }
                }
            }
            if (msg.what == 62) {
                Object obj = msg.obj;
                if (obj instanceof EffectPageRequest) {
                    BaseTaskResult result = (BaseTaskResult) obj;
                    if (result == null) {
                        throw null;
                    }
                    ItemClickListener manager = this.config.listenerManager;
                    result.getTaskID();
                    if (manager == null) {
                        throw null;
                    }
                }
            }
            if (msg.what == 19) {
                Object obj = msg.obj;
                if (obj instanceof BaseRequest) {
                    BaseTaskResult result = (BaseTaskResult) obj;
                    if (result == null) {
                        throw null;
                    }
                    ItemClickListener firstManager = this.config.listenerManager;
                    result.getTaskID();
                    if (firstManager == null) {
                        throw null;
                    }
                    ItemClickListener secondManager = this.config.listenerManager;
                    result.getTaskID();
                    if (secondManager == null) {
                        throw null;
                    }
                }
            }
            if (msg.what == 54) {
                Object obj = msg.obj;
                if (obj instanceof BaseRequest) {
                    BaseTaskResult result = (BaseTaskResult) obj;
                    ItemClickListener manager = this.config.listenerManager;
                    result.getTaskID();
                    if (manager == null) {
                        throw null;
                    }
                }
            }
            if (msg.what == 42) {
                Object obj = msg.obj;
                if (obj instanceof EffectProgressRequest) {
                    EffectProgressRequest progressRequest = (EffectProgressRequest) obj;
                    // The listener is looked up here but not removed, so later progress messages
                    // for the same task id can still reach it. If no listener is found, the result
                    // is dropped.
                    SingleEffectListener singleEffectListener = this.config.listenerManager.getEffectListener(progressRequest.getTaskID());
                    if (singleEffectListener != null) {
                        singleEffectListener.onSuccess(progressRequest.effect);
                    }
                }
            }
            if (msg.what == 53) {
                Object obj = msg.obj;
                if (obj instanceof EffectProgressRequest) {
                    EffectProgressRequest progressRequest = (EffectProgressRequest) obj;
                    SingleEffectListener singleEffectListener = this.config.listenerManager.getEffectListener(progressRequest.getTaskID());
                    // Progress reaches only listeners that also implement EffectListener; a plain
                    // SingleEffectListener gets nothing. The request's progress and totalBytes
                    // fill the progress and speed arguments.
                    if (singleEffectListener instanceof EffectListener) {
                        ((EffectListener) singleEffectListener).onEffectProgress(progressRequest.effect, progressRequest.progress, progressRequest.totalBytes);
                        return;
                    }
                    return;
                }
            }
            if (msg.what == 61) {
                Object obj = msg.obj;
                if (obj instanceof EffectInfoRequest) {
                    BaseTaskResult result = (BaseTaskResult) obj;
                    if (result == null) {
                        throw null;
                    }
                    ItemClickListener manager = this.config.listenerManager;
                    result.getTaskID();
                    if (manager == null) {
                        throw null;
                    }
                }
            }
        }
    }

    /**
     * Marker type with no methods. The object assigned to listener must also be an AppLogger for
     * progress and list results to be delivered.
     */
    public interface ListCallback {
    }
}
