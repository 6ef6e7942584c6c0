/*
 * An engine event handler subclass with no overrides; the constructor ignores its argument.
 */
package com.zendebex.effectsdk.rtc;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

public class EventHandler extends IRtcEngineEventHandler {

    public EventHandler(RtcManager rtcManager) {

    }
}
