// Stand-in for the on-device CV SDK's video processor holder (outside code that can't be had).
// No delegate is installed; the default one reads width, height, duration (ms) and rotation with
// the platform's MediaMetadataRetriever and, having no frame decoder, delivers no frames.
package app.gallery.utils.video;

import android.media.MediaMetadataRetriever;

public class VideoProcessor {
    public VideoProcessDelegate delegate;
    public final VideoProcessDelegate defaultDelegate = new VideoProcessDelegate() {
        @Override
        public void process(String path, int[] frameTimes, int width, int height, boolean keepRatio,
                ProcessCallback callback) {
        }

        @Override
        public void getVideoInfo(String path, int[] properties) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                properties[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                properties[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                properties[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                properties[3] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    };

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static class VideoProcessorHolder {
        public static final VideoProcessor videoProcessor = new VideoProcessor();
    }
}
