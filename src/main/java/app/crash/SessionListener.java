/*
 * Passes session start callbacks on to a CrashParamsHolder.CommonParams by storing the new session
 * id on it, and ignores the other two callbacks.
 */
package app.crash;

import org.json.JSONObject;

import o.t.a.h.c.a.l_2;

/**
 * 业务与 crash 之间刷新 session id 的桥梁
 */
public class SessionListener implements l_2 {
    public final CrashParamsHolder.CommonParams holder;

    public SessionListener(CrashParamsHolder.CommonParams holder) {
        this.holder = holder;
    }

    @Override
    public void a(long startTime) {
        // don't do anything
    }

    @Override
    public void a(long endTime, String sessionId, JSONObject lastEvent) {
        // don't do anything
    }

    /**
     * Each call overwrites the previous id, so the holder reports the id from the latest call.
     */
    @Override
    public void b(long startTime, String sessionId, JSONObject launchParams) {
        holder.sessionId = sessionId;
    }
}
