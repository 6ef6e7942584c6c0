// Stand-in for a common part of the vendor SDKs, which can't be had here.
package sdk.base;

import android.content.Context;

public final class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();

    public static ImageCache get(Context context) {
        return INSTANCE;
    }

    public void clearMemory() {
    }
}
