/*
 * Submits channel fetch tasks and routes their results back to callbacks keyed by task id.
 * submitTask makes a random UUID as the task id, registers the caller's ChannelListener under it
 * in the shared listener manager, and commits either a network or a cache fetch task that carries
 * this class's handler. When a task finishes, handleMsg gets a Message whose what code and obj
 * type choose the path. Channel responses go to the ChannelCallback, while toggle and
 * effect-detail results are looked up by task id, invoked and then removed. Nothing is delivered
 * unless listener is set before the message arrives.
 */
package effect.handler;

import android.os.Handler;
import android.os.Message;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.effects.manager.sdk.core.ApiException;
import app.effects.manager.sdk.core.EffectChannelDispatcher;
import app.effects.manager.sdk.core.ItemClickListener;
import app.effects.manager.sdk.core.common.WeakHandler;
import app.effects.manager.sdk.core.common.task.BaseTask;
import app.effects.manager.sdk.core.common.task.BaseTaskResult;
import app.effects.manager.sdk.core.common.task.ExceptionResult;
import app.effects.manager.sdk.core.context.EffectContext;
import effect.callback.ChannelListener;
import effect.callback.EffectDetailListener;
import effect.callback.ToggleCallback;
import app.effects.manager.sdk.core.effect.repository.EffectChannelRepository;
import app.effects.manager.sdk.core.effect.task.impl.fetch.ChannelCacheFetchTask;
import app.effects.manager.sdk.core.effect.task.impl.fetch.ChannelFetchTask;
import app.effects.manager.sdk.core.effect.task.request.ChannelCheckRequest;
import app.effects.manager.sdk.core.effect.task.request.ChannelInfoRequest;
import app.effects.manager.sdk.core.effect.task.request.ChannelQueryRequest;
import app.effect.request.ChannelResponseRequest;
import app.effect.request.EffectResultRequest;
import app.effect.request.FetchRequest;

public class EffectChannelHandler implements WeakHandler.MessageCallback, EffectChannelRepository {
    public EffectContext appContext;
    /**
     * Receives channel responses. handleMsg casts it to EffectChannelDispatcher, so any other
     * implementation fails with a ClassCastException on message code 14. While it is null,
     * handleMsg ignores every message.
     */
    public ChannelCallback listener;
    /**
     * Taken from appContext.config once, at construction. It supplies the task manager that runs
     * tasks and the listener manager that holds callbacks by task id.
     */
    public ApiException config;
    public Handler handler;

    public EffectChannelHandler(EffectContext appContext) {
        this.appContext = appContext;
        ApiException apiException = appContext.config;
        this.config = apiException;
        // Tasks committed by submitTask post their results to this handler, which passes each
        // Message on to handleMsg.
        this.handler = new WeakHandler(this);
    }

    @Override
    public String submitTask(String panel, boolean forceNet, ChannelListener listener) {
        // Each call gets a fresh random id, which keys both the listener map entry and the task,
        // so concurrent requests for the same panel do not share callbacks.
        String uuid = UUID.randomUUID().toString();
        ItemClickListener itemClickListener = this.appContext.config.listenerManager;
        if (itemClickListener != null) {
            // The listener is registered under the new task id before the task is queued.
            if (listener != null) {
                // The map is created on first registration, so a manager that has never held a
                // channel listener starts with it null.
                if (itemClickListener.channelListeners == null) {
                    itemClickListener.channelListeners = new ConcurrentHashMap();
                }
                itemClickListener.channelListeners.put(uuid, listener);
            }
            // When forceNet is true the task is a ChannelFetchTask (with its extra flag false);
            // otherwise it is a ChannelCacheFetchTask. Both get the panel, the task id and this
            // handler, so the result comes back to handleMsg.
            BaseTask processRequest = forceNet ? new ChannelFetchTask(this.appContext, panel, uuid, this.handler, false) : new ChannelCacheFetchTask(this.appContext, panel, uuid, this.handler);
            this.config.taskManager.commit(processRequest);
            // Returned so the caller can match this request to the listener registered under the
            // same id.
            return uuid;
        }
        // Reached only when the context has no listener manager: no listener is registered, no
        // task is committed, and a NullPointerException is raised.
        throw null;
    }

    @Override
    public void handleMsg(Message msg) {
        // Routes finished task results to the listeners registered for their task ids.
        ChannelCallback channelCallback = this.listener;
        if (channelCallback != null) {
            if (msg.what == 14) {
                Object obj = msg.obj;
                if (obj instanceof ChannelResponseRequest) {
                    ChannelResponseRequest channelResponseRequest = (ChannelResponseRequest) obj;
                    ExceptionResult error = channelResponseRequest.callback;
                    // A null callback marks success, and the dispatcher gets code 23 with no
                    // error. Otherwise it gets code 27 together with the error. The response
                    // object is passed as it is in both cases.
                    if (error == null) {
                        ((EffectChannelDispatcher) channelCallback).notifyChannel(channelResponseRequest.getTaskID(), channelResponseRequest.response, 23, null);
                    } else {
                        ((EffectChannelDispatcher) channelCallback).notifyChannel(channelResponseRequest.getTaskID(), channelResponseRequest.response, 27, error);
                    }
                }
            }
            if (msg.what == 22) {
                Object obj = msg.obj;
                if (obj instanceof ChannelCheckRequest) {
                    BaseTaskResult result = (BaseTaskResult) obj;
                    ItemClickListener manager = this.config.listenerManager;
                    result.getTaskID();
                    if (manager == null) {
                        throw null;
                    }
                }
            }
            if (msg.what == 18) {
                Object obj = msg.obj;
                if (obj instanceof ChannelInfoRequest) {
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
            if (msg.what == 21) {
                Object obj = msg.obj;
                if (obj instanceof ChannelQueryRequest) {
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
            if (msg.what == 13) {
                Object obj = msg.obj;
                if (obj instanceof FetchRequest) {
                    BaseTaskResult result = (BaseTaskResult) obj;
                    if (result == null) {
                        throw null;
                    }
                    ItemClickListener manager = this.config.listenerManager;
                    String taskID = result.getTaskID();
                    // If the map is missing or the task id is unknown, toggleCallback stays null
                    // and the message is ignored.
                    Map<String, ToggleCallback> map = manager.toggleCallbacks;
                    ToggleCallback toggleCallback;
                    if (map == null) {
                        toggleCallback = null;
                    } else {
                        toggleCallback = map.get(taskID);
                    }
                    if (toggleCallback != null) {
                        // On this path the toggle callback is reported false in every case.
                        toggleCallback.notifyDone(false);
                        ItemClickListener removeManager = this.config.listenerManager;
                        String removeTaskID = result.getTaskID();
                        Map<String, ToggleCallback> removeMap = removeManager.toggleCallbacks;
                        if (removeMap != null) {
                            // The entry is removed after the call, so each callback fires at most
                            // once per task id, and a repeated message for the same id finds
                            // nothing. Removal happens only when a callback was found.
                            removeMap.remove(removeTaskID);
                        }
                    }
                }
            }
            if (msg.what == 25) {
                Object obj = msg.obj;
                if (obj instanceof EffectResultRequest) {
                    EffectResultRequest effectResultRequest = (EffectResultRequest) obj;
                    ExceptionResult error = effectResultRequest.callback;
                    ItemClickListener manager = this.config.listenerManager;
                    EffectDetailListener listener = null;
                    String taskID = effectResultRequest.getTaskID();
                    Map<String, EffectDetailListener> map = manager.effectDetailListeners;
                    if (map != null) {
                        listener = map.get(taskID);
                    }
                    if (listener != null) {
                        // A null callback on the request means success, and the fetched effect is
                        // handed over. Otherwise only the error is passed on.
                        if (error == null) {
                            listener.onSuccess(effectResultRequest.effect);
                        } else {
                            listener.onFailure(error);
                        }
                        ItemClickListener removeManager = this.config.listenerManager;
                        String removeTaskID = effectResultRequest.getTaskID();
                        Map<String, EffectDetailListener> removeMap = removeManager.effectDetailListeners;
                        if (removeMap != null) {
                            // As with toggle callbacks, the detail listener is dropped after its
                            // single notification.
                            removeMap.remove(removeTaskID);
                        }
                    }
                }
            }
        }
    }

    /**
     * Marker type with no methods. The object assigned to listener must also be an
     * EffectChannelDispatcher for channel responses to be delivered.
     */
    public interface ChannelCallback {
    }
}
