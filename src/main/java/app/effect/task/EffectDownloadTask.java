/*
 * Downloads a list of effects a few at a time and sends one code-17 EffectListRequest once every
 * effect has succeeded or failed. That request holds the original list when all succeeded, and
 * otherwise the failed effects with one error. execute builds a WeakHandler on this task and calls
 * dispatch, which takes effects from pendingEffects and starts them through downloadEffect. Each
 * outcome arrives either as a code-15 message to handleMsg or through a registry listener. The
 * outcome moves the id out of runningIds into completedEffects or failedResults, and dispatch then
 * runs again to refill slots or finish.
 */
package app.effect.task;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.ss.android.ugc.effectmanager.effect.model.DownloadEffectExtra;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.common.util.ActionResolver;
import app.effect.EffectConfig;
import effect.callback.SingleEffectListener;
import app.effect.common.WeakHandler;
import app.effect.common.task.BaseTask;
import app.effect.common.task.ErrorResult;
import app.effect.context.EffectContext;
import app.effect.manager.listener.DownloadListenerRegistry;
import app.effect.request.EffectListRequest;
import app.effect.request.EffectProgressRequest;

public class EffectDownloadTask extends BaseTask implements WeakHandler.MessageHandler {
    public EffectConfig downloader;
    public EffectContext context;
    public List<String> runningIds;
    public List<Effect> pendingEffects;
    public List<Effect> completedEffects;
    /**
     * Fixed copy of the input list. Completion is detected when the completed and failed counts
     * together reach its size.
     */
    public List<Effect> allEffects;
    public List<Pair<Effect, ErrorResult>> failedResults;
    public DownloadEffectExtra extra;
    /**
     * Assigned in execute as a WeakHandler on this task and passed to each single download; it is
     * null until then.
     */
    public Handler handler;

    public EffectDownloadTask(EffectContext context, List<Effect> effects, String channel, Handler handler, DownloadEffectExtra extra) {
        super(handler, channel);
        this.runningIds = Collections.synchronizedList(new ArrayList());
        this.pendingEffects = new ArrayList();
        this.completedEffects = Collections.synchronizedList(new ArrayList());
        this.failedResults = Collections.synchronizedList(new ArrayList());

        this.context = context;
        this.downloader = this.context.config;
        // Copying means later edits to the caller's list change neither the queue nor the total; a
        // null list throws here.
        this.allEffects = new ArrayList(effects);
        this.extra = extra;
        this.pendingEffects.addAll(this.allEffects);
    }

    @Override
    public void execute() {
        // An empty input finishes at once with code 17 and no error, without creating the handler.
        if (ActionResolver.isEmpty(this.pendingEffects)) {
            sendMessage(17, new EffectListRequest(this.allEffects, null));
        } else {
            // Anything thrown while creating the handler or during the first dispatch is printed
            // and not rethrown, so no code 17 follows from this call.
            try {
                this.handler = new WeakHandler(this);
                this.dispatch();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the task, the same monitor that handleMsg and the registry callbacks take,
     * so the list checks and updates here do not interleave with theirs.
     */
    public final synchronized void dispatch() {
        // An empty queue only means every effect was started. While some are still running, the
        // sum below falls short and nothing is sent until a later call.
        if (ActionResolver.isEmpty(this.pendingEffects)) {
            // Report once every effect has either completed or failed
            if (this.completedEffects.size() + this.failedResults.size() == this.allEffects.size()) {
                if (this.completedEffects.size() == this.allEffects.size()) {
                    sendMessage(17, new EffectListRequest(this.allEffects, null));
                } else {
                    // The failed effects are sent with the last non-null error: failures A with
                    // e1, B with null and C with e2 give the list A, B, C and error e2.
                    ArrayList ids = new ArrayList();
                    ErrorResult callback = null;
                    Iterator iterator = this.failedResults.iterator();

                    while (iterator.hasNext()) {
                        Pair effect = (Pair) iterator.next();
                        ids.add((Effect) effect.first);
                        if (effect.second != null) {
                            callback = (ErrorResult) effect.second;
                        }
                    }

                    sendMessage(17, new EffectListRequest(ids, callback));
                }
            }
        } else if (this.runningIds.size() < 5) {
            // Example: with two running, slots is 3, and since i runs from 0 to slots inclusive,
            // up to four effects are started in this pass.
            int slots = 5 - this.runningIds.size();

            for (int i = 0; i <= slots && !ActionResolver.isEmpty(this.pendingEffects); ++i) {
                // This class-wide lock is shared by every EffectDownloadTask instance and is taken
                // on top of the instance lock already held.
                synchronized (EffectDownloadTask.class) {
                    Effect effect = (Effect) this.pendingEffects.remove(0);
                    this.downloadEffect(effect);
                }
            }
        }
    }

    @Override
    public synchronized void handleMsg(Message message) {
        if (message.what == 15) {
            EffectProgressRequest result = (EffectProgressRequest) message.obj;
            Effect effect = result.effect;
            ErrorResult callback = result.callback;
            // Removal is by id string, so the effect must carry the same id that downloadEffect
            // added.
            this.runningIds.remove(effect.getId());
            if (callback != null) {
                this.failedResults.add(new Pair(effect, callback));
            } else {
                this.completedEffects.add(effect);
            }

            this.dispatch();
        }

    }


    /**
     * Adds the id to runningIds first, so the slot counts as taken whether the effect joins a
     * running download or is started anew.
     */
    public final synchronized void downloadEffect(Effect effect) {
        this.runningIds.add(effect.getId());
        DownloadListenerRegistry registry = this.context.config.downloadListenerRegistry;
        // Effect is already being downloaded elsewhere: wait for that download instead
        if (registry != null && registry.isDownloading(ActionResolver.getEffectKey(effect))) {
            registry.addListener(effect, new SingleEffectListener() {
                @Override
                public void onSuccess(Object result) {
                    synchronized (EffectDownloadTask.this) {
                        // A null success result still triggers runNext but leaves the id in
                        // runningIds.
                        Effect effect = (Effect) result;
                        if (effect != null) {
                            EffectDownloadTask.this.runningIds.remove(effect.getId());
                            EffectDownloadTask.this.completedEffects.add(effect);
                        }

                        EffectDownloadTask.runNext(EffectDownloadTask.this);
                    }
                }

                @Override
                public void onResult(Effect effect, ErrorResult error) {
                    synchronized (EffectDownloadTask.this) {
                        if (effect != null) {
                            EffectDownloadTask.this.runningIds.remove(effect.getId());
                            // The error is stored as received; if it is null, dispatch's error
                            // selection skips this entry.
                            EffectDownloadTask.this.failedResults.add(new Pair(effect, error));
                        }

                        EffectDownloadTask.this.dispatch();
                    }
                }

                @Override
                public void onStart(Effect effect) {
                }
            });

        } else {
            if (registry != null) {
                registry.markDownloading(effect);
            }

            String taskId = UUID.randomUUID().toString();
            // The WeakHandler from execute is passed on, so execute must run before
            // downloadEffect.
            SingleEffectDownloadTask task = new SingleEffectDownloadTask(effect, this.context, taskId, this.handler, this.extra);
            this.downloader.taskManager.commit(task);
        }
    }

    public static void runNext(EffectDownloadTask task) {
        task.dispatch();
    }
}
