/*
 * Delivers the results of tag-list and favorite-list tasks to the listeners registered under each
 * task id in the shared listener manager. The handler built in the constructor passes each posted
 * Message to handleMsg, which switches on the what code. Code 40 expects an IdListRequest and code
 * 41 a FavoriteListRequest; any other code is only logged. In both handled cases the listener is
 * looked up by task id, called once and then removed, so a later message for the same id is
 * ignored.
 */
package effect.handler;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import app.effects.manager.sdk.core.ApiException;
import app.effects.manager.sdk.core.ItemClickListener;
import app.effects.manager.sdk.core.common.WeakHandler;
import effect.log.EffectLog;
import app.effects.manager.sdk.core.common.task.BaseTaskResult;
import app.effects.manager.sdk.core.context.EffectContext;
import effect.callback.FavoriteListListener;
import effect.callback.TagListListener;
import app.effects.manager.sdk.core.effect.repository.FavoriteRepository;
import app.effects.manager.sdk.core.effect.task.request.FavoriteListRequest;
import app.effect.request.IdListRequest;

public class FavoriteHandler implements WeakHandler.MessageCallback, FavoriteRepository {
    public EffectContext appContext;
    /**
     * Taken from appContext.config at construction. It provides the listener manager whose maps
     * are read and pruned in handleMsg.
     */
    public ApiException config;
    public Handler handler;

    public FavoriteHandler(EffectContext appContext) {
        this.appContext = appContext;
        ApiException apiException = appContext.config;
        this.config = apiException;
        this.handler = new WeakHandler(this);
    }

    @Override
    public void handleMsg(Message msg) {
        FavoriteListListener listener;
        TagListListener tagListListener;
        switch (msg.what) {
            case 40:
                Object obj = msg.obj;
                // A message with code 40 whose obj is not an IdListRequest returns without
                // notifying anyone.
                if (obj instanceof IdListRequest) {
                    IdListRequest idListRequest = (IdListRequest) obj;
                    ItemClickListener itemClickListener = this.config.listenerManager;
                    String taskID = idListRequest.getTaskID();
                    Map<String, TagListListener> map = itemClickListener.tagListListeners;
                    // If there is no map or no entry for this task id, tagListListener stays null
                    // and the message is dropped.
                    if (map == null) {
                        tagListListener = null;
                    } else {
                        tagListListener = map.get(taskID);
                    }
                    if (tagListListener != null) {
                        // The request's reset flag decides the outcome. When it is true the id
                        // list goes to onSuccess; when it is false the request's callback error
                        // goes to onFailure.
                        if (idListRequest.reset) {
                            tagListListener.onSuccess(idListRequest.ids);
                        } else {
                            tagListListener.onFailure(idListRequest.callback);
                        }
                        ItemClickListener removeManager = this.config.listenerManager;
                        String removeTaskID = idListRequest.getTaskID();
                        Map<String, TagListListener> removeMap = removeManager.tagListListeners;
                        if (removeMap != null) {
                            // The entry is removed after the call, so each listener fires at most
                            // once. Removal happens only when a listener was found.
                            removeMap.remove(removeTaskID);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 41:
                Object favoriteObj = msg.obj;
                if (favoriteObj instanceof FavoriteListRequest) {
                    BaseTaskResult result = (BaseTaskResult) favoriteObj;
                    ItemClickListener itemClickListener = this.config.listenerManager;
                    String taskID = result.getTaskID();
                    // The lookup works like the tag-list case, but against the favorite listener
                    // map.
                    Map<String, FavoriteListListener> map = itemClickListener.favoriteListListeners;
                    if (map == null) {
                        listener = null;
                    } else {
                        listener = map.get(taskID);
                    }
                    if (listener != null) {
                        listener.onSuccess(null);
                        ItemClickListener removeManager = this.config.listenerManager;
                        String removeTaskID = result.getTaskID();
                        Map<String, FavoriteListListener> removeMap = removeManager.favoriteListListeners;
                        if (removeMap != null) {
                            // The favorite listener is removed after notification, so it cannot
                            // fire twice for the same task id.
                            removeMap.remove(removeTaskID);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Unknown codes are only logged under the OldFavoriteRepository tag, and no
                // listener is told.
                EffectLog.info("OldFavoriteRepository", "unknown error");
                return;
        }
    }
}
