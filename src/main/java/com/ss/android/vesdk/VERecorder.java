/*
 * Wraps one TERecorderBase delegate and exposes camera control, preview and render lifecycle,
 * segment recording and concatenation, beauty, filter and composer effects, audio tracks, duet and
 * reaction layouts, and detection callbacks. The delegate is built once by TERecordFactory from
 * the context, the resource manager and an optional render view. The resource manager supplies
 * segment and concat file paths, and the VERuntime singleton supplies the detect model directory
 * that every init overload reads. Most methods forward straight to the delegate. Others first
 * clamp or check arguments, send monitor statistics through MonitorUtils or TEMonitor, or log
 * behavior events through ApplogUtils. Asynchronous calls often wrap the caller's callback so the
 * event carries the final result code. onDestroy ends the lifecycle by destroying the delegate and
 * then releasing the resource manager.
 */
package com.ss.android.vesdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.zendebex.effectsdk.message.MessageCenter;
import com.bytedance.bpea.basics.PrivacyCert;
import com.ss.android.medialib.common.TouchType;
import com.ss.android.medialib.model.EnigmaResult;
import com.ss.android.medialib.model.SceneDetectInfo;
import com.ss.android.medialib.presenter.IStickerRequestCallback;
import com.ss.android.medialib.presenter.ITEVideoController;
import com.ss.android.medialib.presenter.MediaRecordPresenter;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.model.VETrackParams;
import com.ss.android.ttve.monitor.ApplogUtils;
import com.ss.android.ttve.monitor.MonitorUtils;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.ttvecamera.TECameraBase;
import com.ss.android.ttvecamera.TELogUtils;
import com.ss.android.vesdk.algorithm.VEAlgorithmRuntimeParamKey;
import com.ss.android.vesdk.algorithm.VEFaceBeautifyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceBeautyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHDRNetDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHandDetectExtParam;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.ICameraPreview;
import com.ss.android.vesdk.clipparam.VEClipTimelineParam;
import com.ss.android.vesdk.effect.IEffect;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.faceinfo.VESkeletonInfo;
import com.ss.android.vesdk.faceinfo.VESmartBeautyInfo;
import com.ss.android.vesdk.filterparam.VEEffectFilterParam;
import com.ss.android.vesdk.keyvaluepair.VEKeyValue;
import com.ss.android.vesdk.lens.VEAdaptiveSharpenParams;
import com.ss.android.vesdk.lens.VEBaseRecorderLensParams;
import com.ss.android.vesdk.lens.VELumaDetectParams;
import com.ss.android.vesdk.lens.VEModelDownload;
import com.ss.android.vesdk.lens.VETaintSceneDetectParams;
import com.ss.android.vesdk.model.BefTextLayout;
import com.ss.android.vesdk.model.BefTextLayoutResult;
import com.ss.android.vesdk.model.VEPrePlayParams;
import com.ss.android.vesdk.render.VERenderSurfaceView;
import com.ss.android.vesdk.render.VERenderTextureView;
import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.runtime.VEDefaultRecorderResManager;
import com.ss.android.vesdk.runtime.VEMapBufferInfo;
import com.ss.android.vesdk.runtime.VERecorderResManager;
import com.ss.android.vesdk.runtime.VERuntime;
import com.ss.android.vesdk.utils.VEScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VERecorder {
    public static final String TAG = "VERecorder";

    /**
     * Microphone and camera both use index 0, so the index alone does not tell them apart;
     * RECORD_TRACK_INDEX is 1.
     */
    public static final int MIC_TRACK_INDEX = 0;
    public static final int CAMERA_TRACK_INDEX = 0;
    public static final int RECORD_TRACK_INDEX = 1;


    /**
     * A null or empty key or value returns false before the delegate is reached, so the delegate
     * only receives non-empty pairs. Otherwise the delegate's boolean is returned unchanged.
     */
    public boolean addMetadata(String key, String info) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(info)){
            return false;
        }

        return mRecorder.addMetadata(key, info);
    }

    /**
     * Callback passed through renderFrame(VEFrame, ...): onState carries a status code and
     * onResult the rendered bitmap.
     */
    public interface VEFrameRenderCallback {
        void onState(int stateCode);

        void onResult(Bitmap bitmap);
    }

    /**
     * 图片编码渲染回调
     */
    public interface IBitmapCaptureCallback {

        /**
         * Negative codes passed as ret to onImageError. capture(VECaptureRequest) reports
         * ERR_CODE_PIC_FAILED with STATE_CAMERA when it cannot derive a positive image size.
         */
        int ERR_CODE_PIC_FAILED = -1000;
        int ERR_CODE_PIC_INVALID_ENV = -1001;
        int ERR_CODE_RENDER = -2000;
        /**
         * Values for the state argument of onImageError. STATE_CAMERA marks failures before any
         * render. STATE_RENDER marks a shot-screen fallback that returned no bitmap or a negative
         * code.
         */
        int STATE_CAMERA = 0;
        int STATE_RENDER = 1;

        void onImageError(int state, int ret);

        /**
         * In the preview-frame route of capture(VECaptureRequest) this receives the bitmap's width
         * and height just before onImageRenderSuccess. The wrapper in capture(width, height, ...)
         * forwards its two ints unchanged.
         */
        void onImageRenderPending(int width, int height);

        void onImageRenderSuccess(Bitmap bitmap, VEFrame frame);

    }

    /**
     * Values returned by getRecordStatus, running from IDLE at 0 to PURE_AUDIO_RECORDING at 4.
     */
    public static final class Status {
        public static final int IDLE = 0;
        public static final int INTED = 1;
        public static final int RUNNING = 2;
        public static final int RECORDING = 3;
        public static final int PURE_AUDIO_RECORDING = 4;
    }

    public interface IBitmapShotScreenCallback {
        void onShotScreen(Bitmap bitmap, int ret);
    }

    public interface IVEFrameShotScreenCallback {
        void onShotScreen(VEFrame frame, int ret);
    }

    public interface IShotScreenCallback {
        void onShotScreen(int ret);
    }

    public interface ILightSoftCallback {
        void increaseLight();
    }

    /**
     * Empty subinterface that exposes the members of MediaRecordPresenter.GestureType under
     * VERecorder's name.
     */
    public interface GestureType extends MediaRecordPresenter.GestureType {
    }

    /**
     * Empty subinterface that exposes the members of TouchType under VERecorder's name.
     */
    public interface TouchEvent extends TouchType {
    }

    /**
     * setOnFrameAvailableListener adapts this listener into an OnFrameAvailableListenerExt that
     * asks for OpenGL RGBA8 texture frames.
     */
    @Deprecated
    public interface OnFrameAvailableListener {

        int FORMAT_I420 = 1;
        int FORMAT_NV21 = 3;
        int FORMAT_TEXTURE_2D = 10;
        int FORMAT_TEXTURE_OES = 11;

        /**
         * The adapter always passes FORMAT_TEXTURE_2D. It passes a null context, texture 0, zero
         * size and timestamp 0 when the frame is null or not RGBA8.
         */
        void OnFrameAvailable(EGLContext eglcontext, int tex_id, int texformat,
                              int width, int height, long timestamp_US);

        /**
         * Read every time the adapter's config() runs, to fill Config.shouldFrameRendered.
         */
        boolean shouldFrameRendered();
    }

    /**
     * Same contract as OnFrameAvailableListener plus a duration. The adapter fills the duration
     * from the delegate's getSegmentFrameTimeUS, or 0 when no delegate exists.
     */
    @Deprecated
    public interface OnFrameAvailableListenerNew {

        int FORMAT_I420 = 1;
        int FORMAT_NV21 = 3;
        int FORMAT_TEXTURE_2D = 10;
        int FORMAT_TEXTURE_OES = 11;

        void OnFrameAvailable(EGLContext eglcontext, int tex_id, int texformat,
                              int width, int height, long timestamp_US, long duration_US);

        boolean shouldFrameRendered();
    }

    /**
     * Handed to the delegate as is. config() describes the pixel format, size and render flag
     * wanted for the frames delivered to OnFrameAvailable.
     */
    public interface OnFrameAvailableListenerExt {

        OnFrameAvailableListenerExt.Config config();

        void OnFrameAvailable(VEFrame frame);

        /**
         * Defaults: format is OpenGL RGBA8, width and height are 0, and shouldFrameRendered is
         * false. The deprecated adapters set only format and shouldFrameRendered.
         */
        class Config {
            public VEFrame.ETEPixelFormat format = VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8;
            public boolean shouldFrameRendered;
            public int width;
            public int height;
        }
    }

    /**
     * Request object for getFrameByConfig. TYPE_NONE is 0 and TYPE_EFFECT_CAPTURE_IMAGE is the 0x1
     * bit.
     */
    public static class FrameConfig {
        public final static int TYPE_NONE = 0;
        public final static int TYPE_EFFECT_CAPTURE_IMAGE = 0x1;
        /**
         * type
         */
        public int type;

        /**
         * 当type为TYPE_EFFECT_CAPTURE_IMAGE时为imagePath
         */
        public String key;
    }

    /**
     * Delegate created once by getTERecorder in the constructors. Only getMicState,
     * setDetectListener, onDestroy and the OnFrameAvailableListenerNew adapter check it for null;
     * the other methods dereference it directly.
     */
    public TERecorderBase mRecorder;

    /**
     * Process-wide runtime singleton; the init overloads read the detect model directory from its
     * env.
     */
    public VERuntime mVERuntime;
    /**
     * Source of segment and concat paths. resetResManager replaces it only when the delegate
     * accepts the new manager, and onDestroy releases it.
     */
    public VERecorderResManager mResManager;


    /**
     * Wraps the SurfaceView in a VERenderSurfaceView and casts the Activity to Context, so every
     * view-based constructor ends in the VERenderView form.
     */
    public VERecorder(String videoPath, Activity context, SurfaceView renderView) throws VEException {
        this(videoPath, (Context) context, new VERenderSurfaceView(renderView));
    }

    /**
     * TextureView counterpart, wrapped in a VERenderTextureView.
     */
    public VERecorder(String videoPath, Activity context, TextureView renderView) throws VEException {
        this(videoPath, (Context) context, new VERenderTextureView(renderView));
    }

    public VERecorder(String videoPath, Context context, SurfaceView renderView) throws VEException {
        this(videoPath, context, new VERenderSurfaceView(renderView));
    }

    public VERecorder(String videoPath, Context context, TextureView renderView) throws VEException {
        this(videoPath, context, new VERenderTextureView(renderView));
    }

    /**
     * The cast is needed because a bare null would match the SurfaceView, TextureView and
     * VERenderView overloads alike. The delegate is built without a render view.
     */
    public VERecorder(String videoPath, Context context) throws VEException {
        this(videoPath, context, (VERenderView) null);
    }

    /**
     * @param videoPath  存储视频文件的工作路径
     * @param context    android上下文
     * @param renderView 视频渲染显示区域
     */
    public VERecorder(String videoPath, Context context, VERenderView renderView) throws VEException {
        // A null or empty workspace path throws code -100 before any manager or delegate exists,
        // so a failed construction leaves nothing to release.
        if (TextUtils.isEmpty(videoPath)) {
            throw new VEException(-100, "workSpace is null");
        }
        // 采用默认资源管理器
        mResManager = new VEDefaultRecorderResManager(videoPath);
        mVERuntime = VERuntime.getInstance();
        // Must follow the mResManager assignment, because getTERecorder passes mResManager to the
        // factory.
        mRecorder = getTERecorder(context, renderView);
    }


    /**
     * 外部传入resManager
     *
     * @param resManager
     * @param context
     */
    public VERecorder(VERecorderResManager resManager, Context context) {
        // Caller-supplied manager with no render view; only the three-argument manager constructor
        // matches a null third argument here.
        this(resManager, context, null);
    }

    /**
     * Unlike the path constructors, this one neither checks the manager nor throws. It still
     * stores the manager before getTERecorder reads it.
     */
    public VERecorder(VERecorderResManager resManager, Context context, VERenderView renderView) {
        mResManager = resManager;
        mVERuntime = VERuntime.getInstance();
        mRecorder = getTERecorder(context, renderView);
    }


    /**
     * Public, non-final factory hook that reads mResManager, so both constructor paths assign that
     * field before calling it.
     */
    public TERecorderBase getTERecorder(Context context, VERenderView renderView) {
        return TERecordFactory.create(context, mResManager, renderView);
    }

    public VERecorderResManager getResManager() {
        return mResManager;
    }

    /**
     * The segment directory is read before the try, so a failure there propagates unchanged. Only
     * NullPointerExceptions from reading the runtime env or from the delegate's init become
     * VEException -1 with the stack trace in the message.
     */
    @Deprecated
    public int init(VECameraSettings cameraSettings, VEVideoEncodeSettings videoEditSettings,
                    VEAudioEncodeSettings audioEncodeSettings, int gpuEnv, int reserved) throws VEException {
        String segmentPathPrefix = mResManager.getSegmentDirPath();
        try {
            String modelPath = mVERuntime.getEnv().getDetectModelsDir();
            return mRecorder.init(cameraSettings, videoEditSettings,
                    audioEncodeSettings, segmentPathPrefix, modelPath);
        } catch (NullPointerException e) {
            throw new VEException(-1, "init failed: VESDK need to be init: " + Log.getStackTraceString(e));
        }
    }


    /**
     * @param cameraSettings
     * @param videoEditSettings
     * @param audioEncodeSettings
     * @return
     * @throws VEException
     */
    public int init(VECameraSettings cameraSettings, VEVideoEncodeSettings videoEditSettings,
                    VEAudioEncodeSettings audioEncodeSettings, VEPreviewSettings previewSettings) throws VEException {
        // Same wrapping as the deprecated overload; the preview settings take the place of the
        // gpuEnv and reserved integers.
        String segmentPathPrefix = mResManager.getSegmentDirPath();
        try {
            String modelPath = mVERuntime.getEnv().getDetectModelsDir();
            return mRecorder.init(cameraSettings, videoEditSettings,
                    audioEncodeSettings, previewSettings, segmentPathPrefix, modelPath);
        } catch (NullPointerException e) {
            throw new VEException(-1, "init failed: VESDK need to be init: " + Log.getStackTraceString(e));
        }
    }

    public int init(ICameraCapture cameraCapture, VEVideoEncodeSettings videoEditSettings,
                    VEAudioEncodeSettings audioEditSettings, VEPreviewSettings previewSettings) {
        // Convenience overload with openCameraAdvanced set to false.
        return init(cameraCapture, videoEditSettings, audioEditSettings, previewSettings, false);
    }

    /**
     * @param cameraCapture       支持自定义输入源，例如外置相机采集
     * @param videoEditSettings
     * @param audioEncodeSettings
     * @param previewSettings
     * @return
     */
    public int init(ICameraCapture cameraCapture, VEVideoEncodeSettings videoEditSettings,
                    VEAudioEncodeSettings audioEncodeSettings, VEPreviewSettings previewSettings,
                    boolean openCameraAdvanced) {
        // The trace section opened here is closed in the finally block, so it ends even when the
        // delegate throws.
        VETraceUtils.beginSection("init");
        String segmentPathPrefix = mResManager.getSegmentDirPath();
        // Here the model directory is read outside the try, so a missing runtime env throws a
        // plain NullPointerException rather than VEException -1.
        String modelPath = mVERuntime.getEnv().getDetectModelsDir();
        try {
            return mRecorder.init(cameraCapture, videoEditSettings,
                    audioEncodeSettings, previewSettings, segmentPathPrefix, modelPath, openCameraAdvanced);
        } catch (NullPointerException e) {
            throw new VEException(-1, "init failed: VESDK need to be init: " + Log.getStackTraceString(e));
        } finally {
            VETraceUtils.endSection();
        }

    }

    /**
     * @param cameraSettings
     * @param videoEditSettings
     * @param audioEncodeSettings
     * @return
     * @throws VEException
     */
    public int init(VECameraSettings cameraSettings, VEVideoEncodeSettings videoEditSettings,
                    VEAudioEncodeSettings audioEncodeSettings, VEPreviewSettings previewSettings, boolean openCameraAdvanced) throws VEException {
        // Camera-settings form with openCameraAdvanced; as with the other VECameraSettings forms,
        // the model path is read inside the try.
        String segmentPathPrefix = mResManager.getSegmentDirPath();
        try {
            String modelPath = mVERuntime.getEnv().getDetectModelsDir();
            return mRecorder.init(cameraSettings, videoEditSettings,
                    audioEncodeSettings, previewSettings, segmentPathPrefix, modelPath, openCameraAdvanced);
        } catch (NullPointerException e) {
            throw new VEException(-1, "init failed: VESDK need to be init: " + Log.getStackTraceString(e));
        }
    }

    /**
     * debugSettings must be non-null because toString is called first. The settings init
     * themselves before the delegate receives them.
     */
    public void initDebugSettings(VEDebugSettings debugSettings) {
        VELogUtil.i(TAG, debugSettings.toString());
        debugSettings.init();
        mRecorder.setDebugSettings(debugSettings);
    }

    public int addTrack(int audioSource, VETrackParams trackParams) {
        // The track methods below pass their arguments through and return the delegate's status
        // code unchanged.
        return mRecorder.addTrack(audioSource, trackParams);
    }

    public int removeTrack(int audioSource, int audioIndex) {
        return mRecorder.removeTrack(audioSource, audioIndex);
    }

    public int updateTrack(int audioSource, int audioIndex, VETrackParams trackParams) {
        return mRecorder.updateTrack(audioSource, audioIndex, trackParams);
    }

    public int startPlayTrack(int audioSource, int audioIndex) {
        return mRecorder.startPlayTrack(audioSource, audioIndex);
    }

    public int pausePlayTrack(int audioSource, int audioIndex) {
        return mRecorder.pausePlayTrack(audioSource, audioIndex);
    }

    public int seekTrack(int audioSource, int audioIndex, long position) {
        return mRecorder.seekTrack(audioSource, audioIndex, position);
    }

    public int updateClipsTimelineParam(int audioSource, int audioIndex, Map<Integer, VEClipTimelineParam> timelineParamMap) {
        // The timeline map is forwarded as given, keyed by Integer.
        return mRecorder.updateClipsTimelineParam(audioSource, audioIndex, timelineParamMap);
    }

    /**
     * 启动渲染引擎
     *
     * @return VE_OK 0 success
     */
    public int startRender() {
        return mRecorder.startRender();
    }

    /**
     * 启动预览渲染的异步调用接口
     */
    public void startRenderAsync(VEListener.VECallListener listener) {
        // Asynchronous counterpart of startRender; the listener receives the delegate's result.
        mRecorder.startRenderAsync(listener);
    }

    @Deprecated
    public void setCameraFirstFrameOptimize(boolean cameraFirstFrameOptimize) {
        // Deprecated pass-through of the first-frame flag.
        mRecorder.setCameraFirstFrameOptimize(cameraFirstFrameOptimize);
    }

    /**
     * 开启预览，并设置渲染surface
     */
    public void startPreview(Surface surface) {
        mRecorder.startPreview(surface);
        // Logged under the asynchronous event name with no result code, so synchronous and
        // asynchronous starts share one event key.
        ApplogUtils.onEvent("vesdk_event_recorder_start_preview_async", null, "behavior");
    }


    /**
     * 开启预览，并设置渲染surface的异步调用接口
     */
    public void startPreviewAsync(Surface surface, VEListener.VECallListener listener) {
        // The wrapper first forwards the result to the caller's listener when one is given, then
        // logs the event with resultCode. A JSON failure only prints a stack trace and never
        // reaches the caller.
        VEListener.VECallListener db = new VEListener.VECallListener() {
            @Override
            public void onDone(int res) {
                if (listener != null) {
                    listener.onDone(res);
                }
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("resultCode", res);
                    ApplogUtils.onEvent("vesdk_event_recorder_start_preview_async", obj, "behavior");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        mRecorder.startPreviewAsync(surface, db);
    }

    /**
     * 切换摄像头
     */
    public void changeCamera() {
        // Lets the delegate pick the other camera; the overload below names the facing explicitly.
        mRecorder.changeCamera();
    }

    /**
     * 指定前后摄像头切换
     *
     * @param facing 新的摄像头类型
     */
    public void changeCamera(VECameraSettings.CAMERA_FACING_ID facing) {
        mRecorder.changeCamera(facing);
    }

    public void changeRecordMode(VERecordMode recordMode) {
        // The mode set here is what getCurRecordMode returns, and concat checks it for DUET to
        // pick the audio path.
        mRecorder.changeRecordMode(recordMode);
    }

    public VERecordMode getCurRecordMode() {
        return mRecorder.getCurRecordMode();
    }

    public void attachCameraCapture(ICameraCapture cameraCapture) {
        // Attach, attach-settings and detach pass straight to the delegate; detach returns
        // whatever capture the delegate gives back.
        mRecorder.attachCameraCapture(cameraCapture);
    }

    public void attachCameraSettings(VECameraSettings cameraSettings) {
        mRecorder.attachCameraSettings(cameraSettings);
    }

    public ICameraCapture detachCameraCapture() {
        return mRecorder.detachCameraCapture();
    }

    public VECameraSettings.CAMERA_FACING_ID getCameraFacing() {
        // Facing and exposure-info queries are answered by the delegate.
        return mRecorder.getCameraFacing();
    }

    public TECameraBase.ExposureCompensationInfo getCameraECInfo() {
        return mRecorder.getCameraECInfo();
    }

    public boolean isSupportWideAngle(VECameraSettings.CAMERA_TYPE cameraType) {
        return mRecorder.isSupportWideAngle(cameraType);
    }

    /**
     * 手动调节曝光EV
     */
    public void setExposureCompensation(int exposure) {
        // Sets the exposure value directly; the up and down methods below let the delegate step
        // it.
        mRecorder.setExposureCompensation(exposure);
    }

    public void upExposureCompensation() {
        mRecorder.upExposureCompensation();
    }

    public void downExposureCompensation() {
        mRecorder.downExposureCompensation();
    }

    public void setImageExposure(float exposure) {
        // Float exposure for the image, forwarded unchanged.
        mRecorder.setImageExposure(exposure);
    }

    /**
     * 查询相机是否支持曝光补偿
     **/
    public boolean isSupportedExposureCompensation() {
        // Capability query answered by the delegate.
        return mRecorder.isSupportedExposureCompensation();
    }

    public void setFocus(float x, float y) {
        // The focus overloads differ only in what they pass: a point, a point with view size, a
        // settings object, or a face-detect request.
        mRecorder.setFocus(x, y);
    }

    public void setFocus(float x, float y, int viewWidth, int viewHeight) {
        mRecorder.setFocus(x, y, viewWidth, viewHeight);
    }

    public void setFocus(VEFocusSettings focusSettings) {
        mRecorder.setFocus(focusSettings);
    }

    public void setFocusWithFaceDetect() {
        mRecorder.setFocusWithFaceDetect();
    }

    public void setFocusWithFaceDetect(VEFocusSettings focusSettings) {
        mRecorder.setFocusWithFaceDetect(focusSettings);
    }

    public void switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE flashMode) {
        // The flash mode set here is what capture(VECaptureRequest) later reads back from the
        // camera capture to decide whether the preview route is allowed.
        mRecorder.switchFlashMode(flashMode);
    }

    /**
     * @param surfaceRotation
     * @param previewEnabled
     * @param renderEnabled
     * @param lightCallback   填充灯回调
     * @param captureCallback 捕获状态回调
     */
    public void capture(final int surfaceRotation, final boolean previewEnabled,
                        final boolean renderEnabled, final ILightSoftCallback lightCallback, final IBitmapCaptureCallback captureCallback) {
        // Passed through with the caller's callback unwrapped, so nothing is logged on this path.
        mRecorder.capture(surfaceRotation, previewEnabled, renderEnabled, lightCallback, captureCallback);
    }


    /**
     * Only errors are logged here. onImageError records the requested width and height, tag
     * capture and the code under the shot-screen event, then forwards. Pending and success calls
     * are forwarded untouched, and each forward checks captureCallback, so a null callback is
     * allowed.
     */
    public void capture(final int width, final int height, int degree, boolean previewEnabled,
                        final boolean renderEnabled, ILightSoftCallback lightCallback, final IBitmapCaptureCallback captureCallback) {

        IBitmapCaptureCallback db = new IBitmapCaptureCallback() {
            @Override
            public void onImageRenderPending(int renderProgress, int total) {
                if (captureCallback != null) {
                    captureCallback.onImageRenderPending(renderProgress, total);
                }
            }

            @Override
            public void onImageError(int state, int ret) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("width", width);
                    obj.put("height", height);
                    obj.put("tag", "capture");
                    obj.put("resultCode", ret);
                    ApplogUtils.onEvent("vesdk_event_recorder_shot_screen", obj, "behavior");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (captureCallback != null) {
                    captureCallback.onImageError(state, ret);
                }
            }

            @Override
            public void onImageRenderSuccess(Bitmap bitmap, VEFrame frame) {
                if (captureCallback != null) {
                    captureCallback.onImageRenderSuccess(bitmap, frame);
                }
            }
        };
        mRecorder.capture(width, height, degree, previewEnabled, renderEnabled, lightCallback, db);
    }

    /**
     * Picks one of three routes. The preview-frame shot is used when the request asks for source 0
     * while the capture stream is disabled and the flash would not fire, or when the request
     * forces the preview source. Camera capture handles the remaining source-0 requests, and a
     * plain shotScreen handles source 1. Any other source value does nothing.
     */
    public void capture(final VECaptureRequest request) {
        // The config key defaults to true. Without an override the preview-frame route is reached
        // only through isForceUseFramePreviewSource.
        boolean enableCaptureStream = VEConfigCenter.getInstance()
                .getValue("ve_enable_camera_capture_stream", Boolean.valueOf(true)).booleanValue();
        ICameraCapture cameraCapture = getCurrentCameraCapture();
        // 闪光灯关闭或常亮时可直接从预览流取图
        boolean noFlash = true;
        // With no current camera capture, noFlash stays true.
        if (cameraCapture != null) {
            VECameraSettings.CAMERA_FLASH_MODE flashMode = cameraCapture.getFlashMode();
            noFlash = flashMode == VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF
                    || flashMode == VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_TORCH;
        }
        // && binds tighter than ||, so the condition reads as (source 0 and stream disabled and no
        // flash) or forced.
        if (request.getFrameSource() == 0 && !enableCaptureStream && noFlash || request.isForceUseFramePreviewSource()) {
            int imageWidth = request.getImageWidth();
            int imageHeight = request.getImageHeight();
            // A missing or non-positive width or height is derived from the preview render rect,
            // whose entries 2 and 3 are read as width and height. If the rect is null, the sizes
            // keep their non-positive values and the request fails below.
            if (imageWidth <= 0 || imageHeight <= 0) {
                int[] previewRenderRect = mRecorder.getPreviewRenderRect();
                VESize pictureSize = null;
                if (cameraCapture != null) {
                    pictureSize = cameraCapture.getPictureSize();
                }
                if (previewRenderRect != null) {
                    VELogUtil.i(TAG, "previewRenderRect: " + Arrays.toString(previewRenderRect));
                    imageWidth = previewRenderRect[2];
                    imageHeight = previewRenderRect[3];
                    // The size is only rescaled when the camera picture is wider than the render
                    // width, and the render aspect ratio is kept. Example: render 720x1280 and
                    // picture 4000x3000 give a target of 3000; 3000/2 = 1500 exceeds 720, so the
                    // target becomes 1440 and the height 1440*1280/720 = 2560.
                    if (pictureSize != null && pictureSize.width > imageWidth) {
                        // 目标宽度限制在渲染宽度的 1 到 2 倍之间
                        int targetWidth = pictureSize.height;
                        // A picture height below the render width raises the target to the render
                        // width. Example: 600 against 720 gives 720, leaving the render size
                        // unchanged.
                        if (targetWidth < imageWidth) {
                            targetWidth = imageWidth;
                        } else if (targetWidth / 2 > imageWidth) {
                            targetWidth = imageWidth * 2;
                        }
                        // Float math keeps the ratio, and the int cast truncates any fraction of
                        // the new height.
                        imageHeight = (int) (targetWidth * 1.0f * imageHeight / imageWidth);
                        imageWidth = targetWidth;
                    }
                }
            }
            VELogUtil.w(TAG, "disable camera capture stream...w: " + imageWidth + ", h: " + imageHeight);
            // Only a positive size goes on to the shot. Otherwise a camera-state failure is
            // reported below.
            if (imageWidth > 0 && imageHeight > 0) {
                // The frame source on the caller's request is rewritten to 1 before the shot, so
                // code reading the request afterwards sees the shot-screen source.
                request.setFrameSource(1);
                // Adapts the bitmap result to the capture callback. A non-null bitmap with ret >=
                // 0 yields pending with the bitmap size, then success with a null VEFrame;
                // anything else yields a STATE_RENDER error carrying ret. isTakePicture is false,
                // so the event is logged as shotScreen.
                shotScreen(imageWidth, imageHeight, request.isNeedEffectRender(), new IBitmapShotScreenCallback() {
                    @Override
                    public void onShotScreen(Bitmap bitmap, int ret) {
                        IBitmapCaptureCallback captureCallback = request.getBitmapCaptureCallback();
                        if (captureCallback != null) {
                            if (bitmap != null && ret >= 0) {
                                captureCallback.onImageRenderPending(bitmap.getWidth(), bitmap.getHeight());
                                captureCallback.onImageRenderSuccess(bitmap, null);
                            } else {
                                captureCallback.onImageError(IBitmapCaptureCallback.STATE_RENDER, ret);
                            }
                        }
                    }
                }, request.isNeedOriginPic(), request.getVeFrameShotScreenCallback(), false,
                        request.isEnableUpscaleShot());
                return;
            }
            // Reached only when no positive size could be derived; reports ERR_CODE_PIC_FAILED
            // under STATE_CAMERA.
            IBitmapCaptureCallback captureCallback = request.getBitmapCaptureCallback();
            if (captureCallback != null) {
                captureCallback.onImageError(IBitmapCaptureCallback.STATE_CAMERA, IBitmapCaptureCallback.ERR_CODE_PIC_FAILED);
            }
            return;
        }
        if (request.getFrameSource() == 0) {
            // Source 0 with the capture stream enabled or with flash uses full camera capture. The
            // request's width and height are not used on this path.
            capture(request.getImageDegree(), request.isNeedPreviewAfterCapture(), request.isPreventRenderAfterRender(),
                    request.getLightSoftCallback(), request.getBitmapCaptureCallback());
            return;
        }
        // Source 1 uses the request's width and height as given, with no fallback to the render
        // rect.
        if (request.getFrameSource() == 1) {
            shotScreen(request.getImageWidth(), request.getImageHeight(), request.isNeedEffectRender(),
                    request.getBitmapShotScreenCallback(), request.isNeedOriginPic(),
                    request.getVeFrameShotScreenCallback(), false, request.isEnableUpscaleShot());
        }
    }

    /**
     * 截屏
     *
     * @param imgPath       图片保存绝对路径
     * @param width
     * @param height
     * @param format
     * @param shotScreenCallback
     * @param isTakePicture 是否为拍照
     */
    public void shotScreen(final String imgPath, final int width,
                           final int height, boolean nowScreen, boolean hasEffect,
                           final Bitmap.CompressFormat format,
                           final IShotScreenCallback shotScreenCallback, final boolean isTakePicture) {
        // Taken before the delegate call so the wrapper can report elapsed time, which it does
        // only for takePicture shots.
        final long shotScreenStartTime = System.currentTimeMillis();
        // The wrapper reports the elapsed time for pictures, ret under a with-effect or
        // without-effect key, and a behavior event tagged takePicture or shotScreen. It then calls
        // shotScreenCallback without a null check, so that callback must be non-null.
        IShotScreenCallback db = new IShotScreenCallback() {
            @Override
            public void onShotScreen(int ret) {
                if (isTakePicture) {
                    TEMonitor.perfLong(0, "te_record_shot_screen_time", System.currentTimeMillis() - shotScreenStartTime);
                }
                TEMonitor.perfLong(0, hasEffect ? "te_record_shot_screen_with_effect_ret" : "te_record_shot_screen_without_effect_ret", ret);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("width", width);
                    obj.put("height", height);
                    if (isTakePicture) {
                        obj.put("tag", "takePicture");
                        ApplogUtils.onEvent("vesdk_event_recorder_take_picture", obj, "behavior");
                    } else {
                        obj.put("tag", "shotScreen");
                        ApplogUtils.onEvent("vesdk_event_recorder_shot_screen", obj, "behavior");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shotScreenCallback.onShotScreen(ret);
            }
        };
        // isSync is fixed to false here; the next overload exposes it.
        mRecorder.shotScreen(imgPath, width, height, nowScreen,
                hasEffect, format, db, false);
    }

    /**
     * Same wrapping and monitoring as the overload above, with isSync passed through to the
     * delegate.
     */
    public void shotScreen(final String imgPath, final int width,
                           final int height, boolean nowScreen, boolean hasEffect,
                           final Bitmap.CompressFormat format,
                           final IShotScreenCallback shotScreenCallback, boolean isSync, final boolean isTakePicture) {
        final long shotScreenStartTime = System.currentTimeMillis();
        IShotScreenCallback db = new IShotScreenCallback() {
            @Override
            public void onShotScreen(int ret) {
                if (isTakePicture) {
                    TEMonitor.perfLong(0, "te_record_shot_screen_time", System.currentTimeMillis() - shotScreenStartTime);
                }
                TEMonitor.perfLong(0, hasEffect ? "te_record_shot_screen_with_effect_ret" : "te_record_shot_screen_without_effect_ret", ret);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("width", width);
                    obj.put("height", height);
                    if (isTakePicture) {
                        obj.put("tag", "takePicture");
                        ApplogUtils.onEvent("vesdk_event_recorder_take_picture", obj, "behavior");
                    } else {
                        obj.put("tag", "shotScreen");
                        ApplogUtils.onEvent("vesdk_event_recorder_shot_screen", obj, "behavior");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shotScreenCallback.onShotScreen(ret);
            }
        };
        mRecorder.shotScreen(imgPath, width, height, nowScreen,
                hasEffect, format, db, isSync);
    }

    /**
     * 截屏
     *
     * @param width
     * @param height
     * @param hasEffect
     * @param shotScreenCallback
     * @param isTakePicture 是否为拍照
     */
    public void shotScreen(int width,
                           int height, boolean hasEffect, boolean hasOriginPic,
                           IBitmapShotScreenCallback shotScreenCallback, boolean isTakePicture) {
        new VEKeyValue();

        // The event is logged with the requested size before the delegate runs, so it records the
        // attempt rather than the outcome.
        try {
            JSONObject obj = new JSONObject();
            obj.put("width", width);
            obj.put("height", height);
            if (isTakePicture) {
                obj.put("tag", "takePicture");
                ApplogUtils.onEvent("vesdk_event_recorder_take_picture", obj, "behavior");
            } else {
                obj.put("tag", "shotScreen");
                ApplogUtils.onEvent("vesdk_event_recorder_shot_screen", obj, "behavior");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mRecorder.shotScreen(width, height, hasEffect, hasOriginPic, shotScreenCallback);

    }

    /**
     * 截屏
     *
     * @param wPxiels
     * @param hPixels
     * @param hasEffect
     * @param shotScreenCallback
     * @param isTakePicture 是否为拍照
     */
    public void shotScreen(int wPxiels, int hPixels, boolean hasEffect,
                           IBitmapShotScreenCallback shotScreenCallback, boolean needOriginPic,
                           IVEFrameShotScreenCallback frameCallback, boolean isTakePicture) {
        // Defaults enableUpscaleShot to true.
        shotScreen(wPxiels, hPixels, hasEffect, shotScreenCallback, needOriginPic,
                frameCallback, isTakePicture, true);
    }

    /**
     * 截屏
     *
     * @param wPxiels
     * @param hPixels
     * @param hasEffect
     * @param shotScreenCallback
     * @param isTakePicture     是否为拍照
     * @param enableUpscaleShot 是否允许放大截图
     */
    public void shotScreen(int wPxiels, int hPixels, boolean hasEffect, IBitmapShotScreenCallback shotScreenCallback,
                           boolean needOriginPic, IVEFrameShotScreenCallback frameCallback,
                           boolean isTakePicture, boolean enableUpscaleShot) {
        // As above, the event records the requested size up front, tagged takePicture or
        // shotScreen.
        try {
            JSONObject obj = new JSONObject();
            obj.put("width", wPxiels);
            obj.put("height", hPixels);
            if (isTakePicture) {
                obj.put("tag", "takePicture");
                ApplogUtils.onEvent("vesdk_event_recorder_take_picture", obj, "behavior");
            } else {
                obj.put("tag", "shotScreen");
                ApplogUtils.onEvent("vesdk_event_recorder_shot_screen", obj, "behavior");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mRecorder.shotScreen(wPxiels, hPixels, hasEffect, shotScreenCallback, needOriginPic,
                frameCallback, enableUpscaleShot);
    }

    public void shotScreen(VEShotScreenSettings screenSettings) {
        final long shotScreenStartTime = System.currentTimeMillis();
        IShotScreenCallback shotScreenCallback = new IShotScreenCallback() {
            @Override
            public void onShotScreen(int ret) {
                if (screenSettings.isTakePicture()) {
                    TEMonitor.perfLong(0, "te_record_shot_screen_time", System.currentTimeMillis() - shotScreenStartTime);
                }
                TEMonitor.perfLong(0, screenSettings.isNeedEffect() ? "te_record_shot_screen_with_effect_ret" : "te_record_shot_screen_without_effect_ret", ret);
                try {
                    JSONObject obj = new JSONObject();
                    if (screenSettings.getTargetResolution() != null) {
                        obj.put("width", screenSettings.getTargetResolution().width);
                    }
                    obj.put("height", screenSettings.getTargetResolution().height);
                    if (screenSettings.isTakePicture()) {
                        obj.put("tag", "takePicture");
                        ApplogUtils.onEvent("vesdk_event_recorder_take_picture", obj, "behavior");
                    } else {
                        obj.put("tag", "shotScreen");
                        ApplogUtils.onEvent("vesdk_event_recorder_shot_screen", obj, "behavior");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (screenSettings.getScreenCallback() != null) {
                    screenSettings.getScreenCallback().onShotScreen(ret);
                }
            }
        };
        // The settings object goes to the delegate as it is.
        mRecorder.shotScreen(screenSettings);
    }

    public boolean getSmallWindowSnapshot(int width, int height, VESmallWindowSnapshotListener listener) {
        // A non-positive width or height throws IllegalArgumentException instead of returning
        // false. Otherwise the boolean comes from the delegate.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("invalid width or height...");
        }
        return mRecorder.getSmallWindowSnapshot(width, height, listener);
    }

    public void addSticker(Bitmap icon, int width, int height) {
        // The sticker bitmap and its size are forwarded together; clearSticker removes what was
        // added.
        mRecorder.addSticker(icon, width, height);
    }

    public void clearSticker() {
        mRecorder.clearSticker();
    }

    /**
     * 设置背景图颜色
     */
    public void setBackground(int r, int g, int b, int a) {
        // Four channel values forwarded unchanged, with no range check.
        mRecorder.setBackground(r, g, b, a);
    }

    public void configStyleResourceFinder(AssetManager assetManager) {
        // The style calls hand the asset manager to the delegate and return its style proxy as an
        // untyped Object.
        mRecorder.configStyleResourceFinder(assetManager);
    }

    public Object getStyleProxy() {
        return mRecorder.getStyleProxy();
    }

    public void setDeviceRotation(float[] rotationMatrix, double timestamp) {
        // The timestamp overload forwards both values; the other leaves timing to the delegate.
        mRecorder.setDeviceRotation(rotationMatrix, timestamp);
    }

    public void setDeviceRotation(float[] rotationMatrix) {
        mRecorder.setDeviceRotation(rotationMatrix);
    }

    /**
     * 画面水平翻转
     *
     * @param mirror true 需要翻转
     */
    public void setCaptureMirror(boolean mirror) {
        mRecorder.setCaptureMirror(mirror);
    }

    /**
     * 画面水平或者垂直翻转
     *
     * @param mode
     */
    public void setCaptureMirror(VEMirrorMode mode) {
        // Sends the enum's ordinal, so NO_MIRROR, X_MIRROR and Y_MIRROR become 0, 1 and 2.
        // Reordering VEMirrorMode changes what the delegate receives.
        mRecorder.setCaptureMirror(mode.ordinal());
    }

    /**
     * 自定义摄像头输出模型
     */
    public void setCaptureResize(boolean isResize, int[] oSize, int[] rSize) {
        // Both size arrays are forwarded as given, along with the resize flag.
        mRecorder.setCaptureResize(isResize, oSize, rSize);
    }

    public void renderFrame(Bitmap bitmap, int rotation, int flags) {
        mRecorder.renderFrame(bitmap, rotation, flags);
    }

    public void renderFrame(String imagePath) {
        mRecorder.renderFrame(imagePath);
    }

    public void renderFrame(VEFrame imageFrame, int rotation, int flags, VERotation frameRotation, boolean mirror,
                            VEFrameRenderCallback frameRenderCallback) {
        mRecorder.renderFrame(imageFrame, rotation, flags, frameRenderCallback);
    }

    public void renderFrame(VEFrame imageFrame, VEGetFrameSettings getFrameSettings) {
        // The settings object decides how the rendered frame is returned.
        mRecorder.renderFrame(imageFrame, getFrameSettings);
    }

    public int getPreviewFrame(VEGetFrameSettings getFrameSettings) {
        // Returns the delegate's status code for the preview-frame request.
        return mRecorder.getPreviewFrame(getFrameSettings);
    }

    public VEFrame getFrameByConfig(FrameConfig config) {
        return mRecorder.getFrameByConfig(config);
    }

    public String[] concat() throws VEException {
        // Defaults to type 0, an empty codec name and suffix, and, through the next overload,
        // textLineSpacing -1.
        return concat(0, "", "");
    }

    public String[] concat(int concatType, String codecName, String suffix) throws VEException {
        return concat(concatType, codecName, suffix, -1);
    }

    public String[] concat(int concatType, String codecName, String suffix, int textLineSpacing) throws VEException {
        // Fresh concat paths are generated, then any files already there are deleted so a stale
        // result is not left in place.
        mResManager.genConcatSegmentVideoPath();
        mResManager.genConcatSegmentAudioPath();
        String concatVideoPath = mResManager.getConcatSegmentVideoPath();
        String concatAudioPath = mResManager.getConcatSegmentAudioPath();
        VEFileUtils.deleteFile(concatVideoPath);
        VEFileUtils.deleteFile(concatAudioPath);
        String audioPath = concatAudioPath;
        // In duet mode the delegate's duet audio path is used, falling back to the concat audio
        // path when it is null. The returned pair holds whichever audio path was passed to the
        // delegate.
        if (getCurRecordMode() == VERecordMode.DUET) {
            audioPath = mRecorder.getDuetAudioPath();
            if (audioPath == null) {
                audioPath = concatAudioPath;
            }
        } else if (getCurRecordMode() == VERecordMode.REACTION) {

        }
        int res = mRecorder.concat(concatVideoPath, audioPath, concatType, codecName, suffix, textLineSpacing);
        // A negative delegate code becomes a VEException carrying that code. Zero or positive
        // returns {videoPath, audioPath}.
        if (res < 0) {
            throw new VEException(res, "concat failed: " + res);
        }
        return new String[]{concatVideoPath, audioPath};
    }

    public void concatAsync(final VEListener.VEConcatListener listener) {
        // Same defaults as concat(): type 0, empty codec and suffix, textLineSpacing -1.
        concatAsync(0, "", "", listener);
    }

    public void concatAsync(int concatType, String codecName, String suffix, final VEListener.VEConcatListener listener) {
        concatAsync(concatType, codecName, suffix, listener, -1);
    }

    public void concatAsync(int concatType, String codecName, String suffix, final VEListener.VEConcatListener listener, int textLineSpacing) {
        // A VEException from path generation means there is nothing to concat. The listener then
        // gets -108 with empty paths and the delegate is never called.
        boolean isThereConcat = false;
        try {
            mResManager.genConcatSegmentVideoPath();
            mResManager.genConcatSegmentAudioPath();
            isThereConcat = true;
        } catch (VEException e) {
            TELogUtils.e(TAG, "No need to concat because: " + e.getMsgDes());
            isThereConcat = false;
        }
        if (!isThereConcat) {
            if (listener != null) {
                listener.onDone(-108, "", "");
            }
            return;
        }
        final String concatVideoPath = mResManager.getConcatSegmentVideoPath();
        final String concatAudioPath = mResManager.getConcatSegmentAudioPath();
        // Backup names are the output paths plus .tmp; for example out.mp4 is moved to
        // out.mp4.tmp.
        final String concatVideoPath_tmp = concatVideoPath + ".tmp";
        final String concatAudioPath_tmp = concatAudioPath + ".tmp";
        // 先备份上次的合成结果，失败时恢复
        VEFileUtils.deleteFile(concatVideoPath_tmp);
        // Old backups are deleted before renaming, so each rename target is free.
        VEFileUtils.deleteFile(concatAudioPath_tmp);
        // Moving the previous results aside also clears the output paths. An output file present
        // after the delegate finishes therefore comes from this concat.
        VEFileUtils.renameFile(concatVideoPath, concatVideoPath_tmp);
        VEFileUtils.renameFile(concatAudioPath, concatAudioPath_tmp);
        if (getCurRecordMode() == VERecordMode.DUET) {

        } else if (getCurRecordMode() == VERecordMode.REACTION) {

        }
        mRecorder.concatAsync(concatVideoPath, concatAudioPath, concatType, codecName, suffix, new VEListener.VECallListener() {
            @Override
            public void onDone(int res) {
                // Restores only when the video output is missing and a video backup exists. The
                // audio backup is restored inside that branch, so audio alone is not restored when
                // the video succeeded. The listener is then called with the output paths whatever
                // the result code.
                if (!VEFileUtils.exists(concatVideoPath) && VEFileUtils.exists(concatVideoPath_tmp)) {
                    VEFileUtils.renameFile(concatVideoPath_tmp, concatVideoPath);
                    if (!VEFileUtils.exists(concatAudioPath) && VEFileUtils.exists(concatAudioPath_tmp)) {
                        VEFileUtils.renameFile(concatAudioPath_tmp, concatAudioPath);
                    }
                    TELogUtils.i(TAG, "Concat failed. Restore concat file.");
                }
                if (listener != null) {
                    listener.onDone(res, concatVideoPath, concatAudioPath);
                }
            }
        }, textLineSpacing);
    }

    /**
     * 开始录制视频
     *
     * @param codecName 采用编码器的显示名称
     * @param suffix    文件后缀
     */
    public int startRecord(String codecName, String suffix, float speedRatio) {
        Log.i(TAG, "TEKaraokeRecorder startRecord (this@" + System.identityHashCode(this)
                + "), timestamp=" + System.currentTimeMillis());
        // The result is logged after the synchronous call, with speed and code, under the
        // asynchronous start event name.
        int ret = mRecorder.startRecord(codecName, suffix, speedRatio);
        JSONObject obj = new JSONObject();
        try {
            obj.put("speed", speedRatio);
            obj.put("resultCode", ret);
            ApplogUtils.onEvent("vesdk_event_recorder_start_record_async", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }


    public int startRecord(float speedRatio) {
        // Empty codec name and suffix let the delegate choose its defaults.
        return startRecord("", "", speedRatio);
    }

    public int startRecord(String path, float speedRatio) {
        VELogUtil.i(TAG, "startRecord in mp4 mode...");
        // Starts an mp4 recording at the given path; nothing goes to the behavior log.
        return mRecorder.startRecord(path, speedRatio);
    }

    /**
     * 录制的异步调用接口
     *
     * @param speedRatio 视频速度 比率
     * @param listener   回调函数
     */
    public void startRecordAsync(float speedRatio, VEListener.VECallListener listener) {
        // After logging speed and result, listener is called without a null check, so it must be
        // non-null.
        VEListener.VECallListener db = new VEListener.VECallListener() {
            @Override
            public void onDone(int res) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("speed", speedRatio);
                    obj.put("resultCode", res);
                    ApplogUtils.onEvent("vesdk_event_recorder_start_record_async", obj, "behavior");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onDone(res);
            }
        };
        mRecorder.startRecordAsync(speedRatio, db);
    }

    public void startMediaRecord(String path, ICameraCapture cameraCapture) {
        // Start and stop each take the camera capture, so both calls should name the same capture.
        mRecorder.startMediaRecord(path, cameraCapture);
    }

    public void stopMediaRecord(ICameraCapture cameraCapture) {
        mRecorder.stopMediaRecord(cameraCapture);
    }

    /**
     * 暂停录制
     */
    public void pauseMediaRecord() {
        mRecorder.pauseMediaRecord();
    }

    /**
     * 录制继续，与pause配套调用
     */
    public void resumeMediaRecord() {
        mRecorder.resumeMediaRecord();
    }

    /**
     * 停止录制
     */
    public int stopRecord() {
        // The flagged and listener overloads below differ in what they pass; only the listener
        // form logs an event.
        return mRecorder.stopRecord();
    }

    public int stopRecord(boolean flag) {
        return mRecorder.stopRecord(flag);
    }

    public int stopRecord(VEListener.VECallListener listener) {
        int ret = mRecorder.stopRecord(listener);
        JSONObject obj = new JSONObject();
        try {
            // resultCode is 0 only for a strictly positive return. For example ret 1 logs 0, while
            // ret 0 or -3 logs -1.
            obj.put("resultCode", ret > 0 ? 0 : -1);
            ApplogUtils.onEvent("vesdk_event_recorder_record_finish", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 停止录制异步调用接口
     */
    public void stopRecordAsync(final VEListener.VECallListener listener) {
        // Uses the same mapping, ret > 0 to 0 and anything else to -1, then calls listener without
        // a null check.
        VEListener.VECallListener db = new VEListener.VECallListener() {
            @Override
            public void onDone(int res) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("resultCode", res > 0 ? 0 : -1);
                    ApplogUtils.onEvent("vesdk_event_recorder_record_finish", obj, "behavior");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onDone(res);
            }
        };
        mRecorder.stopRecordAsync(db);
    }

    public void setRecordMaxDuration(long maxDuration) {
        // The maximum duration is forwarded unchanged; its unit is whatever the delegate expects.
        mRecorder.setRecordMaxDuration(maxDuration);
    }

    public int setRecordMode(VEPreviewSettings.VERecordMode recordMode) {
        return mRecorder.setRecordMode(recordMode);
    }

    public int setRecordPrepareTime(long prepareTime) {
        return mRecorder.setRecordPrepareTime(prepareTime);
    }

    public int setRecordBGM(String path, int startTime, int endTime, int loop) {
        // Path, start, end and loop count are forwarded as given, and the delegate's status is
        // returned.
        return mRecorder.setRecordBGM(path, startTime, endTime, loop);
    }

    public void setBgmMute(boolean mute) {
        mRecorder.setBgmMute(mute);
    }

    /**
     * 配置音频录制参数
     *
     * @param onoff: true 有录音 ，false 静音
     **/
    public void enableAudioRecorder(boolean onoff, PrivacyCert privacyCert) {
        // privacyCert may be null; the single-argument overloads here pass null.
        mRecorder.enableAudioRecorder(onoff, privacyCert);
    }

    public void enableAudioRecorder(boolean onoff) {
        enableAudioRecorder(onoff, null);
    }

    public void startAudioRecorder() {
        startAudioRecorder(null);
    }

    public void startAudioRecorder(PrivacyCert privacyCert) {
        mRecorder.startAudioRecorder(privacyCert);
    }

    public void stopAudioRecorder() {
        stopAudioRecorder(null);
    }

    public void stopAudioRecorder(PrivacyCert privacyCert) {
        mRecorder.stopAudioRecorder(privacyCert);
    }

    public void useMusic(boolean use) {
        // The music and audio flags below are forwarded unchanged.
        mRecorder.useMusic(use);
    }

    /**
     * @param audioOpened: 是否播放音频
     **/
    public void enableAudio(boolean audioOpened) {
        mRecorder.enableAudio(audioOpened);
    }

    public void enableAudioPlayerFromVE(boolean enable) {
        mRecorder.enableAudioPlayerFromVE(enable);
    }

    /**
     * 调节美颜等级
     *
     * @param type      美颜的类型,参考VEBeautyParam
     * @param intensity 美颜的程度
     */
    public int setBeautyIntensity(int type, float intensity) {
        // The monitor key is built from VEBeautyParam.describle(type) as
        // iesve_verecorder_<name>_level. The statistic is sent before the delegate call, so it
        // counts attempts whatever the result.
        VEKeyValue param = new VEKeyValue();
        param.add("iesve_verecorder_" + VEBeautyParam.describle(type) + "_level", intensity);
        param.add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_" + VEBeautyParam.describle(type) + "_level", 1, param);
        return mRecorder.setBeautyIntensity(type, intensity);
    }

    /**
     * @param type      调节类型
     * @param intensity 调节程度
     */
    public int setReshapeIntensity(int type, float intensity) {
        // The reshape calls below forward type and intensity, a map of them, or a resource
        // directory, and return the delegate's code.
        return mRecorder.setReshapeIntensity(type, intensity);
    }

    /**
     * @param reshapeParams 需要调节的美型的参数
     */
    public int setReshapeIntensityDict(Map<Integer, Float> reshapeParams) {
        return mRecorder.setReshapeIntensityDict(reshapeParams);
    }

    /**
     * @param resDir 美型的资源路径
     */
    public int setReshapeParam(String resDir, Map<Integer, Float> reshapeParams) {
        return mRecorder.setReshapeParam(resDir, reshapeParams);
    }

    /**
     * @param resDir 美型的资源路径
     */
    public int setReshapeResource(final String resDir) {
        return mRecorder.setReshapeResource(resDir);
    }

    public int setBeautyFaceIntensity(float smoothIntensity, float brightenIntensity) {
        // Only the smooth intensity goes to the monitor. Both intensities go into the behavior
        // event as strings, along with the result code.
        VEKeyValue param = new VEKeyValue();
        param.add("iesve_verecorder_set_beauty_level", smoothIntensity);
        param.add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_beauty_level", 1, param);
        int ret = mRecorder.setBeautyFaceIntensity(smoothIntensity, brightenIntensity);
        try {
            JSONObject obj = new JSONObject();
            obj.put("fSmoothIntensity", String.valueOf(smoothIntensity));
            obj.put("fBrightenIntensity", String.valueOf(brightenIntensity));
            obj.put("resultCode", ret);
            ApplogUtils.onEvent("vesdk_event_recorder_beauty_face_intensity", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @param strBeautyFaceRes 美颜的资源路径
     */
    public int setBeautyFace(int beautyFaceType, String strBeautyFaceRes) {
        // The type is counted before the call; the event then records type, resource path and
        // result.
        VEKeyValue param = new VEKeyValue();
        param.add("iesve_verecorder_set_beauty_algorithm", beautyFaceType);
        param.add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_beauty_algorithm", 1, param);
        int ret = mRecorder.setBeautyFace(beautyFaceType, strBeautyFaceRes);
        try {
            JSONObject obj = new JSONObject();
            obj.put("beautyFaceType", String.valueOf(beautyFaceType));
            obj.put("strBeautyFaceRes", strBeautyFaceRes);
            obj.put("resultCode", ret);
            ApplogUtils.onEvent("vesdk_event_recorder_beauty_face", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Deprecated
    public int setFaceMakeUp(String resPath, float lipstickIntensity, float blusherIntensity) {
        // Deprecated form: the monitor gets the lipstick level, and the event records both
        // intensities as strings with the path and result.
        VEKeyValue param = new VEKeyValue();
        param.add("iesve_verecorder_set_lipstick_and_blusher_level", lipstickIntensity);
        param.add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_lipstick_and_blusher_level", 1, param);
        int ret = mRecorder.setFaceMakeUp(resPath, lipstickIntensity, blusherIntensity);
        try {
            JSONObject obj = new JSONObject();
            obj.put("strResPath", resPath);
            obj.put("fLipstickIntensity", String.valueOf(lipstickIntensity));
            obj.put("fBlusherIntensity", String.valueOf(blusherIntensity));
            obj.put("resultCode", ret);
            ApplogUtils.onEvent("vesdk_event_recorder_face_make_up_intensity", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int setFaceMakeUp(String resPath) {
        // The path form is logged locally and as an event with the result code, without a monitor
        // statistic.
        VELogUtil.i(TAG, "setFaceMakeUp: " + resPath);
        int ret = mRecorder.setFaceMakeUp(resPath);
        try {
            JSONObject obj = new JSONObject();
            obj.put("strResPath", resPath);
            obj.put("resultCode", ret);
            ApplogUtils.onEvent("vesdk_event_recorder_face_make_up", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int setFaceReshape(String resPath, float eyeIntensity, float cheekIntensity) {
        // The monitor records the eye intensity only; the event records both intensities with the
        // path and result.
        VEKeyValue param = new VEKeyValue();
        param.add("iesve_verecorder_set_bigeyes_smallface_level", eyeIntensity);
        param.add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_bigeyes_smallface", 1, param);
        int ret = mRecorder.setFaceReshape(resPath, eyeIntensity, cheekIntensity);
        try {
            JSONObject obj = new JSONObject();
            obj.put("strResPath", resPath);
            obj.put("fEyeIntensity", String.valueOf(eyeIntensity));
            obj.put("fCheekIntensity", String.valueOf(cheekIntensity));
            obj.put("resultCode", ret);
            ApplogUtils.onEvent("vesdk_event_recorder_face_reshape", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置单个滤镜,参数为资源目录
     *
     * @param filterResPath
     */
    public int setFilter(String filterResPath) {
        // The path-only form uses intensity 0 with contrastEnhanced true; the intensity form below
        // uses contrastEnhanced false.
        return setFilter(filterResPath, 0, true);
    }

    /**
     * 设置单个滤镜,参数为资源目录
     *
     * @param filterResPath   资源路径
     * @param filterIntensity 滤镜强度
     */
    public int setFilter(String filterResPath, float filterIntensity) {
        return setFilter(filterResPath, filterIntensity, false);
    }

    private int setFilter(final String filterResPath, float f, final boolean contrastEnhanced) {
        String filterId = "";
        VEKeyValue param = new VEKeyValue();
        if (!TextUtils.isEmpty(filterResPath)) {
            // filterId is the last path segment: /sdcard/filters/warm gives warm. split drops
            // trailing empty strings, so /a/warm/ also gives warm.
            String[] ids = filterResPath.split(File.separator);
            // The array is empty only when the path is made of separators alone, such as /,
            // leaving filterId empty.
            if (ids.length > 0) {
                filterId = ids[ids.length - 1];
            }
        }

        // Clamps intensity into [0, 1]: -0.5 becomes 0 and 1.3 becomes 1. The clamped value is
        // what reaches the delegate and the event.
        f = Math.min(1, Math.max(f, 0));

        param.add("iesve_verecorder_set_filter_click_idfilter_id", filterId);
        param.add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_filter_click", 1, param);
        final int result = mRecorder.setFilter(filterResPath, f, contrastEnhanced);
        try {
            final JSONObject obj = new JSONObject();
            obj.put("filterId", filterId);
            obj.put("intensity", String.valueOf(f));
            obj.put("tag", "setFilter");
            obj.put("resultCode", result);
            ApplogUtils.onEvent("vesdk_event_recorder_single_filter", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置单个滤镜,参数为资源目录
     *
     * @param filterResPath
     */
    public int setFilterNew(String filterResPath, float filterIntensity) {
        String filterId = "";
        VEKeyValue param = new VEKeyValue();
        if (!TextUtils.isEmpty(filterResPath)) {
            // The id is derived the same way as in the private setFilter.
            String[] ids = filterResPath.split(File.separator);
            if (ids.length > 0) {
                filterId = ids[ids.length - 1];
            }
        }

        // Clamped into [0, 1] the same way as setFilter, so -0.4 becomes 0 before reaching the
        // delegate.
        filterIntensity = Math.min(1, Math.max(filterIntensity, 0));
        if (filterIntensity < 0) {
            filterIntensity = -1;
        }

        param.add("iesve_verecorder_set_filter_click_idfilter_id", filterId);
        param.add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_filter_click", 1, param);

        int result = mRecorder.setFilterNew(filterResPath, filterIntensity);
        try {
            final JSONObject obj = new JSONObject();
            obj.put("filterId", filterId);
            obj.put("intensity", String.valueOf(filterIntensity));
            obj.put("tag", "setFilterNew");
            obj.put("resultCode", result);
            ApplogUtils.onEvent("vesdk_event_recorder_single_filter", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加双路滤镜参数为资源路径
     *
     * @param filterLeftTargetResPath
     * @param filterRightTargetResPath
     * @param mixProgress              两路滤镜混合百分比
     */
    public void setFilter(String filterLeftTargetResPath, String filterRightTargetResPath, float mixProgress) {
        String filterLeftTargetId = "";
        String filterRightTargetId = "";
        if (!TextUtils.isEmpty(filterLeftTargetResPath)) {
            // Both ids are derived as in setFilter. mixProgress is forwarded without clamping, and
            // only the monitor statistic is sent, with no behavior event.
            String[] ids = filterLeftTargetResPath.split(File.separator);
            if (ids.length > 0) {
                filterLeftTargetId = ids[ids.length - 1];
            }
        }

        if (!TextUtils.isEmpty(filterRightTargetResPath)) {
            String[] ids = filterRightTargetResPath.split(File.separator);
            if (ids.length > 0) {
                filterRightTargetId = ids[ids.length - 1];
            }
        }

        VEKeyValue param = new VEKeyValue();
        param.add("iesve_verecorder_set_filter_slide_left_id", filterLeftTargetId);
        param.add("iesve_verecorder_set_filter_slide_right_id", filterRightTargetId);
        param.add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_filter_slide", 1, param);
        mRecorder.setFilter(filterLeftTargetResPath, filterRightTargetResPath, mixProgress);
    }

    /**
     * 添加双路滤镜参数为资源路径
     *
     * @param filterLeftTargetResPath
     * @param filterRightTargetResPath
     * @param mixProgress              两路滤镜混合百分比
     * @param leftIntensity            左滤镜强度
     * @param rightIntensity           右滤镜强度
     */
    public void setFilterNew(String filterLeftTargetResPath, String filterRightTargetResPath, float mixProgress,
                             float leftIntensity, float rightIntensity) {
        String filterLeftTargetId = "";
        String filterRightTargetId = "";
        VEKeyValue param = new VEKeyValue();

        if (!TextUtils.isEmpty(filterLeftTargetResPath)) {
            String[] ids = filterLeftTargetResPath.split(File.separator);
            if (ids.length > 0) {
                filterLeftTargetId = ids[ids.length - 1];
            }
        }

        if (!TextUtils.isEmpty(filterRightTargetResPath)) {
            String[] ids = filterRightTargetResPath.split(File.separator);
            if (ids.length > 0) {
                filterRightTargetId = ids[ids.length - 1];
            }
        }

        // Intensities are capped at 1 and any negative becomes -1: 1.4 becomes 1, 0.6 stays 0.6,
        // and -0.2 becomes -1. mixProgress is left untouched.
        if (leftIntensity > 1) {
            leftIntensity = 1;
        }
        if (rightIntensity > 1) {
            rightIntensity = 1;
        }
        leftIntensity = leftIntensity < 0 ? -1 : leftIntensity;
        rightIntensity = rightIntensity < 0 ? -1 : rightIntensity;

        param.add("iesve_verecorder_set_filter_slide_left_id", filterLeftTargetId);
        param.add("iesve_verecorder_set_filter_slide_right_id", filterRightTargetId);
        param.add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_filter_slide", 1, param);
        mRecorder.setFilterNew(filterLeftTargetResPath, filterRightTargetResPath, mixProgress,
                leftIntensity, rightIntensity);
    }

    public float getFilterIntensity(String filterResPath) {
        // A null or empty path returns -1.0 without asking the delegate.
        if (TextUtils.isEmpty(filterResPath)) {
            return -1.0f;
        }
        return mRecorder.getFilterIntensity(filterResPath);
    }

    /**
     * @param strComposerNodePath 资源路径
     */
    public int setSkinTone(String strComposerNodePath) {
        // The event stores the result code as a string, unlike the intensity event below, which
        // stores it as a number.
        int ret = mRecorder.setSkinTone(strComposerNodePath);
        try {
            JSONObject obj = new JSONObject();
            obj.put("skinToneResPath", strComposerNodePath);
            obj.put("resultCode", String.valueOf(ret));
            ApplogUtils.onEvent("vesdk_event_recorder_skintone", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置肤色强度
     *
     * @param strength 强度
     */
    public int setSkinToneIntensity(float strength) {
        int ret = mRecorder.setSkinToneIntensity(strength);
        JSONObject obj = new JSONObject();
        try {
            obj.put("intensity", strength);
            obj.put("resultCode", ret);
            ApplogUtils.onEvent("vesdk_event_recorder_skintone_intensity", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取ComposerNodePaths
     */
    public String getComposerNodePaths() {
        // Queries below return whatever the delegate reports for the given resource path and tag.
        return mRecorder.getComposerNodePaths();
    }

    public String getResourceMultiViewTag(String resPath) {
        return mRecorder.getResourceMultiViewTag(resPath);
    }

    public float getComposerNodeValue(String resPath, String composerTag) {
        return mRecorder.getComposerNodeValue(resPath, composerTag);
    }

    public int setComposerMode(int mode, int order) {
        // Mode and order are forwarded unchanged; the node calls that follow pass arrays with an
        // explicit count.
        return mRecorder.setComposerMode(mode, order);
    }

    public int setComposerNodes(String[] resPaths, int valueNum) {
        return mRecorder.setComposerNodes(resPaths, valueNum);
    }

    /**
     * Packs the call into a VEEffectParams of the set-with-tag type, with nodeNum as intValueOne
     * and list copies of paths and tags. Both lists must hold exactly nodeNum entries, or -100 is
     * returned without calling the delegate; for example 2 paths, 1 tag and nodeNum 2 return -100.
     */
    public int setComposerNodesWithTag(String[] resPaths, int nodeNum, String[] tags) {
        VEEffectParams params = new VEEffectParams();
        params.TYPE = VEEffectParams.EFFECT_TYPE_SET_COMPOSER_WITH_TAG;
        params.intValueOne = nodeNum;
        // Arrays.asList on a null array throws NullPointerException here, before the size check.
        params.stringArrayOne = new ArrayList<>(Arrays.asList(resPaths));
        params.stringArrayTwo = new ArrayList<>(Arrays.asList(tags));
        VELogUtil.w(TAG, "setComposerNodesWithTag...");
        if (params.stringArrayOne.size() == nodeNum && params.stringArrayTwo.size() == nodeNum) {
            int ret = mRecorder.setVEEffectParams(params);
            // Only a call that passed the size check is logged, with paths, tags, count and result
            // as strings.
            try {
                JSONObject obj = new JSONObject();
                obj.put("path", resPaths != null ? Arrays.toString(resPaths) : null);
                obj.put("nodeTag", tags != null ? Arrays.toString(tags) : null);
                obj.put("nodeValue", String.valueOf(nodeNum));
                obj.put("resultCode", String.valueOf(ret));
                ApplogUtils.onEvent("vesdk_event_recorder_composer", obj, "behavior");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret;
        }
        VELogUtil.e(TAG, "Nodes size=" + params.stringArrayOne.size() + ", tags size="
                + params.stringArrayTwo.size() + ", but nodeNum=" + nodeNum);
        return -100;
    }

    public int appendComposerNodes(String[] resPaths, int nodeNum) {
        return mRecorder.appendComposerNodes(resPaths, nodeNum);
    }

    /**
     * Same size rule as setComposerNodesWithTag with the append type, but no behavior event.
     */
    public int appendComposerNodesWithTag(String[] resPaths, int nodeNum, String[] tags) {
        VEEffectParams params = new VEEffectParams();
        params.TYPE = VEEffectParams.EFFECT_TYPE_APPEND_COMPOSER_WITH_TAG;
        params.intValueOne = nodeNum;
        params.stringArrayOne = new ArrayList<>(Arrays.asList(resPaths));
        params.stringArrayTwo = new ArrayList<>(Arrays.asList(tags));
        VELogUtil.w(TAG, "appendComposerNodes...");
        if (params.stringArrayOne.size() == nodeNum && params.stringArrayTwo.size() == nodeNum) {
            return mRecorder.setVEEffectParams(params);
        }
        VELogUtil.e(TAG, "Nodes size=" + params.stringArrayOne.size() + ", tags size="
                + params.stringArrayTwo.size() + ", but nodeNum=" + nodeNum);
        return -100;
    }

    /**
     * 单个美型资源、单个滤镜资源的强度，单个值设置
     *
     * @param resPath  资源路径
     * @param tag      tag
     * @param strength 强度
     */
    public int updateComposerNode(String resPath, String tag, float strength) {
        // The single-node update logs path, tag, strength and result as strings after the delegate
        // returns.
        int ret = mRecorder.updateComposerNode(resPath, tag, strength);
        try {
            JSONObject obj = new JSONObject();
            obj.put("path", resPath);
            obj.put("nodeTag", tag);
            obj.put("nodeValue", String.valueOf(strength));
            obj.put("resultCode", String.valueOf(ret));
            ApplogUtils.onEvent("vesdk_event_recorder_composer", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置多个复合资源的强度
     *
     * @param composerNodeNum 要设置的标签数量
     */
    public int updateMultiComposerNodes(int composerNodeNum, String nodePaths[], String tags[], float strengths[]) {
        // Rejects a zero count or arrays of unequal length with -100. The count itself is not
        // compared with the lengths, so count 5 with three arrays of length 2 still reaches the
        // delegate.
        if (composerNodeNum == 0 || nodePaths.length != tags.length || tags.length != strengths.length) {
            return -100;
        }
        return mRecorder.updateMultiComposerNodes(composerNodeNum, nodePaths, tags, strengths);
    }

    /**
     * 移除资源特效标签
     *
     * @param composerNodeNum 移除资源数目
     */
    public int removeComposerNodes(String[] resPaths, int composerNodeNum) {
        // The count is forwarded beside the array, as in the other composer calls.
        return mRecorder.removeComposerNodes(resPaths, composerNodeNum);
    }

    public int replaceComposerNodes(String[] oldResPaths, int oldNodeNum, String[] newResPaths, int newNodeNum) {
        return mRecorder.replaceComposerNodes(oldResPaths, oldNodeNum, newResPaths, newNodeNum);
    }

    public int replaceComposerNodesWithTag(String[] oldResPaths, int oldNodeNum, String[] newResPaths, int newNodeNum,
                                           String[] tags) {
        // The old count goes into intValueOne and the new count into intValueTwo, with old paths,
        // new paths and tags as the three lists. Unlike the set, append and reload forms, there is
        // no size check here.
        VEEffectParams params = new VEEffectParams();
        params.TYPE = VEEffectParams.EFFECT_TYPE_REPLACE_COMPOSER_WITH_TAG;
        params.intValueOne = oldNodeNum;
        params.intValueTwo = newNodeNum;
        params.stringArrayOne = new ArrayList<>(Arrays.asList(oldResPaths));
        params.stringArrayTwo = new ArrayList<>(Arrays.asList(newResPaths));
        params.stringArrayThree = new ArrayList<>(Arrays.asList(tags));
        VELogUtil.w(TAG, "replaceComposerNodes...");
        return mRecorder.setVEEffectParams(params);
    }

    public int reloadComposerNodes(String[] resPaths, int composerNodeNum) {
        return mRecorder.reloadComposerNodes(resPaths, composerNodeNum);
    }

    /**
     * Same rule as setComposerNodesWithTag: both lists must match nodeNum, or -100 is returned.
     */
    public int reloadComposerNodesWithTag(String[] resPaths, int nodeNum, String[] tags) {
        VEEffectParams params = new VEEffectParams();
        params.TYPE = VEEffectParams.EFFECT_TYPE_RELOAD_COMPOSER_WITH_TAG;
        params.intValueOne = nodeNum;
        params.stringArrayOne = new ArrayList<>(Arrays.asList(resPaths));
        params.stringArrayTwo = new ArrayList<>(Arrays.asList(tags));
        VELogUtil.w(TAG, "reloadComposerNodes...");
        if (params.stringArrayOne.size() == nodeNum && params.stringArrayTwo.size() == nodeNum) {
            return mRecorder.setVEEffectParams(params);
        }
        VELogUtil.e(TAG, "Nodes size=" + params.stringArrayOne.size() + ", tags size="
                + params.stringArrayTwo.size() + ", but nodeNum=" + nodeNum);
        return -100;
    }

    public int[] checkComposerNodeExclusion(String resPath, String tag) {
        // A null path or tag returns {-1, 0} without calling the delegate; the three-argument form
        // needs all three non-null.
        if (resPath != null && tag != null) {
            return mRecorder.checkComposerNodeExclusion(resPath, tag);
        }
        return new int[]{-1, 0};
    }

    public int[] checkComposerNodeExclusion(String resPath, String nodeTag, String tag) {
        if (resPath != null && nodeTag != null && tag != null) {
            return mRecorder.checkComposerNodeExclusion(resPath, nodeTag, tag);
        }
        return new int[]{-1, 0};
    }

    /**
     * @param composerResourcePath the combined imag resource path
     * @return
     */
    public int setComposerResourcePath(String composerResourcePath) {
        // The combined resource path is forwarded as given.
        return mRecorder.setComposerResourcePath(composerResourcePath);
    }

    /**
     * 设置水印
     *
     * @param waterMarkParam 水印参数
     */
    public void setWaterMark(final VEWatermarkParam waterMarkParam) {
        // Rotation is reduced modulo 360 in place, which changes the caller's param: 450 becomes
        // 90, and -90 stays -90 because Java's % keeps the dividend's sign.
        int degree = waterMarkParam.rotation;
        degree %= 360;
        waterMarkParam.rotation = degree;
        mRecorder.setWaterMark(waterMarkParam);
    }

    public void enableWaterMark(boolean enable) {
        // Toggles the watermark set above without resending its parameters.
        mRecorder.enableWaterMark(enable);
    }

    /**
     * 获取视频文件地址
     */
    public String[] getRecordedVideoPaths() {
        // The recording queries below return the delegate's current values.
        return mRecorder.getRecordedVideoPaths();
    }

    public int getLastRecordFrameNum() {
        return mRecorder.getLastRecordFrameNum();
    }

    public int getRecordCount() {
        return mRecorder.getRecordCount();
    }

    public long getEndFrameTime() {
        return mRecorder.getEndFrameTime();
    }

    public long getSegmentAudioLength() {
        // Forwards to the delegate's getSegmentAudioUS; the getter name here drops the unit.
        return mRecorder.getSegmentAudioUS();
    }

    public long getSegmentAudioPlayBackTimestamp() {
        return mRecorder.getSegmentAudioPlayBackTimestamp();
    }

    public long getSegmentFrameTimeUS() {
        return mRecorder.getSegmentFrameTimeUS();
    }

    public VEAudioCapture getAudioCapture() {
        // Returns the delegate's audio capture instance.
        return mRecorder.getAudioCapture();
    }

    public boolean swapMainAndPipRenderTarget(boolean swapMainAndPip) {
        // Swaps which target shows the main picture and which the picture-in-picture, as the
        // delegate reports.
        return mRecorder.swapMainAndPipRenderTarget(swapMainAndPip);
    }

    /**
     * 启动画中画
     *
     * @param pipSurface
     * @param width
     * @param height
     * @param bgBitmap
     * @param swapMainAndPip
     * @return
     */
    public boolean addPipRenderTarget(Surface pipSurface, int width, int height, Bitmap bgBitmap, final boolean swapMainAndPip) {
        // The surface, size, background bitmap and swap flag all go to the delegate, which reports
        // success as a boolean.
        return mRecorder.addPipRenderTarget(pipSurface, width, height, bgBitmap, swapMainAndPip);
    }

    public void setPreSavePcmSize(int preSavePcmSize) {
        // The pre-save PCM size is forwarded unchanged.
        mRecorder.setPreSavePcmSize(preSavePcmSize);
    }

    @Deprecated
    public long getAECDelayTimeInMS() {
        // Deprecated; returns 0 without asking the delegate.
        return 0L;
    }

    /**
     * 渲染暂停
     */
    public int pauseRender() {
        // The render controls below pause, release or block rendering in the delegate,
        // synchronously or through a listener.
        return mRecorder.pauseRender();
    }

    /**
     * 释放gpuResource
     */
    public void releaseGPUResourcesAsync(VEListener.VECallListener listener) {
        mRecorder.releaseGPUResourcesAsync(listener);
    }

    /**
     * 释放gpuResource
     */
    public void releaseGPUResources(){
        mRecorder.releaseGPUResources();
    }

    public boolean fetchDistortionInfo(VEDistortionInfoCallback callback) {
        // The callback receives a path and info string, and the boolean reports whether the
        // delegate accepted the request.
        return mRecorder.fetchDistortionInfo(callback);
    }

    /**
     * 停止渲染异步调用接口
     */
    public void pauseRenderAsync(VEListener.VECallListener listener) {
        mRecorder.pauseRenderAsync(listener);
    }

    public void disableRender(boolean disable) {
        mRecorder.disableRender(disable);
    }

    public void preventTextureRender(boolean prevent) {
        mRecorder.preventTextureRender(prevent);
    }

    /**
     * 停止预览
     */
    public void stopCameraPreview() {
        // Camera preview stop and start forward to the delegate; the deprecated start passes no
        // preview object.
        mRecorder.stopCameraPreview();
    }

    /**
     * 开启预览
     */
    @Deprecated
    public void startCameraPreview() {
        mRecorder.startCameraPreview();
    }

    public void startCameraPreview(ICameraPreview cameraPreview) {
        mRecorder.startCameraPreview(cameraPreview);
    }

    public int startPrePlay(final VEPrePlayParams prParams) {
        // The pre-play calls start, pause and stop a preview playback with the given params and
        // report its timestamp.
        return mRecorder.startPrePlay(prParams);
    }

    public int pausePrePlay() {
        return mRecorder.pausePrePlay();
    }

    public int stopPrePlay(VEListener.VECallListener listener) {
        return mRecorder.stopPrePlay(listener);
    }

    public long getPrePlayTimeStamp() {
        return mRecorder.getPrePlayTimeStamp();
    }


    /***
     * 停止预览
    */
    public void stopPreview() {
        // The preview stops below are synchronous, asynchronous with a listener, parallel, or
        // flagged forms of the same delegate call.
        mRecorder.stopPreview();
    }


    /**
     * 停止预览异步调用接口
     *
     * @param listener
     */
    public void stopPreviewAsync(VEListener.VECallListener listener) {
        mRecorder.stopPreviewAsync(listener);
    }

    public int stopPreviewParallel() {
        return mRecorder.stopPreviewParallel();
    }

    public void onPause() {
        VELogUtil.w("VERecorder", "onPause...");
        // Lifecycle hooks log a warning, then forward to the delegate.
        mRecorder.onPause();
    }

    public void onResume() {
        VELogUtil.w("VERecorder", "onResume...");
        mRecorder.onResume();
    }

    /**
     * Both members are null-checked here, and the delegate is destroyed before the resource
     * manager is released.
     */
    public void onDestroy() {
        VELogUtil.w("VERecorder", "onDestroy...");
        if (mRecorder != null) {
            mRecorder.onDestroy();
        }
        if (mResManager != null) {
            mResManager.release();
        }
    }

    public int stopPreview(boolean stopFlag) {
        return mRecorder.stopPreview(stopFlag);
    }

    public void stopPreviewAsync(final VEListener.VECallListener listener, boolean stopFlag) {
        mRecorder.stopPreviewAsync(listener, stopFlag);
    }

    /**
     * 停止渲染
     */
    public void stopRender(boolean stopEGLThread) {
        // stopEGLThread is forwarded to decide whether the render thread also ends.
        mRecorder.stopRender(stopEGLThread);
    }

    public void runTask(Runnable task) {
        // The task is handed to the delegate to run.
        mRecorder.runTask(task);
    }

    public void regFaceInfoCallback(VEFaceInfoCallback callback) {
        // Register, unregister and remove forward to the delegate; unregister takes no argument.
        mRecorder.regFaceInfoCallback(callback);
    }

    public void unregFaceInfoCallback() {
        mRecorder.unRegFaceInfoCallback();
    }

    public void removeFaceInfoCallback(VEFaceInfoCallback callback) {
        mRecorder.removeFaceInfoCallback(callback);
    }

    public boolean suspendGestureRecognizer(VEGestureEvent type, boolean isSuspended) {
        // Gesture suspend and query calls return the delegate's boolean.
        return mRecorder.suspendGestureRecognizer(type, isSuspended);
    }

    public boolean isGestureRegistered(VEGestureEvent type) {
        return mRecorder.isGestureRegistered(type);
    }

    /**
     * slam 检测是否有平面的回调
     *
     * @param listener 监听回调
     */
    public void addSlamDetectListener(VESlamDetectListener listener) {
        // SLAM detect listeners are added and removed one at a time on the delegate.
        mRecorder.addSlamDetectListener(listener);
    }

    /**
     * 清除监听器
     *
     * @param listener 监听器
     */
    public void removeSlamDetectListener(VESlamDetectListener listener) {
        mRecorder.removeSlamDetectListener(listener);
    }

    /**
     * Deprecated adapter: only detectHeight and the three data flags are kept, while enableDetect,
     * detectWidth and filter are dropped.
     */
    @Deprecated
    public int slamDeviceConfig(boolean enableDetect, int detectWidth, boolean detectHeight,
                                boolean useGrey, boolean useCPUData, boolean useGLData, String filter) {
        return slamDeviceConfig(detectHeight, useGrey, useCPUData, useGLData);
    }

    public int slamDeviceConfig(boolean detectHeight, boolean useGrey, boolean useCPUData,
                                boolean useGLData) {
        return mRecorder.slamDeviceConfig(detectHeight, useGrey, useCPUData, useGLData);
    }

    /**
     * slam 接受屏幕点击事件
     *
     * @param x
     * @param y
     */
    @Deprecated
    public int slamProcessTouchEvent(float x, float y) {
        // Deprecated alias of processTouchEvent(x, y).
        return processTouchEvent(x, y);
    }

    /**
     * 屏幕点击事件
     *
     * @param x
     * @param y
     * @return
     */
    public int processTouchEvent(float x, float y) {
        return mRecorder.processTouchEvent(x, y);
    }

    public boolean processTouchEvent(VETouchPointer pointer, int pointerCount) {
        // Needs a pointer with a non-null event and a non-negative count, otherwise returns false.
        // A null pointer throws NullPointerException.
        if (pointer.getEvent() != null && pointerCount >= 0) {
            return mRecorder.processTouchEvent(pointer, pointerCount);
        }
        return false;
    }


    public int slamProcessPanEvent(float startX, float startY, float pointX, float pointY, float v) {
        // The SLAM gesture, text and sensor calls below forward their arguments and return the
        // delegate's code.
        return mRecorder.slamProcessPanEvent(startX, startY, pointX, pointY, v);
    }

    public int slamProcessRotationEvent(float startX, float startY) {
        return mRecorder.slamProcessRotationEvent(startX, startY);
    }

    public int slamProcessScaleEvent(float k, float velocity) {
        return mRecorder.slamProcessScaleEvent(k, velocity);
    }

    public int slamSetInputText(String text, int startPos, int len, String last) {
        return mRecorder.slamSetInputText(text, startPos, len, last);
    }

    public int slamGetTextParagraphContent(OnARTextCallback callback) {
        return mRecorder.slamGetTextParagraphContent(callback);
    }

    /**
     * slam 获取文字长度
     */
    public int slamGetTextLimitCount(OnARTextCallback callback) {
        return mRecorder.slamGetTextLimitCount(callback);
    }

    public int slamNotifyHideKeyBoard(boolean visibile) {
        return mRecorder.slamNotifyHideKeyBoard(visibile);
    }

    /**
     * slam 接受屏幕点击事件
     *
     * @param x
     * @param y
     */
    public int slamProcessTouchEventByType(int eventType, float x, float y, int gestureType) {
        return mRecorder.slamProcessTouchEventByType(eventType, x, y, gestureType);
    }

    public int slamProcessDoubleClickEvent(float x, float y) {
        return mRecorder.slamProcessDoubleClickEvent(x, y);
    }

    /**
     * 加速度数据输入
     */
    public int slamProcessIngestAcc(double x, double y, double z, double deltaTime) {
        // Accelerometer, gyroscope and gravity samples each carry three axes and a time delta,
        // forwarded unchanged.
        return mRecorder.slamProcessIngestAcc(x, y, z, deltaTime);
    }

    /**
     * 陀螺仪数据输入
     */
    public int slamProcessIngestGyr(double x, double y, double z, double deltaTime) {
        return mRecorder.slamProcessIngestGyr(x, y, z, deltaTime);
    }

    /**
     * 重力感应数据输入
     */
    public int slamProcessIngestGra(double x, double y, double z, double deltaTime) {
        return mRecorder.slamProcessIngestGra(x, y, z, deltaTime);
    }

    /**
     * GameRotationVector数据输入
     */
    public int slamProcessIngestOri(double[] values, double deltaTime) {
        // The orientation array is forwarded as is, with its time delta.
        return mRecorder.slamProcessIngestOri(values, deltaTime);
    }

    /**
     * slam 获取图片
     */
    public int slamSetTextBitmapCallback(OnARTextBitmapCallback callback) {
        // Forwards to the delegate's slamGetTextBitmap; the callback builds the layout result for
        // a given text.
        return mRecorder.slamGetTextBitmap(callback);
    }

    /**
     * slam 设置输入语言
     *
     * @param language
     */
    public int slamSetLanguage(String language) {
        return mRecorder.slamSetLanguage(language);
    }

    /**
     * slam 设置贴图(参考图)
     *
     * @param bitmap 参考图
     */
    public int setSlamFace(Bitmap bitmap) {
        // The bitmap, face index and count queries pass straight to the delegate.
        return mRecorder.setSlamFace(bitmap);
    }

    /**
     * slam 选择贴图(参考图)
     */
    public void chooseSlamFace(int id) {
        mRecorder.chooseSlamFace(id);
    }

    /**
     * slam 获取参考图个数
     *
     * @return 个数
     */
    public int getSlamFaceCount() {
        return mRecorder.getSlamFaceCount();
    }

    /**
     * 获取当前状态
     *
     * @return {@link Status}
     */
    public int getRecordStatus() {
        // Returns one of the Status values as reported by the delegate.
        return mRecorder.getRecordStatus();
    }

    @Deprecated
    public boolean setSharedTextureStatus(boolean sharedTextureStatus) {
        // Counts the flag, as a string, in the monitor before forwarding.
        VEKeyValue param = new VEKeyValue();
        param.add("iesve_verecorder_use_sharedtexture", sharedTextureStatus + "");
        param.add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_use_sharedtexture", 1, param);
        return mRecorder.setSharedTextureStatus(sharedTextureStatus);
    }


    /**
     * 获取Recorder使用的渲染View。
     *
     * @return
     */
    public VERenderView getRenderView() {
        // Returns the delegate's render view. setPreviewRatio requires it to be a surface or
        // texture render view.
        return mRecorder.getRenderView();
    }

    /**
     * 输出视频宽高
     */
    @Deprecated
    public void changeVideoOutputSize(int outputWidth, int outputHeight) {
        // Deprecated output-size and render-size changes pass through unchanged.
        mRecorder.changeVideoOutputSize(outputWidth, outputHeight);
    }

    /**
     * 更改渲染尺寸大小
     *
     * @param renderViewSize
     */
    @Deprecated
    public int changeRenderSize(VESize renderViewSize) {
        return mRecorder.changeRenderSize(renderViewSize);
    }


    /**
     * 手动更新相机朝向
     */
    public void updateCameraOrientation() {
        // Asks the delegate to refresh the camera orientation.
        mRecorder.updateCameraOrientation();
    }

    public void enableFaceExtInfo(int enable) {
        // The face-info flag is an int and is forwarded unchanged.
        mRecorder.enableFaceExtInfo(enable);
    }

    public void regHandDetectCallback(int[] handTypes, VEHandDetectCallback callback) {
        // handTypes holds VEHandType ids; the callback receives the detected results as an int
        // array.
        mRecorder.regHandDetectCallback(handTypes, callback);
    }

    public void setHandDetectLowpowerEnable(boolean enable) {
        mRecorder.setHandDetectLowpowerEnable(enable);
    }

    public void unregHandDetecCallback() {
        mRecorder.unRegHandDetectCallback();
    }

    public void regSceneDetectCallback(VESceneDetectCallback callback) {
        // Scene, landmark and hand callbacks are registered and cleared on the delegate.
        mRecorder.regSceneDetectCallback(callback);
    }

    public void unregSceneDetectCallback() {
        mRecorder.unregSceneDetectCallback();
    }

    public void addLandMarkDetectListener(VELandMarkDetectListener listener) {
        mRecorder.addLandMarkDetectListener(listener);
    }

    public void removeLandMarkDetectListener(VELandMarkDetectListener listener) {
        mRecorder.removeLandMarkDetectListener(listener);
    }

    public void clearLandMarkDetectListener() {
        mRecorder.clearLandMarkDetectListener();
    }


    /**
     * 给效果器传递的message
     *
     * @param msg             message类型
     * @param param1_in
     * @param param2_in
     * @param param3_in
     */
    public void sendEffectMsg(
            int msg, long param1_in, long param2_in, String param3_in) {
        // All four message parameters go to the delegate unchanged.
        mRecorder.sendEffectMsg(msg, param1_in, param2_in, param3_in);
    }

    /**
     * 获取EffectHandler以做一些扩展操作
     *
     * @return handler
     */
    public long getEffectHandler() {
        // Returns a raw handle as a long, as the delegate reports it.
        return mRecorder.getEffectHandler();
    }

    public IEffect getEffect() {
        return mRecorder.getEffect();
    }

    public EnigmaResult getEnigmaResult() {
        // Scan results are read from the delegate; enableScan and setScanArea configure the scan
        // first.
        return mRecorder.getEnigmaResult();
    }

    public void enableScan(boolean enable, long mode) {
        mRecorder.enableScan(enable, mode);
    }

    public void setScanArea(float left, float top, float right, float bottom) {
        mRecorder.setScanArea(left, top, right, bottom);
    }

    public VEMapBufferInfo getIntermediatePathFromEffect() {
        // Logs, then returns the delegate's map buffer info.
        VELogUtil.i(TAG, "get intermediate path from effect");
        return mRecorder.getMapBuffer();
    }

    public MediaRecordPresenter getInternalRecorder() {
        // Exposes the delegate's internal presenter.
        return mRecorder.getInternalRecorder();
    }

    public void startShaderZoom(float fZoomFactor) {
        // The zoom calls forward factors and listeners; the listener setters keep the delegate's
        // spelling of the method names.
        mRecorder.startShaderZoom(fZoomFactor);
    }

    public void startZoom(float zoom) {
        mRecorder.startZoom(zoom);
    }

    public void stopZoom() {
        mRecorder.stopZoom();
    }

    public float queryShaderStep() {
        return mRecorder.queryShaderStep();
    }

    public void setShaderZoomListender(VEShaderZoomListener listener) {
        mRecorder.setShaderZoomListener(listener);
    }

    public void setSATZoomLisntener(VESATZoomListener listener) {
        mRecorder.setSATZoomListener(listener);
    }

    public int queryZoomAbility() {
        // Capability value reported by the delegate.
        return mRecorder.queryZoomAbility();
    }

    public void setCameraZoomListener(VECameraZoomListener listener) {
        mRecorder.setCameraZoomListener(listener);
    }

    @Deprecated
    public float getMaxZoom() {
        // Deprecated maximum zoom query.
        return mRecorder.getMaxZoom();
    }

    public ITEVideoController getVideoController() {
        return mRecorder.getVideoController();
    }

    public void enableNewAudioCapture(boolean isAenc) {
        // The audio and timestamp flags below are forwarded unchanged.
        mRecorder.enableNewAudioCapture(isAenc);
    }

    public void enableTimestampCallback(boolean enableTimestampCallback) {
        mRecorder.enableTimestampCallback(enableTimestampCallback);
    }

    public ICameraCapture getCurrentCameraCapture() {
        // May be null. capture(VECaptureRequest) reads flash mode and picture size from it.
        return mRecorder.getCurrentCameraCapture();
    }

    public void startCameraFaceDetect() {
        // Camera face detection starts and stops on the delegate.
        mRecorder.startCameraFaceDetect();
    }

    public void stopCameraFaceDetect() {
        mRecorder.stopCameraFaceDetect();
    }

    public void notifyFollowShotSurfaceChanged(int format, int width, int height, boolean isInit) {
        // The surface format, size and init flag are forwarded for the following-shot surface and
        // the main surface.
        mRecorder.notifyFollowShotSurfaceChanged(format, width, height, isInit);
    }

    public void notifySurfaceChanged(int format, int width, int height, boolean isInit) {
        mRecorder.notifySurfaceChanged(format, width, height, isInit);
    }

    public float getPreviewRenderFps() {
        // The preview statistics below are read from the delegate at call time.
        return mRecorder.getPreviewRenderFps();
    }

    public int getPreviewLagCount() {
        return mRecorder.getPreviewLagCount();
    }

    public int getPreviewLagMaxDuration() {
        return mRecorder.getPreviewLagMaxDuration();
    }

    public int getPreviewLagTotalDuration() {
        return mRecorder.getPreviewLagTotalDuration();
    }

    public int[] getPreviewRenderRect() {
        // May be null. capture(VECaptureRequest) reads indices 2 and 3 as width and height.
        return mRecorder.getPreviewRenderRect();
    }

    public void setClientState(int state) {
        // The client state int is forwarded unchanged.
        mRecorder.setClientState(state);
    }

    /**
     * 卡顿统计获取
     *
     * @see #getRecordLagMaxDuration()
     */
    public int getRecordLagCount() {
        // The record statistics below are read from the delegate at call time.
        return mRecorder.getRecordLagCount();
    }

    public int getRecordLagMaxDuration() {
        return mRecorder.getRecordLagMaxDuration();
    }

    public int getRecordLagTotalDuration() {
        return mRecorder.getRecordLagTotalDuration();
    }

    public double getRecordPreviewFpsStart() {
        return mRecorder.getRecordPreviewFpsStart();
    }

    public double getRecordPreviewFpsEnd() {
        return mRecorder.getRecordPreviewFpsEnd();
    }

    public float getPreviewDropFps() {
        return mRecorder.getPreviewDropFps();
    }

    public float getRecordRenderFps() {
        return mRecorder.getRecordRenderFps();
    }

    public float getRecordWriteFps() {
        return mRecorder.getRecordWriteFps();
    }

    public float getRecordRenderDropFps() {
        return mRecorder.getRecordRenderDropFps();
    }

    public double getRenderFrameTime() {
        return mRecorder.getRenderFrameTime();
    }

    public double getRenderEffectTime() {
        return mRecorder.getRenderEffectTime();
    }

    public void enableLensProcess(int type, boolean enabled) {
        // Enables or disables the lens process for the given type.
        mRecorder.enableLensProcess(type, enabled);
    }

    /**
     * Dispatches on algorithmFlag. Only 27, 21 and 24 are handled; any other flag returns at once
     * without calling the callback.
     */
    public void setLensParams(VEBaseRecorderLensParams params, VERecorderLensCallback callback) {
        switch (params.algorithmFlag) {
            case 27: {
                // For flag 27 the params must be VELumaDetectParams, or the cast throws
                // ClassCastException. They reach the delegate unchanged.
                VELumaDetectParams lumaParams = (VELumaDetectParams) params;
                mRecorder.setLensParams(lumaParams, callback);
                break;
            }
            case 21: {
                VETaintSceneDetectParams taintSceneDetectParams = (VETaintSceneDetectParams) params;
                // Flag 21 needs a downloader set through setModelDownloadInterface; without one
                // the call does nothing. The delegate gets the params only after onSuccess fills
                // in the model path. On error only a log line is written.
                if (mModelDownload == null) {
                    break;
                }
                mModelDownload.downloadModel("lens_taint_scene_detect", "TaintSceneDetectModel", new VEModelDownload.VEModelDownloadCallback() {
                    @Override
                    public void onSuccess(String modelPath) {
                        taintSceneDetectParams.modelPath = modelPath;
                        mRecorder.setLensParams(taintSceneDetectParams, callback);
                    }

                    @Override
                    public void onError(String message) {
                        VELogUtil.e(TAG, "get model path failure!");
                    }
                });
                break;
            }
            case 24: {
                VEAdaptiveSharpenParams adaptiveSharpenParams = (VEAdaptiveSharpenParams) params;
                // For flag 24 each config value overrides its field only when present and of the
                // exact boxed type: Float for amount and over ratio, Integer for power level and
                // both delay counts. For example, an Integer stored under ve_asf_amount is ignored
                // and the caller's amount kept.
                VEConfigCenter.ValuePkt valuePkt = VEConfigCenter.getInstance().getValue("ve_asf_amount");
                if (valuePkt != null && valuePkt.getValue() != null && (valuePkt.getValue() instanceof Float)) {
                    adaptiveSharpenParams.amount = (Float) valuePkt.getValue();
                }
                valuePkt = VEConfigCenter.getInstance().getValue("ve_asf_over_ratio");
                if (valuePkt != null && valuePkt.getValue() != null && (valuePkt.getValue() instanceof Float)) {
                    adaptiveSharpenParams.overRatio = (Float) valuePkt.getValue();
                }
                valuePkt = VEConfigCenter.getInstance().getValue("ve_asf_gpu_power_level");
                if (valuePkt != null && valuePkt.getValue() != null && (valuePkt.getValue() instanceof Integer)) {
                    adaptiveSharpenParams.powerLevelPara = (Integer) valuePkt.getValue();
                    VELogUtil.i(TAG, "powerLevelPara: " + valuePkt.getValue());
                }
                valuePkt = VEConfigCenter.getInstance().getValue("ve_asf_init_delay_frame_cnt");
                if (valuePkt != null && valuePkt.getValue() != null && (valuePkt.getValue() instanceof Integer)) {
                    adaptiveSharpenParams.initDelayFrameCnt = (Integer) valuePkt.getValue();
                    VELogUtil.i(TAG, "initDelayFrameCnt: " + valuePkt.getValue());
                }
                valuePkt = VEConfigCenter.getInstance().getValue("ve_asf_process_delay_frame_cnt");
                if (valuePkt != null && valuePkt.getValue() != null && (valuePkt.getValue() instanceof Integer)) {
                    adaptiveSharpenParams.processDelayFrameCnt = (Integer) valuePkt.getValue();
                }
                // params is the same object as adaptiveSharpenParams, so the config overrides
                // above reach the delegate.
                mRecorder.setLensParams(params, callback);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Set by setModelDownloadInterface and read only by the flag 21 branch of setLensParams.
     */
    public VEModelDownload.IModelDownload mModelDownload = null;

    /**
     * Returns 0; a null downloader is stored as well and turns the flag 21 path into a no-op.
     */
    public int setModelDownloadInterface(VEModelDownload.IModelDownload modelDownload) {
        mModelDownload = modelDownload;
        return 0;
    }

    public void regSmartBeautyCallback(VESmartBeautyCallback callback) {
        // Smart beauty callbacks and the enable flag go to the delegate.
        mRecorder.regSmartBeautyCallback(callback);
    }

    public void unRegSmartBeautyCallback() {
        mRecorder.unRegSmartBeautyCallback();
    }

    public void enableSmartBeauty(boolean enable) {
        mRecorder.enableSmartBeauty(enable);
    }

    public void updateAlgorithmRuntimeParam(VEAlgorithmRuntimeParamKey key, float value) {
        // Sends key.getValue() rather than the enum itself.
        mRecorder.updateAlgorithmRuntimeParam(key.getValue(), value);
    }

    public int setAlgorithmPreConfig(int algorithmType, int config) {
        // Algorithm type and config are forwarded; the init calls below hand each detect extension
        // param to the delegate.
        return mRecorder.setAlgorithmPreConfig(algorithmType, config);
    }

    public void initFaceDetectExtParam(VEFaceDetectExtParam extParam) {
        mRecorder.initFaceDetectExtParam(extParam);
    }

    public void initFaceBeautyDetectExtParam(VEFaceBeautyDetectExtParam extParam) {
        mRecorder.initFaceBeautyDetectExtParam(extParam);
    }

    public void initFaceBeautifyDetectExtParam(VEFaceBeautifyDetectExtParam extParam) {
        mRecorder.initFaceBeautifyDetectExtParam(extParam);
    }

    public void initHandDetectExtParam(VEHandDetectExtParam extParam) {
        mRecorder.initHandDetectExtParam(extParam);
    }

    public void initHDRNetDetectExtParam(VEHDRNetDetectExtParam extParam) {
        mRecorder.initHDRNetDetectExtParam(extParam);
    }

    public void regEffectAlgorithmCallback(VEEffectAlgorithmCallback callback) {
        // Algorithm, effect message, skeleton and effect-param callbacks below are registered with
        // the delegate.
        mRecorder.regEffectAlgorithmCallback(callback);
    }

    public void unregEffectAlgorithmCallback() {
        mRecorder.unregEffectAlgorithmCallback();
    }

    public void setEffectMessageListener(MessageCenter.a listener) {
        mRecorder.setEffectMessageListener(listener);
    }

    public void regSkeletonDetectCallback(VESkeletonDetectCallback callback) {
        mRecorder.regSkeletonDetectCallback(callback);
    }

    public void unRegSkeletonDetectCallback() {
        mRecorder.unRegSkeletonDetectCallback();
    }

    public void enableSkeletonDetect(boolean enabled) {
        mRecorder.enableSkeletonDetect(enabled);
    }

    public void registerCherEffectParamCallback(VECherEffectParamCallback callback) {
        mRecorder.registerCherEffectParamCallback(callback);
    }

    public void recoverCherEffect(VECherEffectParam cherEffectParam) {
        mRecorder.recoverCherEffect(cherEffectParam);
    }

    public int switchCameraMode(int mode) {
        // The mode int is forwarded, and the delegate's code is returned.
        return mRecorder.switchCameraMode(mode);
    }

    /*
     * @brief 求出输入宽和高进行对齐的尺寸
     */
    public int alignTo(int size, int blockSize, int maxSize, int minSize) {
        // The size, block and bounds are forwarded, and the delegate computes the aligned size.
        return mRecorder.alignTo(size, blockSize, maxSize, minSize);
    }

    public void setOnErrorListener(final VECommonCallback callback) {
        // Error, info and common callbacks are each set on the delegate.
        mRecorder.setOnErrorListener(callback);
    }

    public void setOnInfoListener(final VECommonCallback callback) {
        mRecorder.setOnInfoListener(callback);
    }

    public void setCommonCallback(final VECommonCallback callback) {
        mRecorder.setCommonCallback(callback);
    }

    /**
     * 音量检测
     */
    public void enableVolumeDetect(boolean isOpenVolumeDetect) {
        // The volume and voice detection settings below are forwarded unchanged.
        mRecorder.enableVolumeDetect(isOpenVolumeDetect);
    }

    public void setVoiceActivityDetection(VEListener.VEVoiceActivityDetectionCallback callback) {
        mRecorder.setVoiceActivityDetectCallback(callback);
    }

    public void setAudioRecordStateCallback(VEListener.VEAudioRecordStateCallback callback) {
        mRecorder.setAudioRecordStateCallback(callback);
    }

    public void setAudioRecorderStateListener(VEListener.VEAudioRecorderStateListener listener) {
        mRecorder.setAudioRecorderStateListener(listener);
    }

    public void setVolume(VEVolumeParam volumeParam) {
        mRecorder.setVolume(volumeParam);
    }

    public void setExternalFaceMakeupOpacity(final String path, final float maleOpacity, final float femaleOpacity) {
        // Logs the path and both opacities before forwarding.
        VELogUtil.i(TAG, "setExternalFaceMakeupOpacity: path " + path + ", male " + maleOpacity + ", female " + femaleOpacity);
        mRecorder.setExternalFaceMakeupOpacity(path, maleOpacity, femaleOpacity);
    }

    public int setEnableEarBack(boolean enable) {
        // Ear-back monitoring toggle; the delegate's code is returned.
        return mRecorder.setEnableEarBack(enable);
    }

    /*
     * 消除回声
     * @Param  enable   Bool值
     * return 0 success,other negative values are error codes
     * */
    public int setEnableAEC(boolean enable, String path) {
        return mRecorder.setEnableAEC(enable, path);
    }

    public int setEnableAEC(boolean enable) {
        // Passes a null path to the two-argument form.
        return setEnableAEC(enable, null);
    }

    public int setEnableLoudness(boolean enable, int mode) {

        // Enable flag and mode are forwarded together.
        return mRecorder.setEnableLoudness(enable, mode);
    }


    public float[] getAECSuggestVolume() {
        // Returns the delegate's suggested volumes as an array.
        return mRecorder.getAECSuggestVolume();
    }

    public void enableEffectAmazing(boolean enable) {
        mRecorder.enableEffectAmazing(enable);
    }

    public void setForceAlgorithmExecuteCount(int number) {
        // The count is forwarded without checks.
        mRecorder.setForceAlgorithmExecuteCount(number);
    }

    public void setPaddingBottomInRatio34(float paddingBottom) {
        // Values outside [0, 0.25] return without a log: 0.3 and -0.1 are dropped, while 0 and
        // 0.25 pass.
        if (paddingBottom < 0 || paddingBottom > 0.25) {
            return;
        }
        mRecorder.setPaddingBottomInRatio34(paddingBottom);
    }

    public void chooseAreaFromRatio34(float position) {
        // Same [0, 0.25] range as the padding setter above.
        if (position < 0 || position > 0.25) {
            return;
        }
        mRecorder.chooseAreaFromRatio34(position);
    }

    public void enableEffect(boolean enableEffect) {
        // The effect, PBO, test-mode and prop-track flags below are forwarded unchanged.
        mRecorder.enableEffect(enableEffect);
    }

    public void enablePBO(boolean enablePBO) {
        mRecorder.enablePBO(enablePBO);
    }

    public void enablePictureTestMode(boolean enable) {
        mRecorder.enablePictureTestMode(enable);
    }

    public void enableGetPropTrack(boolean enable) {
        mRecorder.enableGetPropTrack(enable);
    }

    public void setAudioVolumeDetectCallback(VEListener.VEAudioRecordVolumeCallback callback) {
        // Forwards to the delegate's setAudioRecordVolumeDetectCallback.
        mRecorder.setAudioRecordVolumeDetectCallback(callback);
    }

    public void setAlgorithmChangeMsgEnable(int algorithmFlag, boolean enable) {
        mRecorder.setAlgorithmChangeMsgEnable(algorithmFlag, enable);
    }

    @Deprecated
    public void enableRecordingMp4(boolean enableRecordingMp4) {
        VELogUtil.i(TAG, "enableRecordingMp4... enable: " + enableRecordingMp4);
        // Deprecated; logs the flag before forwarding.
        mRecorder.enableRecordingMp4(enableRecordingMp4);
    }

    public void setRecorderPreviewListener(VEListener.VERecorderPreviewListener listener) {
        mRecorder.setRecorderPreviewListener(listener);
    }

    public void enableSceneRecognition(boolean isOpened) {
        VELogUtil.i(TAG, "enableSceneRecognition:" + isOpened);
        // The recognition toggles log their flag, then forward it.
        mRecorder.enableSceneRecognition(isOpened);
    }

    public void enableStickerRecognition(boolean isOpened) {
        VELogUtil.i(TAG, "enableExpressDetect:" + isOpened);
        mRecorder.enableStickerRecognition(isOpened);
    }

    public void setLargeMattingModelEnable(boolean enable) {
        mRecorder.setLargeMattingModelEnable(enable);
    }


    public void setCameraClose(boolean close) {
        mRecorder.setCameraClose(close);
    }

    public void enableFaceBeautifyDetect(@VEFaceBeautifyDetectExtParam.BeautifyPlace int op) {
        // op must be one of the BeautifyPlace values.
        mRecorder.enableFaceBeautifyDetect(op);
    }

    public int setEffectMaxMemoryCache(int size) {
        VELogUtil.w("VERecorder", "setEffectMaxMemoryCache size:" + size);
        // A negative size returns -100 without calling the delegate. A non-zero delegate result is
        // logged as an error and returned.
        if (size < 0) {
            return -100;
        }
        int result = mRecorder.setEffectMaxMemoryCache(size);
        if (result != 0) {
            VELogUtil.e("VERecorder", "setEffectMaxMemoryCache failed, ret = " + result);
        }
        return result;
    }

    public void setEffectBgmEnable(boolean enable) {
        // The effect audio and SLAM calls below pass their flags and times to the delegate.
        mRecorder.setEffectBgmEnable(enable);
    }

    public void setEffectSlamEnable(boolean enable) {
        mRecorder.setEffectSlamEnable(enable);
    }

    public void handleEffectAudio(boolean pause, long time) {
        mRecorder.handleEffectAudio(pause, time);
    }

    public void handleEffectAudioPlay(boolean play) {
        mRecorder.handleEffectAudioPlay(play);
    }

    public void setStickerRequestCallback(IStickerRequestCallback callback) {
        mRecorder.setStickerRequestCallback(callback);
    }

    public int animateImageToPreview(String effectPath, String imagePath) {
        // A null imagePath is rejected with -100, while an empty string is passed on, as the log
        // text suggests for cancelling.
        if (imagePath == null) {
            VELogUtil.e(TAG,
                    "Illegal argument. imagePath can't be null. Consider using empty string to cancel.");
            return -100;
        }
        return mRecorder.animateImageToPreview(effectPath, imagePath);
    }

    public int animateImagesToPreview(List<String> imagePaths, List<VEFrame> frames) {
        // Paths and frames are forwarded together as lists.
        return mRecorder.animateImagesToPreview(imagePaths, frames);
    }

    public void setRenderCacheString(String key, String value) {
        // The render cache setters store a string or a texture path under a key.
        mRecorder.setRenderCacheString(key, value);
    }

    public void setRenderCacheTexture(String key, String path) {
        mRecorder.setRenderCacheTexture(key, path);
    }

    public void setSafeArea(int count, VESafeAreaParams[] safeAreaParams) {
        // The count is forwarded beside the array; no length check is made.
        mRecorder.setSafeArea(count, safeAreaParams);
    }

    /**
     * 设置预览比例
     */
    public void setPreviewRatio(VEPreviewRadio previewRadio, VESize previewSize, VESize outputSize, VESize viewSize, int optFlag, Context context) {
        // Used by the surfaceChanged callback below to report how long the ratio switch took.
        long setPreviewRatioStartTime = System.currentTimeMillis();
        // The screen size is the default. A full-ratio request with a view size uses the view size
        // instead.
        int sDisplayWidth = VEScreenUtils.getScreenWidth(context);
        int sDisplayHeight = VEScreenUtils.getScreenHeight(context);

        if (viewSize != null && previewRadio == VEPreviewRadio.RADIO_FULL) {
            sDisplayWidth = viewSize.width;
            sDisplayHeight = viewSize.height;
        }

        // An exact 9:16 display treats full and 9:16 as one mode, both for the request and the
        // stored mode. Example: 1080x1920 gives 1080*16 = 17280 = 1920*9.
        if (sDisplayWidth * 16 == sDisplayHeight * 9) {
            if (previewRadio == VEPreviewRadio.RADIO_FULL) {
                previewRadio = VEPreviewRadio.RADIO_9_16;
            }
            if (mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_FULL.ordinal()) {
                mRecorder.mPreviewRadioMode = VEPreviewRadio.RADIO_9_16.ordinal();
            }
        }
        // 输出宽度最大限制
        int maxWidth = 720;
        // 比例未变时，只在渲染视图尺寸变化时继续处理
        if (previewRadio.ordinal() == mRecorder.mPreviewRadioMode && mRecorder.mCameraSettings != null) {
            // Same ratio after init: the method returns before touching the layout when there is
            // no view size, no stored view size, or an equal one. Only a new view size goes on,
            // marked as changed so the environment is not rebuilt.
            if (viewSize == null) {
                return;
            }
            if (mRecorder.mRenderViewSize == null || viewSize.equals(mRecorder.mRenderViewSize)) {
                return;
            }
            mRecorder.mRenderViewSize = viewSize;
            mRecorder.mRenderViewSizeChanged = true;
            VELogUtil.i(TAG, "setPreviewRatio: View size will be changed to " + viewSize.toString());
        }

        // The output defaults to a new size copied from the preview size, so previewSize must be
        // non-null whenever outputSize is null.
        VESize finalOutputSize = outputSize != null ? outputSize : new VESize(previewSize.width, previewSize.height);
        // A rebuild is wanted when either the stored or the requested ratio is 9:16 or full.
        boolean isHasInitEnvironment = mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_9_16.ordinal()
                || previewRadio == VEPreviewRadio.RADIO_9_16
                || mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_FULL.ordinal()
                || previewRadio == VEPreviewRadio.RADIO_FULL;

        // With optFull916WithNoInitEnvironmet set, a switch between full and 9:16 in either
        // direction skips the rebuild; other cases keep the value above. Example: optFlag 4 with
        // stored full and requested 9:16 gives false.
        isHasInitEnvironment = (optFlag & VEPreviewRadioOptimizeFlag.optFull916WithNoInitEnvironmet) != 0
                && (mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_FULL.ordinal()
                && previewRadio == VEPreviewRadio.RADIO_9_16 ||
                        mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_9_16.ordinal()
                && previewRadio == VEPreviewRadio.RADIO_FULL)
                ? false
                : isHasInitEnvironment;


        // A view-size change always skips the rebuild and is handled by the relayout further down.
        if (mRecorder.mRenderViewSizeChanged) {
            isHasInitEnvironment = false;
        }
        View realRenderView;
        // Only surface and texture render views are supported. Any other kind throws
        // AndroidRuntimeException, which happens after the early returns above.
        if (mRecorder.getRenderView() instanceof VERenderSurfaceView) {
            realRenderView = ((VERenderSurfaceView) mRecorder.getRenderView()).getSurfaceView();
        } else if (mRecorder.getRenderView() instanceof VERenderTextureView) {
            realRenderView = ((VERenderTextureView) mRecorder.getRenderView()).getTextureView();
        } else {
            throw new AndroidRuntimeException("renderView not support!");
        }

        float rateFactorWidthBittHeight;
        switch (previewRadio.ordinal()) {
            // The width/height factor is 0.5625. A preview size not exactly 9:16 returns with an
            // error log before any layout change.
            case 0: {
                // RADIO_9_16
                rateFactorWidthBittHeight = 9 * 1.0f / 16;
                if (previewSize != null && previewSize.width * 16 != previewSize.height * 9) {
                    VELogUtil.e(TAG, "previewSize is not fit with PREVIEW_RADIO!");
                    return;
                }
                realRenderView.getLayoutParams().width = sDisplayWidth;
                // opt916ArbitrarilyViewRadio sets height -1, which is MATCH_PARENT in Android
                // layout params. Otherwise height is width*16/9, so 1080 gives 1920.
                if ((optFlag & VEPreviewRadioOptimizeFlag.opt916ArbitrarilyViewRadio) != 0) {
                    realRenderView.getLayoutParams().height = -1;
                } else {
                    realRenderView.getLayoutParams().height = (int) (sDisplayWidth / 9.0f * 16);
                }
            }
            break;
            // Ordinals 1, 2 and 4 share the 3:4 layout: height is width*4/3, so 1080 gives 1440. A
            // preview size that is not 3:4 returns early.
            case 1:
            case 2:
            case 4: {
                // 3:4 布局
                rateFactorWidthBittHeight = 3.0f / 4;
                if (previewSize != null && previewSize.width * 4 != previewSize.height * 3) {
                    VELogUtil.e(TAG, "previewSize is not fit with PREVIEW_RADIO!");
                    return;
                }

                realRenderView.getLayoutParams().width = sDisplayWidth;
                realRenderView.getLayoutParams().height = (int) (sDisplayWidth / 3.0f * 4);
            }
            break;
            // The factor is the display aspect, for example 1080/2340 ≈ 0.4615. Height is the
            // display height when a view size was given, otherwise MATCH_PARENT.
            case 3: {
                // RADIO_FULL
                rateFactorWidthBittHeight = sDisplayWidth * 1.0f / sDisplayHeight;
                realRenderView.getLayoutParams().width = sDisplayWidth;
                realRenderView.getLayoutParams().height = viewSize != null ? sDisplayHeight : -1;
            }
            break;
            default:
                // Any other ordinal uses factor 1 and leaves the layout unchanged.
                rateFactorWidthBittHeight = 1;
                break;
        }
        // These adjustments apply only when the caller gave no output size. 1:1 and round ratios
        // make height equal to width. optMemoryOptimize caps width at 720, or at the view width
        // when that is smaller, keeping the ratio; 1080x1440 on a 1080-wide view becomes 720x960.
        if (outputSize == null) {
            if (previewRadio == VEPreviewRadio.RADIO_1_1
                    || previewRadio == VEPreviewRadio.RADIO_ROUND) {
                finalOutputSize.height = finalOutputSize.width;
            }
            if ((optFlag & VEPreviewRadioOptimizeFlag.optMemoryOptimize) != 0) {
                if (finalOutputSize.width >= maxWidth) {
                    float radio = finalOutputSize.height * 1.0f / finalOutputSize.width;
                    finalOutputSize.width = mRecorder.getRenderView().getWidth() >= maxWidth ? maxWidth : mRecorder.getRenderView().getWidth();
                    finalOutputSize.height = (int) (finalOutputSize.width * radio);
                }
            }
        }
        // Without camera settings on the delegate there is no rebuild, whatever was decided above.
        isHasInitEnvironment = mRecorder.mCameraSettings == null ? false : isHasInitEnvironment;
        // Rebuild path: the delegate gets the new ratio, factor, preview and output sizes, and a
        // one-shot surface callback is registered. Preview is then stopped asynchronously and the
        // view relaid out. The callback is added before the stop so the surface change after the
        // relayout restarts preview.
        if (isHasInitEnvironment) {
            boolean firstFrameHasEffect = (optFlag & VEPreviewRadioOptimizeFlag.optFirstFrameHasEffect) != 0;
            if (firstFrameHasEffect) {
                // The first-frame effect flag is only set here, never cleared.
                mRecorder.forceFirstFrameHasEffect(true);
            }
            mRecorder.setPreviewRatio(previewRadio.ordinal(), rateFactorWidthBittHeight, previewSize, finalOutputSize);
            mRecorder.getRenderView().addSurfaceCallback(new com.ss.android.vesdk.render.VESurfaceCallback() {
                @Override
                public void preSurfaceCreated() {

                }

                @Override
                public void surfaceCreated(Surface surface) {
                }

                @Override
                public void surfaceChanged(Surface surface, int previewIndex, final int w, final int h) {
                    mRecorder.startPreviewAsync(surface, new VEListener.VECallListener() {
                        @Override
                        public void onDone(int res) {
                            // Reports the time from entering setPreviewRatio to the preview
                            // restart.
                            TEMonitor.perfLong(0, "te_record_preview_radio_switch_time", System.currentTimeMillis() - setPreviewRatioStartTime);
                        }
                    });
                    // Removing itself keeps later surface changes from restarting preview again.
                    mRecorder.getRenderView().removeSurfaceCallback(this);
                }

                @Override
                public void surfaceDestroyed(Surface surface) {

                }

                @Override
                public void afterSurfaceDestroyed() {

                }
            });
            final View finalRealRenderView = realRenderView;
            mRecorder.stopPreviewAsync(new VEListener.VECallListener() {
                @Override
                public void onDone(int res) {
                    // post runs requestLayout on the view's UI thread, wherever onDone was called
                    // from.
                    finalRealRenderView.post(new Runnable() {
                        @Override
                        public void run() {
                            finalRealRenderView.requestLayout();
                        }
                    });
                }
            });
        } else {
            // No-rebuild path: the view is relaid out for a full/9:16 switch or a view-size
            // change. The delegate gets the ratio with factor 0 and no preview size, except when
            // only the view size changed. The change flag is then cleared.
            if (mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_9_16.ordinal()
                    && previewRadio == VEPreviewRadio.RADIO_FULL
                    || (mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_FULL.ordinal()
                    && previewRadio == VEPreviewRadio.RADIO_9_16)
                    || mRecorder.mRenderViewSizeChanged) {
                realRenderView.requestLayout();
            }
            if (!mRecorder.mRenderViewSizeChanged) {
                mRecorder.setPreviewRatio(previewRadio.ordinal(), 0, null, finalOutputSize);
            }
            mRecorder.mRenderViewSizeChanged = false;
        }
        // The stored mode is updated on both paths, but not on the early returns above.
        mRecorder.mPreviewRadioMode = previewRadio.ordinal();
    }

    public void setPreviewRadioListener(VEPreviewRadioListener previewRadioListener) {
        mRecorder.setPreviewRadioListener(previewRadioListener);
    }

    public void deleteLastFrag(final VEListener.VECallListener listener) {
        // The fragment calls below delete the last, all, or a numbered segment through the
        // delegate.
        mRecorder.deleteLastFrag(listener);
    }

    public void clearAllFrags() throws VEException {
        mRecorder.clearAllFrags();
    }

    /**
     * 删除最后一段视频片段
     */
    public void deleteLastFrag() throws VEException {
        mRecorder.deleteLastFrag();
    }

    public int tryRestore(String codecName, int srcAudio, int srcVideo, int frames, int duration) {
        // The restore overloads rebuild state from counts or a time-speed list, synchronously or
        // with a listener.
        return mRecorder.tryRestore(codecName, srcAudio, srcVideo, frames, duration);
    }

    public void tryRestoreAsync(List<VETimeSpeedModel> timeList, String codecName, int srcAudio, int srcVideo, VEListener.VECallListener listener) {
        mRecorder.tryRestoreAsync(timeList, codecName, srcAudio, srcVideo, listener);
    }

    public int tryRestore(List<VETimeSpeedModel> timeList, String codecName, int srcAudio, int srcVideo) {
        return mRecorder.tryRestore(timeList, codecName, srcAudio, srcVideo);
    }

    /**
     * 删除指定序号的视频片段
     *
     * @param num 需要删除的序号
     */
    public int deleteFrag(int num) {
        return mRecorder.deleteFrag(num);
    }


    public int resetResManager(VERecorderResManager recorderResManager) {
        // The new manager is kept only when the delegate accepts it with 0; on failure the old one
        // stays in use.
        int retCode = mRecorder.changeResManager(recorderResManager);
        if (retCode == 0) {
            mResManager = recorderResManager;
        }
        return retCode;
    }

    @Deprecated
    public int switchEffect(String effectPath) {
        // Chains to the four-argument form with position 0, user id 0 and no reload.
        return switchEffect(effectPath, 0, 0, false);
    }

    @Deprecated
    public int switchEffect(String path, int position, int userId, boolean needReload) {
        // position becomes stickerId, userId becomes reqId, and the tag is empty; needReload is
        // not passed on.
        return switchEffectWithTag(path, position, userId, "");
    }

    /**
     * 切换特效
     *
     * @param effectPath 特效路径
     * @param reqId      请求的序号
     * @param needReload 是否需要重新拉起
     */
    @Deprecated
    public int switchEffectWithTag(String effectPath, int stickerId, int reqId, boolean needReload, String stickerTag) {
        // Builds a VEEffectFilterParam that loads resources synchronously and carries the reload
        // flag.
        VEEffectFilterParam param = new VEEffectFilterParam();
        param.effectPath = effectPath;
        param.stickerId = stickerId;
        param.reqId = reqId;
        param.stickerTag = stickerTag;
        param.needReload = needReload;
        param.isSyncLoadResource = true;
        return switchEffect(param);
    }

    /**
     * 切换特效
     *
     * @param effectPath 特效路径
     * @param reqId      请求的序号
     */
    @Deprecated
    public int switchEffectWithTagSync(String effectPath, int stickerId, int reqId, String stickerTag, String composerTags[], float composerValues[]) {
        // Synchronous form that also carries composer tags and values in the param.
        VEEffectFilterParam param = new VEEffectFilterParam();
        param.effectPath = effectPath;
        param.stickerId = stickerId;
        param.reqId = reqId;
        param.stickerTag = stickerTag;
        param.composerTags = composerTags;
        param.composerValues = composerValues;
        param.isSyncLoadResource = true;
        return switchEffect(param);
    }

    @Deprecated
    public int switchEffectWithTag(String effectPath, int stickerId, int reqId, String stickerTag) {
        // Leaves isSyncLoadResource at the param's default, unlike the two forms above.
        VEEffectFilterParam param = new VEEffectFilterParam();
        param.effectPath = effectPath;
        param.stickerId = stickerId;
        param.reqId = reqId;
        param.stickerTag = stickerTag;
        return switchEffect(param);
    }

    public int switchEffect(VEEffectFilterParam param) {
        // Every switchEffect variant ends here with a filled VEEffectFilterParam.
        return mRecorder.switchEffect(param);
    }

    /**
     * 暂停主effect音频播放
     */
    public void pauseEffectAudio(boolean isPause) {
        mRecorder.pauseEffectAudio(isPause);
    }

    @Deprecated
    public void pauseSlamAudio(boolean isPause) {
        // Deprecated alias of pauseEffectAudio.
        pauseEffectAudio(isPause);
    }

    public void updateRotation(float x, float y, float z) {
        // Rotation angles and detect interval are forwarded unchanged.
        mRecorder.updateRotation(x, y, z);
    }

    public void setDetectInterval(int interval) {
        mRecorder.setDetectInterval(interval);
    }


    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setDetectListener(DetectListener listener, int interval) {
        if (mRecorder != null) {
            // Checks the delegate for null, so it can be called after the delegate is gone.
            mRecorder.setDetectListener(listener, interval);
        }
    }

    /**
     * 获取麦克风状态，recorder为空时返回0
     */
    public int getMicState() {
        if (mRecorder == null) {
            return 0;
        }
        return mRecorder.getMicState();
    }

    public void setRecorderStateListener(VEListener.VERecorderStateListener status) {
        // The state listener is forwarded unchanged.
        mRecorder.setRecorderStateListener(status);
    }

    /**
     * Deprecated adapter: open success and failure are forwarded to the old listener, while error
     * and info events are dropped.
     */
    @Deprecated
    public void setCameraStateListener(final VEListener.VECameraStateListener listener) {
        if (listener == null) {
            mRecorder.setCameraStateListener(null);
        }
        mRecorder.setCameraStateListener(new VEListener.VECameraStateExtListener() {
            @Override
            public void cameraOpenFailed(int ret) {
                if (listener != null) {
                    listener.cameraOpenFailed(ret);
                }
            }

            @Override
            public void cameraOpenSuccess() {
                if (listener != null) {
                    listener.cameraOpenSuccess();
                }
            }

            @Override
            public void onError(int ret, String msg) {
            }

            @Override
            public void onInfo(int infoType, int ext, String msg) {
            }
        });
    }

    public void setCameraStateListener(VEListener.VECameraStateExtListener listener) {
        // The extended listener is set on the delegate without wrapping.
        mRecorder.setCameraStateListener(listener);
    }


    public void setPreviewRotation(int rotation) {
        // Reduced modulo 360 while keeping its sign, so 450 becomes 90 and -90 stays -90.
        rotation = rotation % 360;
        mRecorder.setPreviewRotation(rotation);
    }

    public void setVideoEncodeRotation(VERotation rotation) {
        // The ordinal times 90 gives degrees; Rotation_270 has ordinal 3 and sends 270.
        mRecorder.setVideoEncodeRotation(rotation.ordinal() * 90);
    }

    /**
     * change video encode settings
     */
    public void changeVideoEncodeSettings(VEVideoEncodeSettings veVideoEncodeSettings) {
        // New encode settings are handed to the delegate.
        mRecorder.changeVideoEncodeSettings(veVideoEncodeSettings);
    }

    public void changeSurface(Surface surface) {
        mRecorder.changeSurface(surface);
    }

    public void setTorch(boolean state) {
        // Forwards to the delegate's switchTorch.
        mRecorder.switchTorch(state);
    }

    public void enableRecordFlip(boolean enable) {
        mRecorder.enableRecordFlip(enable);
    }

    @Deprecated
    public void setOnFrameAvailableListener(final OnFrameAvailableListener listener) {
        // A null listener clears the delegate's listener. Otherwise it is wrapped in an adapter
        // that asks for RGBA8 texture frames.
        setOnFrameAvailableListenerExt(listener == null ? null : new OnFrameAvailableListenerExt() {
            @Override
            public void OnFrameAvailable(VEFrame frame) {
                if (listener == null) {
                    return;
                }
                // Only RGBA8 frames are unpacked as TextureFrame. A null or other frame yields a
                // call with a null context and zeros.
                if (frame != null && frame.getFormat() == VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8) {
                    VEFrame.TextureFrame textureFrame = (VEFrame.TextureFrame) frame.getFrame();
                    listener.OnFrameAvailable(textureFrame.getContext(), textureFrame.getTexID(),
                            OnFrameAvailableListener.FORMAT_TEXTURE_2D, frame.getWidth(),
                            frame.getHeight(), frame.getTimeStamp());
                } else {
                    listener.OnFrameAvailable(null, 0, OnFrameAvailableListener.FORMAT_TEXTURE_2D, 0, 0, 0L);
                }
            }

            @Override
            public OnFrameAvailableListenerExt.Config config() {
                OnFrameAvailableListenerExt.Config config = new OnFrameAvailableListenerExt.Config();
                config.format = VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8;
                // shouldFrameRendered is read from the listener each time config() runs, so it can
                // change between frames.
                config.shouldFrameRendered = listener != null && listener.shouldFrameRendered();
                return config;
            }
        });
    }

    @Deprecated
    public void setOnFrameAvailableListener(final OnFrameAvailableListenerNew listener) {
        setOnFrameAvailableListenerExt(listener == null ? null : new OnFrameAvailableListenerExt() {
            @Override
            public void OnFrameAvailable(VEFrame frame) {
                if (listener == null) {
                    return;
                }
                if (frame != null && frame.getFormat() == VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8) {
                    VEFrame.TextureFrame textureFrame = (VEFrame.TextureFrame) frame.getFrame();
                    EGLContext context = textureFrame.getContext();
                    int texID = textureFrame.getTexID();
                    int width = frame.getWidth();
                    int height = frame.getHeight();
                    long timeStamp = frame.getTimeStamp();
                    // Reads the delegate through the outer instance at callback time, and passes
                    // duration 0 when it is null.
                    TERecorderBase recorder = VERecorder.this.mRecorder;
                    listener.OnFrameAvailable(context, texID, OnFrameAvailableListenerNew.FORMAT_TEXTURE_2D, width, height,
                            timeStamp, recorder != null ? recorder.getSegmentFrameTimeUS() : 0L);
                } else {
                    listener.OnFrameAvailable(null, 0, OnFrameAvailableListenerNew.FORMAT_TEXTURE_2D, 0, 0, 0L, 0L);
                }
            }

            @Override
            public OnFrameAvailableListenerExt.Config config() {
                OnFrameAvailableListenerExt.Config config = new OnFrameAvailableListenerExt.Config();
                config.format = VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8;
                config.shouldFrameRendered = listener != null && listener.shouldFrameRendered();
                return config;
            }
        });
    }


    /**
     * 设置OnFrameAvailableListenerExt接口
     *
     * @param listener 需要实现config()的接口
     */
    public void setOnFrameAvailableListenerExt(OnFrameAvailableListenerExt listener) {
        // The listener's config() decides the delivered format, size and render flag.
        mRecorder.setOnFrameAvailableListenerExt(listener);
    }

    /**
     * 获取相机帧率
     *
     * @return 返回帧率
     */
    public float getCameraFps() {
        // Returns the camera frame rate reported by the delegate.
        return mRecorder.getCameraFps();
    }

    public int setLandscape(int type, int inSize, int outSize) {
        // Type and sizes are forwarded, and the delegate's code is returned.
        return mRecorder.setLandscape(type, inSize, outSize);
    }


    /**
     * 设置性别
     *
     * @param isMale 是否是男性
     */
    public int setMaleMakeupState(boolean isMale) {
        // The male flag is forwarded, and the delegate's code is returned.
        return mRecorder.setMaleMakeupState(isMale);
    }

    public void setDropFrame(int num) {
        // The drop count is forwarded unchanged.
        mRecorder.setDropFrame(num);
    }

    public void setPreviewDuetVideoPaused(boolean paused) {
        // The duet controls below pause, swap, enable or preview the duet video through the
        // delegate.
        mRecorder.setPreviewDuetVideoPaused(paused);
    }

    public void setSwapDuetRegion(boolean swap) {
        mRecorder.setSwapDuetRegion(swap);
    }

    public void setEnableDuetV2(boolean enable) {
        mRecorder.setEnableDuetV2(enable);
    }

    public boolean previewDuetVideo() {
        return mRecorder.previewDuetVideo();
    }

    public void setDuetVideoCompleteCallback(Runnable callback) {
        mRecorder.setDuetVideoCompleteCallback(callback);
    }

    public void enableDuetMicRecord(boolean enable) {
        mRecorder.enableDuetMicRecord(enable);
    }

    /**
     * The event payload is parsed from duetSettings.toString(). If that string is not valid JSON,
     * the exception is printed and the duet init that already ran stands.
     */
    public void initDuet(final VEDuetSettings duetSettings) {
        mRecorder.initDuet(duetSettings);
        try {
            JSONObject obj = new JSONObject(duetSettings.toString());
            ApplogUtils.onEvent("vesdk_event_recorder_init_duet", obj, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void changeDuetVideo(String newVideoPath, String newAudioPath) {
        // The new video and audio paths replace the current duet sources.
        mRecorder.changeDuetVideo(newVideoPath, newAudioPath);
    }

    public void setCustomVideoBg(String path, String text, String obligate) {
        // The background setters forward the path and text, with an extra string in the
        // three-argument form.
        mRecorder.setCustomVideoBg(path, text, obligate);

    }

    public void setCustomVideoBg(String path, String text) {
        mRecorder.setCustomVideoBg(path, text);
    }


    public void setVideoBgSpeed(double speedRatio) {
        // The background speed ratio is forwarded unchanged.
        mRecorder.setVideoBgSpeed(speedRatio);
    }

    public boolean posInReactionRegion(int x, int y) {
        // The reaction calls below query or change the reaction window in view or record-video
        // pixels.
        return mRecorder.posInReactionRegion(x, y);
    }

    public void setSwapReactionRegion(boolean swapReactionRegion) {
        mRecorder.setSwapReactionRegion(swapReactionRegion);
    }

    public void enableRecordBGMToMp4(boolean enabled) {
        mRecorder.enableRecordBGMToMp4(enabled);
    }

    public void initReact(VEReactSettings reactSettings) {
        mRecorder.initReact(reactSettings);
    }

    public boolean setReactionMaskImagePath(String path, boolean externLoad) {
        return mRecorder.setReactionMaskImagePath(path, externLoad);
    }

    public float rotateReactionWindow(float angle) {
        return mRecorder.rotateReactionWindow(angle);
    }

    public int[] scaleReactionWindow(float ratio) {
        return mRecorder.scaleReactionWindow(ratio);
    }

    public int[] updateReactionRegion(int tx, int ty, int width, int height, float rotation) {
        return mRecorder.updateReactionRegion(tx, ty, width, height, rotation);
    }

    public float getReactionWindowRotation() {
        return mRecorder.getReactionWindowRotation();
    }

    public int[] getReactRegionInViewPixel() {
        return mRecorder.getReactRegionInViewPixel();
    }

    public int[] getReactRegionInRecordVideoPixel() {
        return mRecorder.getReactRegionInRecordVideoPixel();
    }

    public void setReactPosMarginInVideoRecordPixel(int left, int rightIvd, int top, int bottomIvd) {
        mRecorder.setReactPosMarginInVideoRecordPixel(left, rightIvd, top, bottomIvd);
    }

    public int[] getReactionPosMarginInViewPixel() {
        return mRecorder.getReactionPosMarginInViewPixel();
    }

    public void setReactionBorderParam(int radiusPx, int colorRGBA) {
        // Radius in pixels and an RGBA color are forwarded unchanged.
        mRecorder.setReactionBorderParam(radiusPx, colorRGBA);
    }

    public void setMusicNodes(String strMusicNodePath) {
        // The music node path is forwarded unchanged.
        mRecorder.setMusicNodes(strMusicNodePath);

    }

    public int setFollowShotSurface(Surface surface) {
        // Forwards to startFollowingShotPreview and returns its code.
        return mRecorder.startFollowingShotPreview(surface);
    }

    public void setFollowingShotWindowsBackground(int r, int g, int b, int a) {
        if (r < 0 || r > 255 || g < 0 || g > 255 || b < 0 || b > 255 || a < 0 || a > 255) {
            VELogUtil.e(TAG, "setFollowingShotWindowsBackground invalid param.");
        }
        mRecorder.setFollowingShotWindowsBackground(r, g, b, a);
    }

    public void stopFollowShowRender(boolean isStop) {
        // The following-shot stop flag is forwarded unchanged.
        mRecorder.stopFollowShowRender(isStop);
    }

    public int setDisplaySettings(VEDisplaySettings settings) {
        // Display settings and the DLE flag are forwarded unchanged.
        return mRecorder.setDisplaySettings(settings);
    }

    public void setDLEEnable(boolean enable) {
        mRecorder.setDLEEnable(enable);
    }

    /**
     * Deprecated stubs below do nothing and return 0 where a value is expected.
     */
    @Deprecated
    public int clearDisplay(int color) {
        return 0;
    }

    @Deprecated
    public void closeFollowingShotWindow() {
    }

    @Deprecated
    public int initFollowingShot(String videoPath, String audioPath) {
        return 0;
    }

    @Deprecated
    public int initFollowingShot(String videoPath, String audioPath, String effectPath, String extra) {
        return 0;
    }

    @Deprecated
    public void openFollowingShotWindow() {
    }

    @Deprecated
    public int setFollowingShotWindowLocation(int left, int top, int width, int height) {
        return 0;
    }

    @Deprecated
    public int setFollowingShotWindowStatus(int status) {
        return 0;
    }

    /**
     * Result of getSmallWindowSnapshot: the bitmap and the delegate's code.
     */
    public interface VESmallWindowSnapshotListener {
        void onResult(Bitmap bitmap, int ret);
    }

    /**
     * Callbacks carry the algorithmFlag that setLensParams dispatched on.
     */
    public interface VERecorderLensCallback {
        void onError(int algorithmFlag, int errorCode, String msg);

        void onInfo(int algorithmFlag, int infoType, int ext, String msg);

        void onSuccess(int algorithmFlag, float result, int ext);
    }

    /**
     * FIRST_FRAME_ON_SCREEN is 1, passed as info together with the ratio.
     */
    public interface VEPreviewRadioListener {
        int FIRST_FRAME_ON_SCREEN = 1;

        void onInfo(VEPreviewRadio previewRadio, int info);
    }

    /**
     * Results for slamGetTextParagraphContent and slamGetTextLimitCount.
     */
    public interface OnARTextCallback {
        void onContentResult(String[] result);

        void onLimitCountResult(int number);
    }

    /**
     * Used by slamSetTextBitmapCallback to lay out a text and return its result.
     */
    public interface OnARTextBitmapCallback {
        BefTextLayoutResult onBefTextLayoutResult(String text, BefTextLayout layoutJni);
    }

    /**
     * Used with setDetectListener; type is DETECT_TYPE_FACE (0) or DETECT_TYPE_HAND (1).
     */
    public interface DetectListener {
        int DETECT_TYPE_FACE = 0;
        int DETECT_TYPE_HAND = 1;

        void onResult(int type, int result);
    }

    /**
     * Receives the SLAM plane-detection result as a boolean.
     */
    public interface VESlamDetectListener {
        void onSlam(boolean detected);
    }

    /**
     * Receives the detected gesture ids for the types given to regHandDetectCallback.
     */
    public interface VEHandDetectCallback {
        void onResult(int[] ints);
    }

    /**
     * Gesture ids for regHandDetectCallback. They are not declared in value order; 5, 17 to 22 and
     * 32 appear at the end, so look ids up by value.
     */
    public interface VEHandType {
        int HAND_GESTURE_HEART_A = 0;
        int HAND_GESTURE_HEART_B = 1;
        int HAND_GESTURE_HEART_C = 2;
        int HAND_GESTURE_HEART_D = 3;
        int HAND_GESTURE_OK = 4;
        int HAND_GESTURE_THUMB_UP = 6;
        int HAND_GESTURE_THUMB_DOWN = 7;
        int HAND_GESTURE_ROCK = 8;
        int HAND_GESTURE_NAMASTE = 9;
        int HAND_GESTURE_PLAM_UP = 10;
        int HAND_GESTURE_FIST = 11;
        int HAND_GESTURE_INDEX_FINGER_UP = 12;
        int HAND_GESTURE_DOUBLE_FINGER_UP = 13;
        int HAND_GESTURE_VICTORY = 14;
        int HAND_GESTURE_BIG_V = 15;
        int HAND_GESTURE_PHONECALL = 16;
        int HAND_GESTURE_PISTOL = 23;
        int HAND_GESTURE_ROCK2 = 24;
        int HAND_GESTURE_SWEAR = 25;
        int HAND_GESTURE_HOLDFACE = 26;
        int HAND_GESTURE_SALUTE = 27;
        int HAND_GESTURE_SPREAD = 28;
        int HAND_GESTURE_PRAY = 29;
        int HAND_GESTURE_QIGONG = 30;
        int HAND_GESTURE_SLIDE = 31;

        int HAND_GESTURE_PISTOL2 = 33;
        int HAND_GESTURE_NARUTO1 = 34;
        int HAND_GESTURE_NARUTO2 = 35;
        int HAND_GESTURE_NARUTO3 = 36;
        int HAND_GESTURE_NARUTO4 = 37;
        int HAND_GESTURE_NARUTO5 = 38;
        int HAND_GESTURE_NARUTO7 = 39;
        int HAND_GESTURE_NARUTO8 = 40;
        int HAND_GESTURE_NARUTO9 = 41;
        int HAND_GESTURE_NARUTO10 = 42;
        int HAND_GESTURE_NARUTO11 = 43;
        int HAND_GESTURE_NARUTO12 = 44;
        int HAND_GESTURE_PALM_DOWN = 32;
        int HAND_GESTURE_BEG = 17;
        int HAND_GESTURE_THANKS = 18;
        int HAND_GESTURE_UNKNOWN = 19;
        int HAND_GESTURE_CABBAGE = 20;
        int HAND_GESTURE_THREE = 21;
        int HAND_GESTURE_FOUR = 22;
        int HAND_GESTURE_HAND_OPEN = 5;
    }

    /**
     * 用于AR算法平台回调的结构
     */
    public interface VEEffectAlgorithmCallback {
        /**
         * Each flag is a distinct power of two from 0x01 to 0x40.
         */
        int FACE_DETECT = 0x01;
        int MATTING = 0x02;
        int HAIR = 0x04;
        int SLAM = 0x08;
        int BODY = 0x10;
        int FACE_TRACK = 0x20;
        int JOINT = 0x40;

        void onResult(SparseArray<Long> algorithmConstant, float detectMess);
    }

    public interface VEFaceInfoCallback {
        /**
         * Distinct power-of-two flags from 0x01 to 0x08.
         */
        int EYEINFO = 0x01;
        int EYEBROW = 0x02;
        int LIP = 0x04;
        int IRIS = 0x08;

        void onResult(VEFaceAttributeInfo faceAttrs, VEFaceDetectInfo faceDetectInfo);
    }

    public interface VECherEffectParamCallback {
        /**
         * The three arrays are positionally aligned: name, value and presence flag.
         */
        void onCherEffect(String[] param_names, double[] param_values, boolean[] has_flags);
    }

    public interface VESceneDetectCallback {
        void onResult(SceneDetectInfo sceneDetectInfo);
    }

    // SmartBeauty
    public interface VESmartBeautyCallback {
        public void onResult(VESmartBeautyInfo info);
    }

    public interface VESkeletonDetectCallback {
        void onResult(VESkeletonInfo veSkeletonInfo);
    }

    public interface VEDistortionInfoCallback {
        /**
         * Result of fetchDistortionInfo: a path and an info string.
         */
        void onResult(String path, String info);
    }

    public interface VEShaderZoomListener {
        void getShaderStep(float step);
    }

    public interface VESATZoomListener {
        void onChange(int cameraType, float zoom);
    }

    public interface VECameraZoomListener {
        /**
         * enableSmooth is a query; onZoomSupport reports the camera's zoom abilities and ratio
         * list.
         */
        boolean enableSmooth();

        void onChange(int cameraType, float zoomValue, boolean stopped);

        void onZoomSupport(int cameraType, boolean supportZoom, boolean supportSmooth, float maxZoom, List<Integer> ratios);
    }

    /**
     * Bit flags tested with & in setPreviewRatio: 1 caps output width, 2 forces effects on the
     * first frame, 4 skips the rebuild between full and 9:16, and 8 frees the 9:16 view height.
     */
    public interface VEPreviewRadioOptimizeFlag {
        int opt916ArbitrarilyViewRadio = 8;
        int optFirstFrameHasEffect = 2;
        int optFull916WithNoInitEnvironmet = 4;
        int optMemoryOptimize = 1;
    }

    /**
     * Declaration order matters, since setVideoEncodeRotation sends the ordinal times 90.
     */
    public enum VERotation {
        Rotation_0, Rotation_90, Rotation_180, Rotation_270,
    }

    /**
     * Declaration order matters, since setCaptureMirror(VEMirrorMode) sends the ordinal.
     */
    public enum VEMirrorMode {

        NO_MIRROR, X_MIRROR, Y_MIRROR
    }
}
