/*
 * Describes a capture pipeline whose output is an OpenGL OES texture. It keeps the texture id and
 * its own surface texture, and routes the surface texture getter and setter to that field rather
 * than the base one. Two constructors fix the format to PIXEL_FORMAT_OpenGL_OES; the third accepts
 * any format.
 */
package com.ss.android.vesdk.frame;

import android.graphics.SurfaceTexture;

import com.ss.android.ttvecamera.TECameraFrame;
import com.ss.android.ttvecamera.TEFrameSizei;

public class TETextureCapturePipeline extends TECapturePipeline {
    public int mOESTextureId;
    /**
     * Hides the base field. Because getSurfaceTexture and setSurfaceTexture are overridden,
     * callers of those methods see only this copy, while the base copy keeps the constructor
     * value.
     */
    public SurfaceTexture mSurfaceTexture;


    /**
     * Calls the base constructor that has no isPreview argument, so isPreview() returns false for
     * pipelines built here.
     */
    public TETextureCapturePipeline(TEFrameSizei size, CaptureListener listener, int OESTextureId, SurfaceTexture surfaceTexture) {
        super(TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_OpenGL_OES, size, listener, surfaceTexture);
        mOESTextureId = OESTextureId;
        mSurfaceTexture = surfaceTexture;

    }

    public TETextureCapturePipeline(TEFrameSizei size, CaptureListener listener, boolean isPreview, int OESTextureId, SurfaceTexture surfaceTexture) {
        super(TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_OpenGL_OES, size, listener, isPreview, surfaceTexture);
        mOESTextureId = OESTextureId;
        mSurfaceTexture = surfaceTexture;

    }

    public TETextureCapturePipeline(TECameraFrame.ETEPixelFormat format, TEFrameSizei size, CaptureListener listener, boolean isPreview, int OESTextureId, SurfaceTexture surfaceTexture) {
        super(format, size, listener, isPreview, surfaceTexture);
        mOESTextureId = OESTextureId;
        mSurfaceTexture = surfaceTexture;
        mFormat = format;
    }

    @Override
    public boolean isValid() {
        // Unlike the base check, a null surface texture makes this pipeline invalid, for example
        // after setSurfaceTexture(null).
        return super.isValid() && mSurfaceTexture != null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    public int getOESTextureId() {
        return mOESTextureId;
    }
}
