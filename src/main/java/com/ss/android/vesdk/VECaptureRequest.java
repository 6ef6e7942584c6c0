/*
 * Holds the settings for one capture request as mutable public fields with bean-style getters and
 * setters. The settings cover which stream the frame is taken from, whether effects are rendered,
 * whether the original picture and an upscaled shot are wanted, what happens around rendering and
 * preview after capture, the image rotation and size, and four callback slots. The frame-source
 * setter is the only one that checks its input, and it accepts just the two declared constants.
 * Because every field is public, code that writes a field directly skips that check.
 */
package com.ss.android.vesdk;

public class VECaptureRequest {
    /**
     * These are the only two values setFrameSource accepts.
     */
    public static final int FRAME_SOURCE_CAPTURE_STREAM = 0;
    public static final int FRAME_SOURCE_PREVIEW_STREAM = 1;
    /**
     * Defaults to the preview stream, so a request that never calls setFrameSource reads from
     * preview.
     */
    public int mFrameSource = FRAME_SOURCE_PREVIEW_STREAM;
    public boolean mNeedEffectRender = true;
    public boolean mNeedOriginPic = false;
    public boolean mEnableUpscaleShot = true;
    public boolean mForceUseFramePreviewSource = false;

    /**
     * Has no initializer, so it starts false, as does the next flag.
     */
    public boolean mPreventRenderAfterRender;
    public boolean mNeedPreviewAfterCapture;
    /**
     * Each callback slot starts null, and its getter returns null until its setter is called.
     */
    public VERecorder.ILightSoftCallback mLightSoftCallback = null;
    public VERecorder.IBitmapCaptureCallback mBitmapCaptureCallback = null;
    public VERecorder.IBitmapShotScreenCallback mBitmapShotScreenCallback = null;
    public VERecorder.IVEFrameShotScreenCallback mVeFrameShotScreenCallback = null;
    /**
     * Rotation and size start at zero, and no range is enforced, so zero or negative values are
     * kept as given.
     */
    public int mImageDegree;
    public int mImageWidth;
    public int mImageHeight;


    public int getFrameSource() {
        return mFrameSource;
    }

    /**
     * Any value other than 0 or 1 is rejected. For example, setFrameSource(2) throws
     * UnsupportedOperationException and leaves mFrameSource at its earlier value.
     */
    public void setFrameSource(int frameSource) {
        if (frameSource == FRAME_SOURCE_CAPTURE_STREAM || frameSource == FRAME_SOURCE_PREVIEW_STREAM) {
            mFrameSource = frameSource;
        } else {
            throw new UnsupportedOperationException("unknown source...");
        }
    }

    public boolean isNeedEffectRender() {
        return mNeedEffectRender;
    }

    public void setNeedEffectRender(boolean needEffectRender) {
        mNeedEffectRender = needEffectRender;
    }

    public boolean isNeedOriginPic() {
        return mNeedOriginPic;
    }

    public void setNeedOriginPic(boolean needOriginPic) {
        mNeedOriginPic = needOriginPic;
    }

    public boolean isEnableUpscaleShot() {
        return mEnableUpscaleShot;
    }

    public void setEnableUpscaleShot(boolean enableUpscaleShot) {
        mEnableUpscaleShot = enableUpscaleShot;
    }

    public boolean isForceUseFramePreviewSource() {
        return mForceUseFramePreviewSource;
    }

    public void setForceUseFramePreviewSource(boolean forceUseFramePreviewSource) {
        mForceUseFramePreviewSource = forceUseFramePreviewSource;
    }

    public boolean isPreventRenderAfterRender() {
        return mPreventRenderAfterRender;
    }

    public void setPreventRenderAfterRender(boolean preventRenderAfterRender) {
        mPreventRenderAfterRender = preventRenderAfterRender;
    }

    public boolean isNeedPreviewAfterCapture() {
        return mNeedPreviewAfterCapture;
    }

    public void setNeedPreviewAfterCapture(boolean needPreviewAfterCapture) {
        mNeedPreviewAfterCapture = needPreviewAfterCapture;
    }

    public VERecorder.ILightSoftCallback getLightSoftCallback() {
        return mLightSoftCallback;
    }

    public void setLightSoftCallback(VERecorder.ILightSoftCallback lightSoftCallback) {
        mLightSoftCallback = lightSoftCallback;
    }

    public VERecorder.IBitmapCaptureCallback getBitmapCaptureCallback() {
        return mBitmapCaptureCallback;
    }

    public void setBitmapCaptureCallback(VERecorder.IBitmapCaptureCallback bitmapCaptureCallback) {
        mBitmapCaptureCallback = bitmapCaptureCallback;
    }

    public VERecorder.IBitmapShotScreenCallback getBitmapShotScreenCallback() {
        return mBitmapShotScreenCallback;
    }

    public void setBitmapShotScreenCallback(VERecorder.IBitmapShotScreenCallback bitmapShotScreenCallback) {
        mBitmapShotScreenCallback = bitmapShotScreenCallback;
    }

    public VERecorder.IVEFrameShotScreenCallback getVeFrameShotScreenCallback() {
        return mVeFrameShotScreenCallback;
    }

    public void setVeFrameShotScreenCallback(VERecorder.IVEFrameShotScreenCallback VEFrameShotScreenCallback) {
        mVeFrameShotScreenCallback = VEFrameShotScreenCallback;
    }

    public int getImageDegree() {
        return mImageDegree;
    }
    /**
     * Stores the degree as given, without normalizing it, so 450 stays 450 rather than becoming
     * 90.
     */
    public void setImageDegree(int degree) {
        mImageDegree = degree;
    }

    public int getImageWidth() {
        return mImageWidth;
    }
    /**
     * Width and height are set separately, and nothing keeps them consistent with each other or
     * with the degree.
     */
    public void setImageWidth(int imageWidth) {
        mImageWidth = imageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }
    public void setImageHeight(int imageHeight) {
        mImageHeight = imageHeight;
    }


}
