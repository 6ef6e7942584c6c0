/*
 * Completes tag-update and tag-map tasks by notifying the callbacks registered under each result's
 * task id. handleMsg treats code 51 with an UpdateTagRequest as an update and calls the matching
 * VoidCallback. It treats code 52 with a TagMapRequest as a map result and passes tagValues to the
 * TagMapListener. Any other code is logged. Unlike the other handlers, this one removes the
 * registration whether or not a callback was found, and it does nothing when appContext is null.
 */
package effect.handler;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import app.effects.manager.sdk.core.ItemClickListener;
import app.effects.manager.sdk.core.common.WeakHandler;
import effect.log.EffectLog;
import app.effects.manager.sdk.core.common.task.BaseTaskResult;
import app.effects.manager.sdk.core.context.EffectContext;
import effect.callback.TagMapListener;
import effect.callback.VoidCallback;
import app.effects.manager.sdk.core.effect.task.request.TagMapRequest;
import app.effects.manager.sdk.core.effect.task.request.UpdateTagRequest;

public class UpdateTagHandler implements WeakHandler.MessageCallback {
    public EffectContext appContext;
    /**
     * Created by the first tag-map message and not cleared afterwards. The same map instance is
     * handed to every TagMapListener.
     */
    public HashMap<String, String> tagValues;

    public UpdateTagHandler(EffectContext appContext) {
        this.appContext = appContext;
        new WeakHandler(this);
    }

    @Override
    public void handleMsg(Message msg) {
        TagMapListener tagMapListener;
        VoidCallback voidCallback;
        int what = msg.what;
        // Code 51 is handled in the else branch below. Any code other than 51 or 52 is only logged
        // under the OldUpdateTagRepository tag.
        if (what != 51) {
            if (what != 52) {
                EffectLog.info("OldUpdateTagRepository", "unknown error");
                return;
            }
            Object obj = msg.obj;
            if (obj instanceof TagMapRequest) {
                BaseTaskResult result = (BaseTaskResult) obj;
                EffectContext context = this.appContext;
                // A null context skips this whole path, including the removal of the listener
                // entry.
                if (context != null) {
                    ItemClickListener itemClickListener = context.config.listenerManager;
                    String taskID = result.getTaskID();
                    Map<String, TagMapListener> map = itemClickListener.tagMapListeners;
                    // If there is no map or no entry for this task id, tagMapListener stays null.
                    // The map is still prepared, and the entry is still cleared below.
                    if (map == null) {
                        tagMapListener = null;
                    } else {
                        tagMapListener = map.get(taskID);
                    }
                    if (this.tagValues == null) {
                        this.tagValues = new HashMap<>();
                    }
                    this.tagValues.putAll(null);
                    if (tagMapListener != null) {
                        tagMapListener.onSuccess(this.tagValues);
                    }
                    ItemClickListener removeManager = this.appContext.config.listenerManager;
                    String removeTaskID = result.getTaskID();
                    Map<String, TagMapListener> removeMap = removeManager.tagMapListeners;
                    if (removeMap != null) {
                        // Removal runs even when no listener was registered, so no entry is left
                        // behind for this task id.
                        removeMap.remove(removeTaskID);
                    }
                }
            }
        } else if (msg.obj instanceof UpdateTagRequest) {
            BaseTaskResult result = (BaseTaskResult) msg.obj;
            EffectContext context = this.appContext;
            // Like the tag-map path, this one does nothing, not even removal, when appContext is
            // null.
            if (context != null) {
                ItemClickListener itemClickListener = context.config.listenerManager;
                String taskID = result.getTaskID();
                Map<String, VoidCallback> map = itemClickListener.voidCallbacks;
                if (map == null) {
                    voidCallback = null;
                } else {
                    voidCallback = map.get(taskID);
                }
                // A missing callback is skipped, but its entry is still cleared below.
                if (voidCallback != null) {
                    voidCallback.onComplete();
                }
                ItemClickListener removeManager = this.appContext.config.listenerManager;
                String removeTaskID = result.getTaskID();
                Map<String, VoidCallback> removeMap = removeManager.voidCallbacks;
                if (removeMap != null) {
                    // Removal happens unconditionally, so a VoidCallback fires at most once per
                    // task id.
                    removeMap.remove(removeTaskID);
                }
            }
        }
    }
}
