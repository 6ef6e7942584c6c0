/*
 * Keeps one shared RecordManager that passes recording, effect, audio, reaction, duet, SLAM and
 * file-merging calls on to a single RecordInvoker held in mfbInvoker. A caller gets the instance
 * from getInstance and must install an invoker with setBeautyInvoker before any other call does
 * anything. Until then the forwarding methods return -1, null or false, or return without acting.
 * Most methods hand their arguments over unchanged. A few supply fixed values for parameters the
 * invoker needs, such as false flags, 0, -1, 1.0f or empty strings. closeWavFile also runs save
 * after closing.
 */
package com.ss.android.medialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.ss.android.medialib.camera.ImageFrame;
import com.ss.android.medialib.common.Common;
import com.ss.android.medialib.listener.TextureTimeListener;
import com.ss.android.medialib.model.EnigmaResult;
import com.ss.android.medialib.qr.ScanSettings;

import java.nio.ByteBuffer;

/**
 * All state lives in the static instance and the one invoker field. The class never creates an
 * invoker itself, so what each call does depends entirely on what setBeautyInvoker installed.
 */
@Deprecated
public class RecordManager {
    public static final String TAG = "RecordManager";
    /**
     * Holds the lazily created singleton. Being volatile, a thread that reads it non-null also
     * sees the fully constructed object.
     */
    public static volatile RecordManager fbManager;

    /**
     * The method is static synchronized, so callers already hold the RecordManager.class lock when
     * the inner synchronized block runs. That lock is reentrant, so the nesting does not block.
     * The first call creates the instance and every later call returns the same one.
     */
    public static synchronized RecordManager getInstance() {
        if (fbManager == null) {
            synchronized (RecordManager.class) {
                if (fbManager == null) {
                    fbManager = new RecordManager();
                }
            }
        }
        return fbManager;
    }

    /**
     * The single delegate that every forwarding method uses. It is null until setBeautyInvoker
     * runs, and because the field is public it can also be replaced or cleared directly.
     */
    public RecordInvoker mfbInvoker;

    /**
     * Replacing the invoker sends all later calls to the new one. Passing null sends every
     * forwarding method back to its sentinel return or no-op.
     */
    public void setBeautyInvoker(RecordInvoker recordInvoker) {
        mfbInvoker = recordInvoker;
    }

    /**
     * Void wrappers like this one silently ignore the call when no invoker is set, so the caller
     * gets no sign that nothing happened.
     */
    public void enableAbandonFirstFrame(final boolean status) {
        if (mfbInvoker == null) return;
        mfbInvoker.enableAbandonFirstFrame(status);
    }

    /**
     * -1 here means no invoker was installed. Any other value is the invoker's own result code, so
     * a -1 returned by the invoker itself looks the same as the missing-invoker case.
     */
    public int initImageDrawer(int orientation) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.initImageDrawer(orientation);
    }

    // resourcePath is accepted but not forwarded to the invoker
    public int initBeautyPlay (int effectMs,
                               int orientation,
                               String watermark,
                               int recordWidth,
                               int recordHeight,
                               String resourcePath,
                               String modelPath,
                               int useHevc) {
        // The invoker gets seven arguments. Because resourcePath is dropped from the middle,
        // modelPath takes its place right after recordHeight, followed by useHevc.
        if (mfbInvoker == null) return -1;
        return mfbInvoker.initBeautyPlay(effectMs, orientation, watermark, recordWidth, recordHeight,
                modelPath, useHevc);
    }

    public int initBeautyPlayOnlyPreview(ScanSettings settings) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.initBeautyPlayOnlyPreview(settings);
    }

    /**
     * This does not clear mfbInvoker. The invoker stays installed and keeps receiving calls after
     * uninit.
     */
    public int uninitBeautyPlay() {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.uninitBeautyPlay();
    }

    public int initAudioConfig(int type, int sampleRate, int channelCount, int bitDepth, int bufferSize) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.initAudioConfig(type, sampleRate, channelCount, bitDepth, bufferSize);
    }

    public int initAudioPlayer(Context context, String musicPath, long seekTime) {
        // This convenience overload fixes loop to false and goes through the four-argument form,
        // which does the null check.
        return initAudioPlayer(context, musicPath, seekTime, false);
    }

    public int initAudioPlayer(Context context, String musicPath, long seekTime, boolean loop) {
        if (mfbInvoker == null) return -1;
        // The trailing false is fixed for callers of both overloads, so neither overload can set
        // that last invoker flag.
        return mfbInvoker.initAudioPlayer(context, musicPath, seekTime, loop, false);
    }

    public void uninitAudioPlayer() {
        if (mfbInvoker == null) return;
        mfbInvoker.uninitAudioPlayer();
    }

    public void sendEffectMsg(int resid, long extra, long STTime, String path) {
        if (mfbInvoker == null) return;
        mfbInvoker.sendEffectMsg(resid, extra, STTime, path);
    }

    public void resetPerfStats() {
        if (mfbInvoker == null) return;
        mfbInvoker.resetPerfStats();
    }

    public int setHardEncoderStatus(boolean status) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setHardEncoderStatus(status);
    }

    public int initMediaCodecSurface(Surface surface) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.initMediaCodecSurface(surface);
    }

    public void useLargeMattingModel(boolean use) {
        if (mfbInvoker == null) return;
        mfbInvoker.useLargeMattingModel(use);
    }

    public int changeSurface(Surface surface) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.changeSurface(surface);
    }

    public void changeOutputVideoSize(int mVideoWidth, int mVideoHeight) {
        if (mfbInvoker == null) return;
        mfbInvoker.changeOutputVideoSize(mVideoWidth, mVideoHeight);
    }

    public void pauseEffectAudio(boolean pause) {
        if (mfbInvoker == null) return;
        mfbInvoker.pauseEffectAudio(pause);
    }

    public int bindEffectAudioProcessor(int streamType, int nbChannels, boolean swingAble) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.bindEffectAudioProcessor(streamType, nbChannels, swingAble);
    }

    public void setModeChangeState(int state) {
        if (mfbInvoker == null) return;
        mfbInvoker.setModeChangeState(state);
    }

    /**
     * The float sentinel -1 is returned when no invoker is set, and a caller cannot tell it apart
     * from a real -1.0 result. getReactionCamRotation works the same way.
     */
    public float rotateReactionWindow(float deltaDegree) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.rotateReactionWindow(deltaDegree);
    }

    /**
     * Array-returning reaction queries give null without an invoker, so callers must check for
     * null before indexing the returned coordinates.
     */
    public int[] scaleReactionWindow(float scale) {
        if (mfbInvoker == null) return null;
        return mfbInvoker.scaleReactionWindow(scale);
    }

    public void updateReactionBGAlpha(float alpha) {
        if (mfbInvoker == null) return;
        mfbInvoker.updateReactionBGAlpha(alpha);
    }

    public int[] updateReactionCameraPosWithRotation(int posx, int posy, int width, int height, float rotation) {
        if (mfbInvoker == null) return null;
        return mfbInvoker.updateReactionCameraPosWithRotation(posx, posy, width, height, rotation);
    }

    public void setReactionBorderParam(int borderSize, int borderColor) {
        if (mfbInvoker == null) return;
        mfbInvoker.setReactionBorderParam(borderSize, borderColor);
    }

    public boolean setReactionMaskImage(String imagePath, boolean enable) {
        if (mfbInvoker == null) return false;
        return mfbInvoker.setReactionMaskImage(imagePath, enable);
    }

    /**
     * With no invoker the reaction setup is skipped silently, and later reaction queries then
     * return null, false or -1.
     */
    public void initReaction(Context context, String modelPath, String pipeFolder) {
        if (mfbInvoker == null) return;
        mfbInvoker.initReaction(context, modelPath, pipeFolder);
    }

    public int[] getReactionCameraPosInViewPixel() {
        if (mfbInvoker == null) return null;
        return mfbInvoker.getReactionCameraPosInViewPixel();
    }

    public int[] getReactionCameraPosInRecordPixel() {
        if (mfbInvoker == null) return null;
        return mfbInvoker.getReactionCameraPosInRecordPixel();
    }

    public int[] getReactionPosMarginInViewPixel() {
        if (mfbInvoker == null) return null;
        return mfbInvoker.getReactionPosMarginInViewPixel();
    }

    public int[] updateReactionCameraPos(int posx, int posy, int width, int height) {
        if (mfbInvoker == null) return null;
        return mfbInvoker.updateReactionCameraPos(posx, posy, width, height);
    }

    public float getReactionCamRotation() {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.getReactionCamRotation();
    }

    public void setReactionPosMargin(int marginX, int marginY, int screenWidth, int screenHeight) {
        if (mfbInvoker == null) return;
        mfbInvoker.setReactionPosMargin(marginX, marginY, screenWidth, screenHeight);
    }

    public boolean posInReactionRegion(int posx, int posy) {
        if (mfbInvoker == null) return false;
        return mfbInvoker.posInReactionRegion(posx, posy);
    }

    public int setReshape(final String path, float resId, float level) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setReshape(path, resId, level);
    }

    public int setBeautyFace(final int type, final String path) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setBeautyFace(type, path);
    }

    /**
     * This overload gives callers no status. The two-argument form above returns an int.
     */
    public void setBeautyFace(int type, String path, float smoothIntensity, float whitenIntensity) {
        if (mfbInvoker == null) return;
        mfbInvoker.setBeautyFace(type, path, smoothIntensity, whitenIntensity);
    }

    public void setTextureDeltaListener(TextureTimeListener listener) {
        if (mfbInvoker == null) return;
        mfbInvoker.setTextureTimeListener(listener);
    }

    public void setOnOpenGLCallback(Common.IOnOpenGLCallback callback) {
        if (mfbInvoker == null) return;
        mfbInvoker.setOnOpenGLCallback(callback);
    }

    public int setFaceMakeUp(final String path, float resId, float level) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setFaceMakeUp(path, resId, level);
    }

    /**
     * Uses the same path as both the current and next filter, with a ratio of 1.0f. Once an
     * invoker exists it always reports 0 and discards whatever the invoker's setFilter returned.
     * The three-argument overload further down returns that result instead.
     */
    public int setFilter(final String path) {
        if (mfbInvoker == null) return -1;
        mfbInvoker.setFilter(path, path, 1.0f);
        return 0;
    }

    public int setFilterIntensity(final float level) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setFilterIntensity(level);
    }

    public void setUseMusic(int useMusic) {
        if (mfbInvoker == null) return;
        mfbInvoker.setUseMusic(useMusic);
    }

    public int changeMusicPath(final String musicPath) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.changeMusicPath(musicPath);
    }

    public int setBeautyFaceIntensity(float lastSmooth, float lastWhiten) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setBeautyFaceIntensity(lastSmooth, lastWhiten);
    }

    public int startPlay(Surface surface, final String filePath, boolean enLoop, int effectWidth, int effectHeight) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.startPlay(surface, filePath, enLoop, effectWidth, effectHeight);
    }

    /**
     * Same as the five-argument surface overload minus enLoop. The invoker has a matching
     * overload, so no looping default is chosen here.
     */
    public int startPlay(Surface surface, final String filePath, int effectWidth, int effectHeight) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.startPlay(surface, filePath, effectWidth, effectHeight);
    }

    /**
     * This variant takes a texture id and format instead of a Surface. The remaining arguments are
     * forwarded in the same order.
     */
    public int startPlay(int format, int textureId, final String filePath, int effectWidth, int effectHeight) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.startPlay(format, textureId, filePath, effectWidth, effectHeight);
    }

    public EnigmaResult getEnigmaResult() {
        if (mfbInvoker == null) return null;
        return mfbInvoker.getEnigmaResult();
    }

    public long getAudioEndTime() {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.getAudioEndTime();
    }

    public long getEndFrameTime() {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.getEndFrameTime();
    }

    public int setPlayLength(long length) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setPlayLength(length);
    }

    /**
     * Forwards with a fixed false as the last flag. The ImageFrame overload below does the same.
     */
    public int onDrawFrame(int textureId, final float[] texMtx) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.onDrawFrame(textureId, texMtx, false);
    }

    public void setRenderCacheTexture(final String key, final String path){
        if (mfbInvoker == null) return;
        mfbInvoker.setRenderCacheTexture(key, path);
    }

    public void setRenderCacheString(final String key, final String value){
        if (mfbInvoker == null) return;
        mfbInvoker.setRenderCacheString(key, value);
    }

    public int onDrawFrameTime(double textureTime){
        if (mfbInvoker == null) return -1;
        return mfbInvoker.onDrawFrameTime(textureTime);
    }

    public int onDrawFrame(ImageFrame frame) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.onDrawFrame(frame, false);
    }

    public int initWavFile(int rate, int nb_channel, double audioStartTime) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.initWavFile(rate, nb_channel, audioStartTime);
    }

    /**
     * Closes the WAV file and then always calls save, whatever the close returned. The caller
     * receives only the close result, and save's own result is discarded.
     */
    public int closeWavFile(final boolean calledFromInitWav) {
        if (mfbInvoker == null) return -1;
        int result = mfbInvoker.closeWavFile(calledFromInitWav);
        save();
        return result;
    }

    public int deleteLastFrag() {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.deleteLastFrag();
    }

    // encodeAudio is accepted but not forwarded; the invoker always gets empty paths and true
    public int startRecord(double audioStartTime, boolean setVideoCount, float leftVolume, int randomTag, int flipv,
                           boolean encodeAudio) {
        if (mfbInvoker == null) return -1;
        // Every call passes two empty strings and a final true, whatever the caller supplied.
        return mfbInvoker.startRecord(audioStartTime, setVideoCount, leftVolume, randomTag, flipv,
                "", "", true);
    }

    public int stopRecord(final boolean successCategory) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.stopRecord(successCategory);
    }

    public int stopPlay() {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.stopPlay();
    }

    /**
     * Also reached from closeWavFile, so a manual save after closeWavFile runs the invoker's save
     * a second time.
     */
    public int save() {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.save();
    }

    public int clearFragFile() {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.clearFragFile();
    }

    public int tryRestore(int fragCount, String path) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.tryRestore(fragCount, path);
    }

    public void onAudioCallback(final byte[] data, final int datalen) {
        if (mfbInvoker == null) return;
        mfbInvoker.onAudioCallback(data, datalen);
    }

    public int addPCMData(final byte[] data, final int datalen) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.addPCMData(data, datalen);
    }

    public int writeFile(ByteBuffer data, int offset, int length, int effectType) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.writeFile(data, offset, length, effectType);
    }

    /**
     * Registration is forwarded only if an invoker is already set. With none, the callback is
     * dropped, and installing an invoker later does not attach it.
     */
    public void registerFaceResultCallback(boolean useLargeFace, RecordInvoker.FaceResultCallback callback) {
        if (mfbInvoker == null) return;
        mfbInvoker.registerFaceResultCallback(useLargeFace, callback);
    }

    public void unRegisterFaceResultCallback() {
        if (mfbInvoker == null) return;
        mfbInvoker.unRegisterFaceResultCallback();
    }

    /**
     * The id array is passed on as the same reference with no copy made here, so later changes by
     * the caller are visible to whatever the invoker kept.
     */
    public void registerHandDetectCallback(int id[], RecordInvoker.OnHandDetectCallback callback) {
        if (mfbInvoker == null) return;
        mfbInvoker.registerHandDetectCallback(id, callback);
    }

    public int setHandDetectLowpower(boolean isLowPower) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setHandDetectLowpower(isLowPower);
    }

    /**
     * Like the other registrations, this is lost if no invoker is set yet, and the caller is not
     * told.
     */
    public void setRunningErrorCallback(RecordInvoker.OnRunningErrorCallback callback) {
        if (mfbInvoker == null) return;
        mfbInvoker.setRunningErrorCallback(callback);
    }

    public int slamProcessTouchEvent(float x, float y) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.slamProcessTouchEvent(x, y);
    }

    /**
     * Ignores its argument and returns -1 even when an invoker is set, so callers see the same
     * code as in the no-invoker case.
     */
    @Deprecated
    public int enableTTFaceDetect( final boolean enable) {
        return -1;
    }

    /**
     * Both times are ignored and the result is always -1, whether or not an invoker exists.
     */
    public int resetStartTime(long startTime, long endTime) {
        return -1;
    }

    public int slamProcessRotationEvent(float x, float y) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.slamProcessRotationEvent(x, y);
    }

    public int slamProcessScaleEvent(float x, float y) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.slamProcessScaleEvent(x, y);
    }

    public int slamProcessIngestGyr(double x, double y, double z, double t) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.slamProcessIngestGyr(x, y, z, t);
    }

    public int slamProcessIngestGra(double x, double y, double z, double t) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.slamProcessIngestGra(x, y, z, t);
    }

    /**
     * The q array is forwarded as the same reference, with no length check or copy at this level.
     */
    public int slamProcessIngestOri(double[] q, double t) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.slamProcessIngestOri(q, t);
    }

    public int slamProcessIngestAcc(double x, double y, double z, double t) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.slamProcessIngestAcc(x, y, z, t);
    }

    public int slamProcessPanEvent(float x, float y, float velocityX, float velocityY, float timeTaken) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.slamProcessPanEvent(x, y, velocityX, velocityY, timeTaken);
    }

    public int slamProcessTouchEventByType(int type, float x, float y, int num) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.slamProcessTouchEventByType(type, x, y, num);
    }

    public int setSkinTone(String resPath) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setSkinTone(resPath);
    }

    /**
     * Passes the caller's effectType through and fixes the last two invoker arguments to false and
     * -1.
     */
    public int concat(String partialFilePath,
                      String partialAudioFilePath,
                      int effectType,
                      String saveFilePath,
                      String audioEffectPath) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.concat(partialFilePath, partialAudioFilePath, effectType,
                saveFilePath, audioEffectPath, false, -1);
    }

    /**
     * Maps its four strings onto the same invoker method with effectType 0. inSaveFilePath and
     * inSavePath fill the first two slots, outSaveFileName the fourth and outSavePath the fifth,
     * and the last two are again false and -1.
     */
    public int concat(String inSaveFilePath,
                      String inSavePath,
                      String outSaveFileName,
                      String outSavePath) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.concat(inSaveFilePath, inSavePath, 0, outSaveFileName, outSavePath, false, -1);
    }

    public int processTouchEvent(float x, float y) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.processTouchEvent(x, y);
    }

    public int setSlamFace(Bitmap faceBitmap) {
        if(mfbInvoker == null) return -1;
        return mfbInvoker.setSlamFace(faceBitmap);
    }

    public int getSlamFaceCount() {
        if(mfbInvoker == null) return -1;
        return mfbInvoker.getSlamFaceCount();
    }

    public void chooseSlamFace(int index) {
        if(mfbInvoker == null) return;
        mfbInvoker.chooseSlamFace(index);
    }

    public void updateRotation(float deltaX, float deltaY, float deltaZ) {
        if(mfbInvoker == null) return;
        mfbInvoker.updateRotation(deltaX, deltaY, deltaZ);
    }

    /**
     * Inserts a fixed 0 as the fourth invoker argument, between success and callback. Both
     * callback kinds and the start flag pass through unchanged.
     */
    public int shotScreen(String filePath, int[] dimensions, boolean success,
                          RecordInvoker.OnPictureCallback callback, Common.IShotScreenCallback v2Listener, boolean start) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.shotScreen(filePath, dimensions, success, 0, callback, v2Listener, start);
    }

    /**
     * The frame and listener are passed straight through. Without an invoker, the listener is
     * never called and -1 is returned.
     */
    public int renderPicture(final ImageFrame frame, final int width, final int height,
                             final RecordInvoker.OnPictureCallbackV2 v2Listener) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.renderPicture(frame, width, height, v2Listener);
    }

    // only the four capability flags are forwarded to the invoker
    public int slamDeviceConfig(boolean supportImu, int cameraType,
                                boolean hasXPos, boolean hasYPos,
                                boolean has3dAntiShaking, boolean hasEis,
                                String calibrationPath) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.slamDeviceConfig(hasXPos, hasYPos, has3dAntiShaking, hasEis);
    }

    public boolean isStickerEnabled() {
        if (mfbInvoker == null) return false;
        return mfbInvoker.isStickerEnabled();
    }

    /**
     * The rotation array is handed over by reference, as with the other array parameters in this
     * class.
     */
    public void setDeviceRotation(float []rotation) {
        if (mfbInvoker == null) return;
        mfbInvoker.setDeviceRotation(rotation);
    }

    /**
     * createEncoder and releaseEncoder are separate forwards with no state kept here, so the
     * caller must pair them.
     */
    public void createEncoder() {
        if (mfbInvoker == null) return;
        mfbInvoker.createEncoder();
    }

    public void releaseEncoder() {
        if (mfbInvoker == null) return;
        mfbInvoker.releaseEncoder();
    }

    public int setSticker(Bitmap bitmap, int type, int timestamp) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setSticker(bitmap, type, timestamp);
    }

    @Deprecated
    public int setFilterPos(float pos) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setFilterPos(pos);
    }

    public int setIntensityByType(int type, float intensity) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setIntensityByType(type, intensity);
    }

    public void cancelAll() {
        if (mfbInvoker == null) return;

        mfbInvoker.cancelAll();
    }

    public void setEffectBuildChainType(int type) {
        if (mfbInvoker == null) return;
        mfbInvoker.setEffectBuildChainType(type);
    }

    public void setDetectInterval(int time) {
        if (mfbInvoker == null) return;
        mfbInvoker.setDetectInterval(time);
    }

    public void setDetectionMode(boolean enable) {
        if (mfbInvoker == null) return;
        mfbInvoker.setDetectionMode(enable);
    }

    public void setAlgorithmChangeMsg(int algorithmType, boolean enable) {
        if (mfbInvoker == null) return;
        mfbInvoker.setAlgorithmChangeMsg(algorithmType, enable);
    }

    public void setForceAlgorithmCnt(int count) {
        if (mfbInvoker == null) return;
        mfbInvoker.setForceAlgorithmCnt(count);
    }

    public void setPreviewSizeRatio(float ratio, int width, int height) {
        if (mfbInvoker == null) return;
        mfbInvoker.setPreviewSizeRatio(ratio, width, height);
    }

    public int setVideoQuality(int width, int height) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setVideoQuality(width, height);
    }

    public void setDropFrames(int frames) {
        if (mfbInvoker == null) return;
        mfbInvoker.setDropFrames(frames);
    }

    public boolean previewDuetVideo() {
        if (mfbInvoker == null) return false;
        return mfbInvoker.previewDuetVideo();
    }

    public void setPreviewDuetVideoPaused(boolean paused) {
        if (mfbInvoker == null) return;
        mfbInvoker.setPreviewDuetVideoPaused(paused);
    }

    public void setDuetCameraPaused(boolean paused) {
        if (mfbInvoker == null) return;
        mfbInvoker.setDuetCameraPaused(paused);
    }

    public void enableEffectBGM(boolean enableEffectBGM) {
        if (mfbInvoker == null) return;
        mfbInvoker.enableEffectBGM(enableEffectBGM);
    }

    /**
     * Fills the last two invoker arguments with false and 0, so callers of this wrapper cannot set
     * them.
     */
    public void initDuet(String resPath, float xoffset, float yoffset, float layoutSizeProportion, boolean leftRight) {
        if (mfbInvoker == null) return;
        mfbInvoker.initDuet(resPath, xoffset, yoffset, layoutSizeProportion, leftRight, false, 0);
    }

    public void changeDuetVideo(String duetVideoPath, String duetAudioPath) {
        if (mfbInvoker == null) return;
        mfbInvoker.changeDuetVideo(duetVideoPath, duetAudioPath);
    }

    public void enableEffect(boolean enableEffect) {
        if (mfbInvoker == null) return;
        mfbInvoker.enableEffect(enableEffect);
    }

    /**
     * Unlike the one-argument setFilter, this returns the invoker's result directly and passes
     * ratio through as given.
     */
    public int setFilter(String lutFileName, String nextLutFileName, float ratio) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setFilter(lutFileName, nextLutFileName, ratio);
    }

    public int setMusicNodes(String nodes) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setMusicNodes(nodes);
    }

    public int setMusicTime(long startTime,long endTime) {
        if (mfbInvoker == null) return -1;
        return mfbInvoker.setMusicTime(startTime,endTime);
    }

    /**
     * false means either that no invoker is set or that the invoker itself returned false. The two
     * cases cannot be told apart here.
     */
    public boolean setSharedTextureStatus(boolean enable) {
        if (mfbInvoker == null) return false;
        return mfbInvoker.setSharedTextureStatus(enable);
    }
}
