/*
 * Drives an Android MediaCodec H.264 ("video/avc") encoder that takes frames through an input
 * Surface and hands encoded output to a static AVCEncoderMarkInterface callback.
 * initAVCEncoderMark picks an encoder and color format, configures and starts the codec and
 * returns the Surface; encode(textureId, ...) then draws each texture through a
 * WaterMarkTextureDrawer, queues its timestamp and drains output, and uninitAVCEncoderMark stops
 * and releases the codec. status moves from UNSET to INITED to STATED during init, and the encode
 * methods only run in STATED. Init, uninit and both encode methods synchronize on the instance.
 */
package com.ss.android.medialib;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Pair;
import android.view.Surface;

import com.ss.android.vesdk.VELogUtil;

import java.io.BufferedOutputStream;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AVCEncoderMark {

    /**
     * Being true, it makes setBitrateMode always write the constant-quality bitrate mode.
     */
    public static final boolean DEBUG = true;
    public static final String TAG = AVCEncoderMark.class.getSimpleName();

    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    public MediaCodec.BufferInfo mBufferInfo = null;
    public MediaCodec mMediaCodec = null;
    public String mCodecName = "video/avc";
    public MediaCodecInfo mMediaCodecInfo = null;
    public boolean mFlag = false;

    /**
     * Holds (ts, width) pairs in draw order: encode(textureId, ...) adds one per drawn frame and
     * takes one per encoded frame, so output is labelled with input timestamps first in, first out
     * rather than with the codec's own time. Cleared on each init.
     */
    public Queue<Pair<Integer, Integer>> mPTSQueue = new LinkedList<Pair<Integer, Integer>>();
    public int status = Status.UNSET;

    public interface Status {
        int UNSET = 0;
        int INITED = 1;
        int STATED = 2;
        int STOPPED = 3;
    }

    public byte[] codec_config;

    /**
     * Microseconds each drain's dequeueOutputBuffer waits (in encode(byte[], ...) only the first
     * call waits); static, so setDrainWaitTimeout changes it for every instance.
     */
    public static int TIMEOUT_USEC = 2000;
    /**
     * Used as KEY_FRAME_RATE at init; set with setFrameRate.
     */
    public int mFrameRate = 30;

    public float mAlpha = 1.0f;
    public int mColor = 1;
    public float mMarginLeft = 1.0f;
    public float mMarginTop = 1.0f;
    public float mBottomLeft = 1.0f;
    public float mBottomTop = 1.0f;
    public float mXAdjust = 1.0f;
    public float mYAdjust = 1.0f;

    /**
     * Stores rightMargin in mBottomLeft and bottomMargin in mBottomTop. Alpha and margins are
     * pushed to a drawer that already exists; xAdjust and yAdjust only take effect when initEGLCtx
     * creates the next drawer.
     */
    public void setMarkParam(float alpha, int color, float leftMargin, float topMargin, float rightMargin, float bottomMargin, float xAdjust,float yAdjust) {
        mAlpha = alpha;
        mColor = color;
        mMarginLeft = leftMargin;
        mMarginTop = topMargin;
        mBottomLeft = rightMargin;
        mBottomTop = bottomMargin;
        mXAdjust = xAdjust;
        mYAdjust = yAdjust;

        if (mWaterMarkTextureDrawer != null) {
            mWaterMarkTextureDrawer.setAlpha(mAlpha);
            mWaterMarkTextureDrawer.setMargin(mMarginLeft,mMarginTop,mBottomLeft,mBottomTop);
        }
    }

    /**
     * Static, so setEncoderCaller on any instance replaces the callback for all of them; every
     * callback call below checks it for null.
     */
    public static AVCEncoderMarkInterface mEncoderMarkCaller;
    public void setEncoderCaller(AVCEncoderMarkInterface interfaceCaller) {
        mEncoderMarkCaller = interfaceCaller;
    }

    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public int mWidth;
    public int mHeight;
    public Surface mSurface;
    public WaterMarkTextureDrawer mWaterMarkTextureDrawer;

    static {
        // At class load, queries the codec count once on a separate thread and discards the
        // result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaCodecList.getCodecCount();
            }
        }).start();
    }

    public AVCEncoderMark() {

    }

    /**
     * Returns the first encoder in MediaCodecList order that lists mCodecName among its types,
     * compared ignoring case, or null; the inner break leaves the type loop and the null check
     * leaves the codec loop.
     */
    private MediaCodecInfo getMediaCodecInfo() {
        MediaCodecInfo info = null;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo _info = MediaCodecList.getCodecInfoAt(i);

            if (_info.isEncoder()) {
                String[] types = _info.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mCodecName)) {
                        info = _info;
                        break;
                    }
                }
                if (info != null)
                    break;
            }
        }

        return info;
    }

    /**
     * Same search over the ALL_CODECS list available from API 21, skipping null entries and
     * returning null for an empty list.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private MediaCodecInfo  getMediaCodecInfo21() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
        if (mediaCodecInfos == null || mediaCodecInfos.length == 0) {
            return null;
        }

        MediaCodecInfo info = null;
        for (MediaCodecInfo _info : mediaCodecInfos) {
            if (null == _info) continue;
            if (_info.isEncoder()) {
                String[] types = _info.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mCodecName)) {
                        info = _info;
                        break;
                    }
                }
                if (info != null) {
                    break;
                }
            }
        }

        return info;
    }

    /**
     * Returns the one color format value the loop compares against if the chosen encoder offers
     * it, else -1; -1 also covers no encoder found or an encoder rejected by getColorFormats.
     */
    private int getOneColorFormat() {
        int formatSelect = -1;
        int[] colorFormats = getColorFormats();
        if (colorFormats == null)
            return formatSelect;

        for (int i = 0; i < colorFormats.length; ++i) {
            if (colorFormats[i] == 2130708361) {
                formatSelect = colorFormats[i];
                break;
            }
        }
        return formatSelect;
    }

    /**
     * Picks the encoder with the search suited to the API level and stores it in mMediaCodecInfo
     * as a side effect; returns a copy of its color formats for mCodecName, or null when no
     * encoder matches or its name begins with a listed prefix or equals the listed name.
     */
    public int[] getColorFormats() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaCodecInfo = getMediaCodecInfo21();
        } else {
            mMediaCodecInfo = getMediaCodecInfo();
        }

        if (mMediaCodecInfo == null)
            return null;

        String name = mMediaCodecInfo.getName();
        if (name.startsWith("OMX.google.") || name.startsWith("OMX.Nvidia.") || (name.equals("OMX.TI.DUCATI1.VIDEO.H264E")))
            return null;
        MediaCodecInfo.CodecCapabilities caps = mMediaCodecInfo.getCapabilitiesForType(mCodecName);
        int[] colorFormats = new int[caps.colorFormats.length];
        for (int i = 0; i < colorFormats.length; ++i) {
            colorFormats[i] = caps.colorFormats[i];
        }
        return colorFormats;
    }

    public Surface initAVCEncoderMark(int width, int height, int bit_rate, int frameRate) {
        // Always opens the encoder.
        return this.initAVCEncoderMark(width, height, bit_rate, frameRate, true);
    }

    public static void setDrainWaitTimeout(int timeout) {
        TIMEOUT_USEC = timeout;
    }

    /**
     * Needs mSurface from a successful init; creates the watermark drawer with the stored adjust,
     * alpha and margin values, and encode(textureId, ...) calls it whenever no drawer exists.
     */
    public boolean initEGLCtx() {
        if(mSurface == null) {
            VELogUtil.e(TAG, "initEGLCtx: MediaCodec should initialized ahead.");
            return false;
        }

        mWaterMarkTextureDrawer = WaterMarkTextureDrawer.create(mXAdjust, mYAdjust);
        mWaterMarkTextureDrawer.setRotation(0);
        mWaterMarkTextureDrawer.setFlipScale(1, -1);
        mWaterMarkTextureDrawer.setAlpha(mAlpha);
        mWaterMarkTextureDrawer.setMargin(mMarginLeft, mMarginTop, mBottomLeft, mBottomTop);
        return true;
    }

    /**
     * Setting the field to null makes the next texture encode create a fresh drawer.
     */
    public void releaseEGLCtx() {
        if (mWaterMarkTextureDrawer != null) {
            mWaterMarkTextureDrawer.release();
            mWaterMarkTextureDrawer = null;
        }
    }

    /**
     * Returns null without creating a codec when openEncoder is false, below API 18, or for a
     * non-positive width or height; both frame counters are reset before the size check.
     */
    public Surface initAVCEncoderMark(int width, int height, int bit_rate, int frameRate, boolean openEncoder) {
        if(!openEncoder) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            return null;

        mDrawCount = 0;
        mEncodeCount = 0;

        if (width <= 0 || height <= 0)
            return null;

        mWidth = width;
        mHeight = height;

        synchronized (this) {
            mPTSQueue.clear();
            try {

                // KEY_I_FRAME_INTERVAL is in seconds, so one key frame per second is requested.
                int iframe_interval = 1;

                int colorFormat = getOneColorFormat();
                // Without a usable color format no codec is created.
                if (colorFormat < 0)
                    return null;

                if (mEncoderMarkCaller != null) {
                    mEncoderMarkCaller.setColorFormatMark(colorFormat);
                }

                // 初始化MediaCodec
                mMediaCodec = MediaCodec.createEncoderByType(mCodecName);

                // INITED marks that a codec object exists; if configure or start then throws,
                // status stays INITED and uninit releases the codec without stopping it.
                this.status = Status.INITED;

                MediaFormat mediaFormat = MediaFormat.createVideoFormat(mCodecName, width, height);

                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                // bit_rate is taken in units of 1024 × 1024 bits per second: 4 becomes 4,194,304.
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bit_rate * 1024 * 1024);
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
                mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframe_interval);

                VELogUtil.i(TAG, "initAVCEncoder: format = " + mediaFormat);
                mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // MediaCodec requires the input surface to be created after configure and before
                // start.
                mSurface = mMediaCodec.createInputSurface();
                mMediaCodec.start();

                this.status = Status.STATED;

                // 设置存储区域
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Below API 21 the buffer arrays are kept for index-based access; from 21 on,
                    // buffers are fetched per index with getInputBuffer and getOutputBuffer.
                    inputBuffers = mMediaCodec.getInputBuffers();
                    outputBuffers = mMediaCodec.getOutputBuffers();
                }
                // 创建缓冲区信息
                mBufferInfo = new MediaCodec.BufferInfo();

            } catch (Exception e) {
                // Any failure during setup makes init return null.
                e.printStackTrace();
                return null;
            }

            if(mSurface == null) {
                return null;
            }

            return mSurface;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediaFormat setBitrateMode(MediaFormat format) {
        if (DEBUG) {
            format.setInteger("bitrate-mode", MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
        }
        return format;
    }

    public void uninitAVCEncoderMark() {
        synchronized (this) {
            // Returns at once if init never created a codec or uninit already ran, since
            // mMediaCodec is then null.
            if (status == Status.UNSET || mMediaCodec == null) {
                return;
            }

            // stop is only valid on a started codec, so it runs only in STATED; release runs in
            // both INITED and STATED and its exceptions are ignored.
            if (status == Status.STATED) {
                try {
                    mMediaCodec.stop();
                } catch (Exception e) {
                    VELogUtil.e(TAG, "MediaCodec Exception");
                }
            }
            try {
                mMediaCodec.release();
            } catch (Exception e) {
            }
            mMediaCodec = null;

            if(mSurface != null)
            {
                // Releases the surface made by createInputSurface.
                mSurface.release();
            }
        }
    }

    /**
     * Encodes raw frame bytes; returns -1 if the codec is not started or takes its input from the
     * surface made at init (it then has no input buffers), else 0. data must fit the codec's input
     * buffer.
     */
    public int encode(byte[] data, int ts, boolean endOfStream) {
        synchronized (this) {

            if (status != Status.STATED || mMediaCodec == null || mSurface != null) {
                return -1;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A timeout of -1 blocks until an input buffer is free.
                int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(inputBufferIndex);
                    inputBuffer.clear();
                    inputBuffer.put(data, 0, data.length);
                    final int inputLength = data.length;
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, inputLength, ts,
                            endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }

                // The first dequeue waits TIMEOUT_USEC, later ones return at once, and any
                // negative result, such as try-again, ends the loop.
                int encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
                while (encoderStatus >= 0) {
                    ByteBuffer outputBuffer = mMediaCodec.getOutputBuffer(encoderStatus);

                    int buffersize = mBufferInfo.size - mBufferInfo.offset;
                    outputBuffer.position(mBufferInfo.offset);
                    byte[] dst = new byte[buffersize];
                    outputBuffer.get(dst, 0, buffersize);
                    // IFrame 0x1
                    // PB_Frame 0x0
                    // SPS, PPS 0x2
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) { // SPS PPS
                        if (mEncoderMarkCaller != null) {
                            mEncoderMarkCaller.onMarkSetCodecConfig(dst);
                        }
                        mBufferInfo.size = 0;
                    } else {
                        // Frame output carries the codec's presentation time cast to int, 0 as the
                        // third argument, and 1 for a key frame or 0 otherwise.
                        int pts = (int) mBufferInfo.presentationTimeUs;
                        boolean iframe = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;

                        if (mEncoderMarkCaller != null) {
                            mEncoderMarkCaller.onMarkWriteFile(dst, pts, 0, iframe ? 1 : 0);
                        }
                    }

                    // Each buffer has to go back to the codec or it runs out of output buffers;
                    // false means nothing is rendered.
                    mMediaCodec.releaseOutputBuffer(encoderStatus, false);

                    encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
                }
            } else {
                // 获取输入缓存ID
                int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
                if (inputBufferIndex >= 0) {
                    // Below API 21 the input buffer comes from the array fetched at init.
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                    inputBuffer.put(data, 0, data.length);
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, data.length, ts,
                            endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }

                // get the output buffer
                int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
                while (outputBufferIndex >= 0) {
                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = mMediaCodec.getOutputBuffers();
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    } else {
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];

                        int buffersize = mBufferInfo.size - mBufferInfo.offset;
                        outputBuffer.position(mBufferInfo.offset);
                        byte[] dst = new byte[buffersize];
                        outputBuffer.get(dst, 0, buffersize);

                        // IFrame 0x1
                        // PB_Frame 0x0
                        // SPS,
                        // PPS 0x2
                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) { // SPS
                                                                                              // PPS
                            if (mEncoderMarkCaller != null) {
                                mEncoderMarkCaller.onMarkSetCodecConfig(dst);
                            }
                            mBufferInfo.size = 0;
                        } else {
                            int pts = (int) mBufferInfo.presentationTimeUs;
                            boolean iframe = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;

                            if (mEncoderMarkCaller != null) {
                                mEncoderMarkCaller.onMarkWriteFile(dst, pts, 0, iframe ? 1 : 0);
                            }
                        }

                        mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    }

                    outputBufferIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
                }

            }

            return 0;
        }
    }

    public BufferedOutputStream fileWriter = null;
    /**
     * mDrawCount counts frames drawn into the surface and mEncodeCount frames handed to
     * onMarkWriteFile; init resets both, and at end of stream the drain keeps waiting while they
     * differ.
     */
    public int mDrawCount = 0;
    public int mEncodeCount = 0;

    /**
     * Returns -1 when the codec is not started, textureId is not positive, ts is negative or no
     * drawer can be made; -2 when the codec throws while ending input or dequeuing; else 0.
     */
    public int encode(int textureId, int format, int ts, int width, boolean endOfStream) {
        synchronized (this) {

            if (status != Status.STATED || mMediaCodec == null) {
                VELogUtil.w(TAG, "encode: codec is not reayd.");
                return -1;
            }

            if (textureId <= 0 || ts < 0) {
                VELogUtil.e(TAG, "encode: invalidate params: texID = " + textureId + ", pts = " + ts);
                return -1;
            }

            // Creates the drawer on the first call or after releaseEGLCtx; initEGLCtx returns
            // false only when mSurface is null.
            if (mWaterMarkTextureDrawer != null || initEGLCtx()) {
                // The timestamp and width are queued before drawing so the matching encoded frame
                // can take them back in order.
                mPTSQueue.offer(Pair.create(ts, width));

                // Sets the viewport to the encoder's width and height from init.
                GLES20.glViewport(0, 0, mWidth, mHeight);

                mWaterMarkTextureDrawer.drawTexture(textureId, format);
                // glFinish blocks until the draw is complete before onMarkSwapGlBuffers is called.
                GLES20.glFinish();
                mDrawCount++;
                if (mEncoderMarkCaller != null) {
                    mEncoderMarkCaller.onMarkSwapGlBuffers();
                }

                if (mFlag) {
                    mFlag = false;
                }

                if (endOfStream) {
                    try {
                        // Surface input is ended with signalEndOfInputStream rather than with an
                        // end-of-stream flag on a buffer.
                        mMediaCodec.signalEndOfInputStream();
                    } catch (Throwable e) {
                        return -2;
                    }
                }

                // Counts try-again results since the last output buffer.
                int retry = 0;
                while (true) {
                    retry++;

                    int outputBufferIndex;
                    try {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            // Below API 21 the output buffer array is fetched again before every
                            // dequeue.
                            outputBuffers = mMediaCodec.getOutputBuffers();
                        }
                        outputBufferIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
                    } catch (Throwable e) {
                        return -2;
                    }



                    VELogUtil.d(TAG, "outputBufferIndex = " + outputBufferIndex);
                    VELogUtil.d(TAG, "mBufferInfo.flags = " + mBufferInfo.flags);

                    // retry 10 times
                    if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // Outside end of stream one empty poll ends the drain; at end of stream
                        // polling goes on while the draw and encode counts differ, up to 10 tries,
                        // which with TIMEOUT_USEC 2000 is about 20 ms.
                        if (!endOfStream || mDrawCount == mEncodeCount || retry >= 10) {
                            break;
                        }
                        // retry;
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = mMediaCodec.getOutputBuffers();
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        VELogUtil.w(TAG, "encode: output format change!");
                        // A format change is only logged before polling again.
                        continue;
                    } else if (outputBufferIndex >= 0) {

                        ByteBuffer outputBuffer;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            outputBuffer = mMediaCodec.getOutputBuffer(outputBufferIndex);
                        } else {
                            outputBuffer = outputBuffers[outputBufferIndex];
                        }
                        int buffersize = mBufferInfo.size - mBufferInfo.offset;
                        outputBuffer.position(mBufferInfo.offset);
                        byte[] dst = new byte[buffersize];
                        outputBuffer.get(dst, 0, buffersize);
                        // IFrame 0x1
                        // PB_Frame 0x0
                        // SPS, PPS 0x2

                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) { // SPS
                            // PPS

                            if (mEncoderMarkCaller != null) {
                                mEncoderMarkCaller.onMarkSetCodecConfig(dst);
                            }
                            mBufferInfo.size = 0;
                        } else {
                            boolean iframe = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                            if (mEncoderMarkCaller != null) {
                                VELogUtil.d(TAG, "encode: pts queue size = " + mPTSQueue.size());
                                // Each frame takes its timestamp and width from the head of
                                // mPTSQueue, not from mBufferInfo; with an empty queue the frame
                                // is logged and dropped.
                                if (mPTSQueue.size() > 0) {
                                    mEncodeCount++;
                                    Pair<Integer,Integer> ptsdatas = mPTSQueue.poll();
                                    mEncoderMarkCaller.onMarkWriteFile(dst, ptsdatas.first, ptsdatas.second, iframe ? 1 : 0);
                                } else {
                                    VELogUtil.d(TAG, "encode: no available pts!!!");
                                }
                            } else {
                                // Without a callback the queue is still polled, so later frames
                                // stay paired with their own timestamps.
                                mPTSQueue.poll();
                                VELogUtil.d(TAG, "encode: no output.");
                            }
                        }

                        mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);

                        // keep draining with a fresh retry count
                        retry = 0;
                    } else {
                        // Any other negative status ends the drain.
                        VELogUtil.w(TAG, "encode: error.");
                        break;
                    }
                }

                if (endOfStream) {
                    // After the last frame the drawer is released; the next encode call recreates
                    // it.
                    releaseEGLCtx();
                }
            } else {
                return -1;
            }

            return 0;
        }
    }
}
