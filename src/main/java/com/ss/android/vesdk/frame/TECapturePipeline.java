/*
 * Holds the settings a camera capture is set up with: pixel format, output size, preview flag, the
 * surface texture the camera draws into, and the listener that receives output. Subclasses fix the
 * format, add their own targets and extend isValid with extra checks. After construction, only
 * size, surface texture and the landscape flag can be changed through setters. The nested
 * interfaces are the callbacks the pipeline's owner implements.
 */
package com.ss.android.vesdk.frame;

import android.graphics.SurfaceTexture;

import com.ss.android.ttvecamera.TECameraFrame;
import com.ss.android.ttvecamera.TEFrameSizei;
import com.ss.android.ttvecamera.provider.TECameraProvider;

public class TECapturePipeline {
    public TECameraFrame.ETEPixelFormat mFormat;//    裸数据类型
    public TEFrameSizei mSize;//  相机输出
    public CaptureListener mCaptureListener;//    相机输出数据的回调
    /**
     * Set only by the five-argument constructor; the four-argument one leaves it false.
     */
    public boolean mIsPreview;
    public SurfaceTexture mSurfaceTexture;
    /**
     * False by default and changed only through setFrameLandscape.
     */
    public boolean mIsFrameLandscape;
    public boolean mIsCurrentFirstFrame;

    /**
     * Leaves mIsPreview and mIsFrameLandscape at false.
     */
    public TECapturePipeline(TECameraFrame.ETEPixelFormat format, TEFrameSizei size, CaptureListener listener, SurfaceTexture surfaceTexture) {
        mFormat = format;
        mSize = size;
        mCaptureListener = listener;
        mSurfaceTexture = surfaceTexture;
    }

    public TECapturePipeline(TECameraFrame.ETEPixelFormat format, TEFrameSizei size, CaptureListener listener, boolean isPreview, SurfaceTexture surfaceTexture) {
        mFormat = format;
        mSize = size;
        mCaptureListener = listener;
        mIsPreview = isPreview;
        mSurfaceTexture = surfaceTexture;
    }

    public CaptureListener getCaptureListener() {
        return mCaptureListener;
    }

    public TECameraFrame.ETEPixelFormat getFormat() {
        return mFormat;
    }

    public TEFrameSizei getSize() {
        return mSize;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public boolean isFrameLandscape() {
        return mIsFrameLandscape;
    }

    public boolean isPreview() {
        return mIsPreview;
    }

    /**
     * For example, a 1280x720 size with a listener passes, while a null size, a width or height of
     * 0, or a null listener fails. The surface texture is not checked here, so subclasses that
     * need one add that check.
     */
    public boolean isValid() {
        return mSize != null && mSize.width > 0 && mSize.height > 0 && mCaptureListener != null;
    }

    public void setFrameLandscape(boolean isLandscape) {
        mIsFrameLandscape = isLandscape;
    }

    /**
     * Accepts any value, so a null or zero size is caught only when isValid is called later.
     */
    public void setSize(TEFrameSizei size) {
        mSize = size;
    }

    /**
     * Writes the field declared in this class; TETextureCapturePipeline overrides this to write
     * its own field instead.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    /**
     * Extends the camera provider's listener and redeclares its onNewSurfaceTexture, so one
     * implementation serves both the provider and this pipeline.
     */
    public interface CaptureListener extends TECameraProvider.CaptureListener {
        void onFrameSize(TEFrameSizei size);//    相机、渲染输出分辨率变化时回调出来,渲染的SurfaceTexture会随着变化。
        @Override
        void onNewSurfaceTexture(SurfaceTexture texture);//    相机显示的SurfaceTexture，用于设置给RenderEngine。
        void onFrameCaptured(TECameraFrame frame);//    相机抛出的原始数据。
    }

    /**
     * Adds a two-argument onNewSurfaceTexture carrying an isRemoveCameraEffect flag and a hook for
     * extra per-frame data; the other three methods are redeclared unchanged.
     */
    public interface CaptureListenerWithAR extends CaptureListener {
        void onNewSurfaceTexture(SurfaceTexture texture, boolean isRemoveCameraEffect);
        @Override
        void onFrameSize(TEFrameSizei size);//    相机、渲染输出分辨率变化时回调出来,渲染的SurfaceTexture会随着变化。
        @Override
        void onNewSurfaceTexture(SurfaceTexture texture);//    相机显示的SurfaceTexture，用于设置给RenderEngine。
        @Override
        void onFrameCaptured(TECameraFrame frame);//    相机抛出的原始数据。
        void onExtFrameDataAttached(Object object);
    }
}
