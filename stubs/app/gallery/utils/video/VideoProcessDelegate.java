// Stand-in for the on-device CV SDK's video processor (outside code that can't be had): reads a
// video's info and hands its frames at the given times to a callback.
package app.gallery.utils.video;

public interface VideoProcessDelegate {
    void process(String path, int[] frameTimes, int width, int height, boolean keepRatio, ProcessCallback callback);

    void getVideoInfo(String path, int[] properties);
}
