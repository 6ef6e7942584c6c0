/*
 * Receives animation progress as a 0 to 1 fraction; ThumbnailZoomAnimator calls it on each frame.
 */
package app.ui.preview;

public interface AnimationProgressCallback {
    void onProgress(float progress);
}
