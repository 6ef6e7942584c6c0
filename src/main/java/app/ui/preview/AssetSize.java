/*
 * Immutable width and height of a displayed asset, plus a helper that scales a size down to fit a
 * frame. The fitted flag is set only in the fallback case, where the result would be 0 by 0 and
 * the frame size is used instead.
 */
package app.ui.preview;

import androidx.annotation.NonNull;

public class AssetSize {
    public static final AssetSize EMPTY = new AssetSize(0, 0);

    public final int width;
    public final int height;
    public final boolean fitted;

    public AssetSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.fitted = false;
    }

    public AssetSize(int width, int height, boolean fitted) {
        this.width = width;
        this.height = height;
        this.fitted = fitted;
    }

    public static AssetSize fitSize(int width, int height, int frameWidth, int frameHeight) {
        AssetSize size;
        if (width <= frameWidth && height <= frameHeight) {
            size = new AssetSize(width, height);
        } else {
            // The smaller ratio makes both sides fit. For example, 4000x3000 in a 1080x1920 frame
            // gives a scale of 0.27 and a result of 1080x810.
            float scale = Math.min((float) frameWidth / width,
                    (float) frameHeight / height);
            size = new AssetSize(Math.round(width * scale), Math.round(height * scale));
        }
        // An input of 0 by 0 that already fits lands here too, and becomes the full frame size.
        return size.equals(AssetSize.EMPTY) ? new AssetSize(frameWidth, frameHeight, true) : size;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AssetSize
                && width == ((AssetSize)o).width && height == ((AssetSize)o).height;
    }

    @NonNull
    @Override
    public String toString() {
        return "AssetSize{" + "width=" + width
                + ", height=" + height + '}';
    }
}
