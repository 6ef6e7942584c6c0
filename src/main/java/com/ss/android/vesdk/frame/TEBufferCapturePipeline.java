/*
 * Describes a capture pipeline whose frames arrive as buffers. Three of the four constructors fix
 * the pixel format to PIXEL_FORMAT_BUFFER, and one accepts any format. Each constructor passes
 * size, listener, preview flag and surface texture to TECapturePipeline, which stores them and
 * checks validity. This subclass adds only an image reader count.
 */
package com.ss.android.vesdk.frame;

import android.graphics.SurfaceTexture;

import com.ss.android.ttvecamera.TECameraFrame;
import com.ss.android.ttvecamera.TEFrameSizei;

public class TEBufferCapturePipeline extends TECapturePipeline {
    /**
     * Stays 0 unless the constructor that takes imageReaderCount is used, and no check rejects
     * zero or negative values.
     */
    public int mImageReaderCount = 0;
    /**
     * This field hides the base class field of the same name. Each constructor assigns both, and
     * getSurfaceTexture reads the base class one.
     */
    public SurfaceTexture mSurfaceTexture;

    /**
     * Calls the base constructor that has no isPreview argument, so isPreview() returns false for
     * objects built here.
     */
    public TEBufferCapturePipeline(TEFrameSizei size, CaptureListener listener, SurfaceTexture surfaceTexture) {
        super(TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_BUFFER, size, listener, surfaceTexture);
        mSurfaceTexture = surfaceTexture;
    }

    public TEBufferCapturePipeline(TEFrameSizei size, CaptureListener listener, boolean isPreview, SurfaceTexture surfaceTexture) {
        super(TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_BUFFER, size, listener, isPreview, surfaceTexture);
        mSurfaceTexture = surfaceTexture;
    }

    /**
     * The only constructor here that lets the caller choose the pixel format; assigning mFormat
     * repeats what the base constructor already stored.
     */
    public TEBufferCapturePipeline(TECameraFrame.ETEPixelFormat format, TEFrameSizei size, CaptureListener listener, boolean isPreview, SurfaceTexture surfaceTexture) {
        super(format, size, listener, isPreview, surfaceTexture);
        mSurfaceTexture = surfaceTexture;
        mFormat = format;
    }

    public TEBufferCapturePipeline(TEFrameSizei size, CaptureListener listener, boolean isPreview, SurfaceTexture surfaceTexture, int imageReaderCount) {
        super(TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_BUFFER, size, listener, isPreview, surfaceTexture);
        mSurfaceTexture = surfaceTexture;
        mImageReaderCount = imageReaderCount;
    }

    public int getImageReaderCount() {
        return mImageReaderCount;
    }

    /**
     * This override returns the base class copy, which the base setter keeps current.
     */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        return super.getSurfaceTexture();
    }

    @Override
    public boolean isValid() {
        // Adds no condition of its own: a buffer pipeline is valid whenever the base size and
        // listener checks pass, whatever its surface texture or image reader count.
        return super.isValid();
    }

}
