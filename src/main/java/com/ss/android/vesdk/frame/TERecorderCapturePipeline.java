/*
 * Describes a capture pipeline that feeds a recorder surface. It fixes the format to
 * PIXEL_FORMAT_Recorder and keeps an OES texture id alongside the base settings.
 */
package com.ss.android.vesdk.frame;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import com.ss.android.ttvecamera.TECameraFrame;
import com.ss.android.ttvecamera.TEFrameSizei;

public class TERecorderCapturePipeline extends TECapturePipeline {

    public static final String TAG = "TERecorderCapturePipeline";
    public Surface mRecorderSurface;
    public int mOESTexture;

    public TERecorderCapturePipeline(TEFrameSizei size, CaptureListener listener, boolean isPreview, int oesTexture, SurfaceTexture surfaceTexture, Surface recorderSurface) {
        super(TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_Recorder, size, listener, isPreview, surfaceTexture);
        mRecorderSurface = recorderSurface;
        mOESTexture = oesTexture;
        Log.d(TAG, "constructor");
    }

    @Override
    public boolean isValid() {
        // Requires the recorder surface as well as the base size and listener; the OES texture id
        // is not checked, so 0 still passes.
        return super.isValid() && mRecorderSurface != null;
    }

    public Surface getRecorderSurface() {
        return mRecorderSurface;
    }

    public int getOESTextureId() {
        return mOESTexture;
    }
}
