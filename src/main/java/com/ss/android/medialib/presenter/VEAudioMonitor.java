/*
 * Turns numeric audio lifecycle reports into typed callbacks. onInfo takes an event code and a
 * result code, picks the lifecycle step from the event, and picks success or error from the
 * result. It then calls the matching method on mAudioMonitorInterface, passing the recorder and
 * text unchanged. The default listener only logs each callback under MONITOR_TAG.
 */
package com.ss.android.medialib.presenter;

import android.media.AudioRecord;

import com.ss.android.vesdk.VELogUtil;

public class VEAudioMonitor {

    /**
     * onInfo treats only RESULT_OK as success; RESULT_ERROR and any other nonzero value take the
     * error branch.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;

    /**
     * Event codes matched by the switch in onInfo; a code outside 0 to 3 matches no case, so
     * nothing is called.
     */
    public static final int AUDIO_INIT_EVENT = 0;
    public static final int AUDIO_START_EVENT = 1;
    public static final int AUDIO_STOP_EVENT = 2;
    public static final int AUDIO_RELEASE_EVENT = 3;

    /**
     * The field is public and non-final, so callers can swap in their own listener. onInfo uses it
     * without a null check, so it must not be null when a known event arrives.
     */
    public AudioMonitorInterface mAudioMonitorInterface = new AudioMonitorInterface() {
        @Override
        public void audioInitSuccess(AudioRecord audioRecord, String data) {
            VELogUtil.i(MONITOR_TAG, "audioInitSuccess " + data);
        }

        @Override
        public void audioInitError(AudioRecord audioRecord, String data) {
            VELogUtil.i(MONITOR_TAG, "audioInitError " + data);
        }

        @Override
        public void audioReleaseSuccess(AudioRecord audioRecord, String data) {
            VELogUtil.i(MONITOR_TAG, "audioReleaseSuccess " + data);
        }

        @Override
        public void audioReleaseError(AudioRecord audioRecord, String data) {
            VELogUtil.i(MONITOR_TAG, "audioReleaseError " + data);
        }

        @Override
        public void audioStartSuccess(AudioRecord audioRecord, String data) {
            VELogUtil.i(MONITOR_TAG, "audioStartSuccess " + data);
        }

        @Override
        public void audioStartError(AudioRecord audioRecord, String data) {
            VELogUtil.i(MONITOR_TAG, "audioStartError " + data);
        }

        @Override
        public void audioStopSuccess(AudioRecord audioRecord, String data) {
            VELogUtil.i(MONITOR_TAG, "audioStopSuccess " + data);
        }

        @Override
        public void audioStopError(AudioRecord audioRecord, String data) {
            VELogUtil.i(MONITOR_TAG, "audioStopError " + data);
        }
    };

    /**
     * Example: event 2 with result 0 calls audioStopSuccess. Event 2 with result 5 calls
     * audioStopError. Event 7 falls through the switch and triggers no callback.
     */
    public void onInfo(AudioRecord audioRecord, int event, int result, String data) {
        switch (event) {
            case AUDIO_INIT_EVENT:
                if (result == RESULT_OK) {
                    mAudioMonitorInterface.audioInitSuccess(audioRecord, data);
                } else {
                    mAudioMonitorInterface.audioInitError(audioRecord, data);
                }
                break;
            case AUDIO_START_EVENT:
                if (result == RESULT_OK) {
                    mAudioMonitorInterface.audioStartSuccess(audioRecord, data);
                } else {
                    mAudioMonitorInterface.audioStartError(audioRecord, data);
                }
                break;
            case AUDIO_STOP_EVENT:
                if (result == RESULT_OK) {
                    mAudioMonitorInterface.audioStopSuccess(audioRecord, data);
                } else {
                    mAudioMonitorInterface.audioStopError(audioRecord, data);
                }
                break;
            case AUDIO_RELEASE_EVENT:
                if (result == RESULT_OK) {
                    mAudioMonitorInterface.audioReleaseSuccess(audioRecord, data);
                } else {
                    mAudioMonitorInterface.audioReleaseError(audioRecord, data);
                }
                break;
        }
    }
}
