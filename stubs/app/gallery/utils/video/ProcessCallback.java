// Stand-in for the on-device CV SDK's video frame callback (outside code that can't be had).
package app.gallery.utils.video;

public interface ProcessCallback {
}
