/*
 * Implements IVideoSink with an empty body that adds no members.
 */
package com.zendebex.effectsdk.rtc;

import com.ss.video.rtc.engine.mediaio.IVideoSink;

public class VideoSink implements IVideoSink {
}
