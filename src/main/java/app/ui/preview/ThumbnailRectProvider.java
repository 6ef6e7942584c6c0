/*
 * Maps an item to the on-screen rectangle of its thumbnail.
 */
package app.ui.preview;

import android.graphics.Rect;

public interface ThumbnailRectProvider<T> {
    Rect getThumbnailRect(T data);
}
