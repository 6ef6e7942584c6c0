/*
 * A Runnable that tears down the RTC engine held by an RtcManager. It first sends a monitor log
 * event, then waits while engineState is 1. It then destroys the engine and resets the manager's
 * engine, video sink, initialized flag and state.
 */
package com.zendebex.effectsdk.rtc;

import android.util.Log;

import com.ss.video.rtc.engine.RtcEngine;

import java.util.HashMap;

import app.util2.StringHelper;

import org.json.JSONObject;

public class DestroyEngineTask implements Runnable {
    private final RtcManager rtcManager;

    public DestroyEngineTask(RtcManager rtcManager) {
        this.rtcManager = rtcManager;
    }

    @Override
    public void run() {
        // Builds the nested map effect_report -> {__FUNCTION__: ...} and sends it to the monitor
        // report as JSON.
        HashMap event = StringHelper.hashMapOf("event_key", "[RTC] destroyRtcEngine");
        HashMap<String, String> params = new HashMap<>();
        params.put("__FUNCTION__", "destroyRtcEngine Runnable");
        event.put("effect_report", params);
        rtcManager.onMonitorLogReport(rtcManager.handle, true, 30, "AE_EFFECT_TAG"
                , (new JSONObject(event)).toString());
        // wait until the engine leaves state 1 before destroying it
        while (rtcManager.engineState == 1) {
            try {
                // Polls every 100 ms with no timeout, and an interrupt is only printed, so the
                // running thread blocks for as long as the state stays 1.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        RtcEngine.destroyEngine(rtcManager.rtcEngine);
        rtcManager.rtcEngine = null;
        rtcManager.videoSink = null;
        rtcManager.initialized = false;
        rtcManager.engineState = -1;
        Log.i("AE_EFFECT_TAG", "mRtcEngine.destroyEngine");
    }
}
