/*
 * Mosaic adapter for the album tabs, built from an activity and the close-banner delegate; it only
 * forwards both to BackupMosaicAdapter.
 */
package app.album.tabs;

import android.app.Activity;

import app.gallery.ui.backup.BackupMosaicAdapter;

public class PageHost extends BackupMosaicAdapter {
    public PageHost(Activity albumRoot, CloseBannerAdapter closeBannerAdapter) {
        super(albumRoot, closeBannerAdapter);
    }
}
