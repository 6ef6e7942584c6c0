// Stand-in for the video-editing SDK's listener types, which can't be had here.
package com.ss.android.vesdk;

public final class VEListener {
    private VEListener() {
    }

    /** Progress and end of a compile (export) of the edited movie. */
    public interface VEEditorCompileListener {
        void onCompileProgress(float progress);

        void onCompileDone();

        void onCompileError(int errorCode, int subCode, float progress, String msg);
    }
}
