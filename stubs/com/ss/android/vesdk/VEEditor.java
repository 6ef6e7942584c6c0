// Stand-in for the video-editing SDK, which can't be had here: an editor bound to a workspace
// folder and, when it previews, to a surface. It edits nothing.
package com.ss.android.vesdk;

import android.view.SurfaceView;

public class VEEditor {
    protected final String workspace;
    protected final SurfaceView surfaceView;

    public VEEditor(String workspace) throws VEException {
        this(workspace, null);
    }

    public VEEditor(String workspace, SurfaceView surfaceView) {
        this.workspace = workspace;
        this.surfaceView = surfaceView;
    }

    /** Called by the editor while it sets up a movie template, to take the algorithm results. */
    public interface VEMVInitListener {
        void onInit();
    }

    private VEMVInitListener mvListener;
    private String[] mvResources = new String[0];
    private int backgroundAudioTrack = -1;
    private int nextAudioTrack = 0;
    private boolean loopPlay;
    private boolean redraw;

    public void setListenerForMV(VEMVInitListener listener) {
        this.mvListener = listener;
    }

    /** Sets up a movie from the template's folder and the photos; 0 when it is set up. */
    public int initMV(String templatePath, String[] resources, String[] types) {
        mvResources = resources == null ? new String[0] : resources;
        backgroundAudioTrack = nextAudioTrack++;
        if (mvListener != null) mvListener.onInit();
        return 0;
    }

    public int setExternalAlgorithmResult(String photoPath, String algorithmName, String result,
                                          VEMVAlgorithmConfig.MV_REESULT_IN_TYPE type) {
        return 0;
    }

    public int getMVBackgroundAudioTrackIndex() {
        return backgroundAudioTrack;
    }

    /** Three seconds a photo, in milliseconds. */
    public int getDuration() {
        return mvResources.length * 3000;
    }

    public int setVolume(int trackIndex, int trackType, float volume) {
        return 0;
    }

    public int addAudioTrack(String path, int trimIn, int trimOut, boolean loop) {
        return nextAudioTrack++;
    }

    public int deleteAudioTrack(int trackIndex) {
        if (trackIndex == backgroundAudioTrack) backgroundAudioTrack = -1;
        return 0;
    }

    public int prepare() {
        return 0;
    }

    public void setLoopPlay(boolean loop) {
        loopPlay = loop;
    }

    public void setSurfaceReDraw(boolean redraw) {
        this.redraw = redraw;
    }

    public void releaseEngine() {
        mvResources = new String[0];
        backgroundAudioTrack = -1;
        nextAudioTrack = 0;
    }

    public void destroy() {
        releaseEngine();
        mvListener = null;
    }

    public enum SEEK_MODE {
        EDITOR_SEEK_FLAG_LastSeek
    }

    private boolean playing;
    private int position;

    public int play() {
        playing = true;
        return 0;
    }

    public int pause() {
        playing = false;
        return 0;
    }

    public int stop() {
        playing = false;
        position = 0;
        return 0;
    }

    public int seek(int timeMs, SEEK_MODE mode) {
        position = timeMs;
        return 0;
    }

    /** Valid while it holds a movie set up by initMV. */
    public boolean isValid() {
        return mvResources.length > 0;
    }

    public VESize getVideoResolution() {
        return new VESize(1080, 1920);
    }

    /** Nothing can be encoded here: the listener hears an error and no file is written. */
    public int compile(String outPath, String wavPath, VEVideoEncodeSettings settings,
                       VEListener.VEEditorCompileListener listener) {
        if (listener != null) listener.onCompileError(-1, 0, 0f, "video SDK not available");
        return -1;
    }
}
