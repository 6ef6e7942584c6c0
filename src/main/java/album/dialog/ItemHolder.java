/*
 * Holds one ThumbnailRectProvider reference, which is set once in the constructor and never
 * reassigned.
 */
package album.dialog;

import app.ui.preview.ThumbnailRectProvider;

public final class ItemHolder {

    private final ThumbnailRectProvider item;

    public ItemHolder(ThumbnailRectProvider item) {
        this.item = item;
    }
}
