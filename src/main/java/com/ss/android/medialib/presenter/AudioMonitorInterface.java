/*
 * Callback contract for each step of an AudioRecord's life: init, start, stop and release each
 * have a success and an error method, and every method receives the recorder and a text detail.
 */
package com.ss.android.medialib.presenter;

import android.media.AudioRecord;

public interface AudioMonitorInterface {
    /**
     * Log tag that VEAudioMonitor's default listener passes with each message.
     */
    String MONITOR_TAG = "AudioMonitorInterface";

    void audioInitSuccess(AudioRecord audioRecord, String data);
    void audioInitError(AudioRecord audioRecord, String data);

    void audioReleaseSuccess(AudioRecord audioRecord, String data);
    void audioReleaseError(AudioRecord audioRecord, String data);

    void audioStartSuccess(AudioRecord audioRecord, String data);
    void audioStartError(AudioRecord audioRecord, String data);

    void audioStopSuccess(AudioRecord audioRecord, String data);
    void audioStopError(AudioRecord audioRecord, String data);


}
