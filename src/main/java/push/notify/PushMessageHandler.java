/*
 * Handles incoming push payloads and notification clicks. A received payload is parsed into a
 * PushMessage, stored, checked against the signed-in account and, if kept, passed to the
 * PushCallback. A show event is logged whether or not the message was filtered, and a report task
 * is queued when the message targets another account. A click is deduplicated, parsed, enriched by
 * hooks and logged, and ruleIds keeps each rule id to one logged click per handler. Both event
 * paths move their work off the main thread and run inline on any other thread.
 */
package push.notify;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import lib.base.app.core.AppContextHolder;
import lib.base.app.di.locator.ServiceLocator;
import lib.mobile.common.util.thread.ExecutorProvider;
import lib.mobile.push.PushConfig;
import lib.mobile.push.PushMessage;
import lib.mobile.push.ServiceRegistry;
import app.push.cache.ItemStore;
import lib.mobile.push.core.AccountListener;
import lib.mobile.push.core.EventLogger;
import lib.mobile.push.core.MessageHandler;
import lib.mobile.push.core.PushHooks;
import push.log.PushLog;
import lib.mobile.push.report.ReportTask;
import app.util2.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler implements MessageHandler {

    public final PushCallback callback;
    public final EventLogger eventLogger;

    public final PushHooks hooks;

    public final PushConfig pushConfig;

    /**
     * Rule ids already logged as clicks. Access is synchronized on the list itself because
     * reportClick may run on executor threads. Entries are never removed.
     */
    public final List<Long> ruleIds = new ArrayList<>();

    public final ClickDeduper clickDeduper;

    public PushMessageHandler(PushConfig pushConfig) {
        // Callback, logger and hooks are copied from the config at construction, while
        // disableReport is read from the stored config on each click.
        this.callback = pushConfig.pushCallback;
        this.eventLogger = pushConfig.eventLogger;
        this.hooks = pushConfig.hooks;
        this.clickDeduper = new ClickDeduper();
        this.pushConfig = pushConfig;
    }

    @Override
    public void onMessageReceived(String payload, int source, final String instanceId) {
        PushMessage pushBody = null;
        boolean shouldFilter = false;
        try {
            final JSONObject obj = new JSONObject(payload);
            pushBody = new PushMessage(obj);
            // The message is stored with its source before any field checks, so incomplete
            // messages are stored as well.
            ServiceLocator.get(ItemStore.class).setState(pushBody, source);
            // A missing rule id, title or group id is only logged; the message still goes through
            // filtering and display.
            if (pushBody.ruleId <= 0 || TextUtils.isEmpty(pushBody.title) || TextUtils.isEmpty(pushBody.groupId)) {
                ServiceRegistry.host.logger.error("Show", "PushBody error : " + pushBody);
            }
            // The same filter flag decides whether the callback runs and is also sent with the
            // show report.
            shouldFilter = shouldFilter(pushBody);
            if (callback != null && !shouldFilter) {
                final PushMessage finalPushBody = pushBody;
                callback.onMessage(AppContextHolder.context, source, finalPushBody);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // A message with a non-empty target uid that differs from the local one gets a
            // ReportTask on the executor. With an empty local uid, every targeted message
            // qualifies. This runs even if the callback threw.
            if (pushBody != null && !TextUtils.isEmpty(pushBody.secTargetUid)
                    && !TextUtils.equals(pushBody.secTargetUid, getLocalSecUid())) {
                final PushMessage pushBody1 = pushBody;
                ReportTask reportTask = new ReportTask(source, pushBody1);
                ExecutorProvider.executor.submit(reportTask);
            }
            reportShow(source, pushBody, shouldFilter);
        }
    }

    /**
     * Logs one show event per parsed message, carrying the rule ids, source, target and local
     * uids, the self flag and the filter flag; a null message logs nothing.
     */
    public final void reportShow(final int source, final PushMessage pushBody, final boolean shouldFilter) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (pushBody != null) {
                    try {
                        JSONObject extra = new JSONObject();
                        extra.put("rule_id", pushBody.ruleId);
                        extra.put("rule_id64", pushBody.ruleId64);
                        extra.put("sender", source);
                        extra.put("push_sdk_version", String.valueOf(30406));
                        extra.put("push_sdk_version_name", "3.4.6");
                        extra.put("ttpush_sec_target_uid", pushBody.secTargetUid);
                        extra.put("local_sec_uid", getLocalSecUid());
                        // is_self is "1" when the target uid is the current account or appears in
                        // the account service's logged-in list.
                        extra.put("is_self", isSelfUid(pushBody.secTargetUid) ? "1" : "0");
                        extra.put("client_time", System.currentTimeMillis());
                        extra.put("real_filter", shouldFilter ? "1" : "0");
                        if (pushBody.style != null) {
                            extra.put("push_style", pushBody.style.styleType);
                        }
                        if (!TextUtils.isEmpty(pushBody.groupId)) {
                            extra.put("ttpush_group_id", pushBody.groupId);
                        }
                        if (pushBody.eventExtra != null) {
                            extra.put("ttpush_event_extra", pushBody.eventExtra);
                        }
                        eventLogger.logEvent("push_show_ug", extra);
                        ServiceRegistry.host.logger.debug("Show", "push_show_ug:" + extra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // On the main thread, building the JSON and logging move to the executor; on any other
        // thread they run synchronously.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ExecutorProvider.executor.submit(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * A null message is dropped. A message with no target uid always passes, and so does any
     * message when no account service is configured. A targeted message is dropped only when
     * requireSelf is set and the current sec uid differs: requireSelf with target "A" and local
     * "B" is filtered, while requireSelf false is shown.
     */
    public final boolean shouldFilter(PushMessage pushBody) {
        if (pushBody == null) {
            PushLog.debug("Show", "PushBody is null,filter");
            return true;
        }

        // no filter for public push message
        if (TextUtils.isEmpty(pushBody.secTargetUid)) {
            return false;
        }

        final AccountListener accountService = ServiceRegistry.host.config.account;
        if (accountService == null) {
            PushLog.debug("Show", "account service is null，not filter");
            return false;
        }
        // 需要登录并且当前账号与消息账号不一致，过滤
        return pushBody.requireSelf && !TextUtils.equals(
                accountService.getSecUid(), pushBody.secTargetUid);
    }

    public static boolean isSelfUid(String secTargetUid) {
        // Takes the AccountListener from ServiceLocator, whereas shouldFilter and getLocalSecUid
        // read the one in the registered config.
        final AccountListener accountService = ServiceLocator.get(AccountListener.class);
        if (accountService == null || TextUtils.isEmpty(secTargetUid)) {
            PushLog.debug("Show", "account service is null，hasLoggedInBefore return false");
            return false;
        }
        // 当前账号与消息账号一致
        if (TextUtils.equals(secTargetUid, getLocalSecUid())) {
            return true;
        }
        // 曾经登陆过
        final List<String> loggedInUids = accountService.getLoggedInUids();
        // A null list from the account service counts as never having logged in.
        return loggedInUids != null && loggedInUids.contains(secTargetUid);
    }

    @Override
    public void onNotificationClick(Context context, String payload, int source) {
        // Repeated clicks with the same payload and source, as judged by ClickDeduper, are logged
        // as errors and dropped.
        if (clickDeduper.shouldDeduplicateTask(payload, source)) {
            ServiceRegistry.host.logger.error("Click", "onClickMsg#repeat click:" + payload + ", from = " + source);
            return;
        }
        try {
            final JSONObject object = new JSONObject(payload);
            final PushMessage pushBody = new PushMessage(object);
            JSONObject extra = null;
            if (hooks != null) {
                extra = hooks.buildExtra(context, source, pushBody);
            }
            // With reporting disabled, the click is parsed and hooks still run, but no event is
            // logged.
            if (!pushConfig.disableReport) {
                try {
                    if (extra == null) {
                        extra = new JSONObject();
                    }
                    // rule_id64 is filled from the message only when the hook left it empty, so a
                    // value from the hook wins.
                    if (TextUtils.isEmpty(extra.optString("rule_id64"))) {
                        extra.put("rule_id64", pushBody.ruleId64);
                    }
                } catch (Throwable ignored) {}
                reportClick(context, pushBody.ruleId, pushBody.groupId, pushBody.secTargetUid,
                        true, extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and logs a push_click event. A click_position already set by the caller is kept;
     * otherwise isNotify picks "notify" or "alert". The uid, time, filter, rule id and version
     * fields are always overwritten, and pushId is written as the group id.
     */
    public void reportClick(final Context context, final long ruleId, final String pushId, final String secUid,
                            final boolean isNotify, final JSONObject extra) {
        Runnable runnable = new Runnable() {
            public void run() {
                JSONObject eventExtra = extra;
                try {
                    if (eventExtra == null) {
                        eventExtra = new JSONObject();
                    }
                    // In debug builds an empty rule_id64 throws. The catch below only prints it,
                    // so the event is still logged, but without click_position and the fields
                    // after it.
                    if (PushLog.debugEnabled && TextUtils.isEmpty(eventExtra.optString("rule_id64"))) {
                        throw new IllegalArgumentException("rule_id64 is empty，please set effective rule_id64 for push click event !!");
                    }
                    if (TextUtils.isEmpty(eventExtra.optString("click_position"))) {
                        if (isNotify) {
                            eventExtra.put("click_position", "notify");
                        } else {
                            eventExtra.put("click_position", "alert");
                        }
                    }
                    eventExtra.put("ttpush_sec_target_uid", secUid);
                    eventExtra.put("local_sec_uid", getLocalSecUid());
                    eventExtra.put("client_time", System.currentTimeMillis());
                    eventExtra.put("real_filter", "0");
                    eventExtra.put("rule_id", ruleId);
                    eventExtra.put("push_sdk_version", String.valueOf(30406));
                    eventExtra.put("push_sdk_version_name", "3.4.6");
                    if (!TextUtils.isEmpty(pushId)) {
                        eventExtra.put("ttpush_group_id", pushId);
                    }
                    final ItemStore itemStore = ServiceLocator.get(ItemStore.class);
                    // The message stored for this rule id supplies ttpush_event_extra, tying the
                    // click to data saved when the message arrived.
                    PushMessage pushBody1 = itemStore.findById(ruleId);
                    if (pushBody1 != null && pushBody1.eventExtra != null) {
                        eventExtra.put("ttpush_event_extra", pushBody1.eventExtra);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Only the first click per rule id is logged; later clicks with that id are
                // dropped, even when they come from different payloads. This includes non-positive
                // ids, so after one click with rule id 0, every later click with 0 is dropped.
                synchronized (ruleIds) {
                    if (ruleIds.contains(ruleId)) {
                        ServiceRegistry.host.logger.error("Click", "重复click:" + eventExtra);
                        return;
                    }
                    ruleIds.add(ruleId);
                }
                eventLogger.logEvent("push_click", eventExtra);
                ServiceRegistry.host.logger.debug("Click", "push_click:" + eventExtra);
                // A non-positive rule id is still logged as a click, and then flagged as an error.
                if (ruleId <= 0) {
                    ServiceRegistry.host.logger.error("Click", StringHelper.newBuilderWithString("error ruleId:").append(ruleId).toString());
                }
            }
        };
        // Uses the same thread choice as reportShow.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ExecutorProvider.executor.submit(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Returns the current account's sec uid, or "" when there is no account service or it has no
     * uid, so callers can compare it without null checks.
     */
    public static String getLocalSecUid() {
        final AccountListener accountService = ServiceRegistry.host.config.account;
        String localSecUid = "";
        if (accountService != null) {
            localSecUid = accountService.getSecUid();
            if (TextUtils.isEmpty(localSecUid)) {
                localSecUid = "";
            }
        }
        return localSecUid;
    }
}
