/*
 * Holds one media entry's id, title, uri and a mutable index; toString returns the title, so
 * widgets that show items as text display it.
 */
package app.gallery.ui.media;

import android.net.Uri;

public class MediaItem {
    public int index;
    public final long mediaId;
    public final String title;
    public final Uri uri;

    public MediaItem(long id, String title, Uri uri, int index) {
        this.mediaId = id;
        this.index = index;
        this.title = title;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return this.title;
    }
}
