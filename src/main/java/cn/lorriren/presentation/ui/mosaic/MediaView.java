/*
 * Wraps an IncompleteMediaView as the content of a checkable container and forwards entry, tag and
 * backup-state calls to it unchanged.
 */
package cn.lorriren.presentation.ui.mosaic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.standard.ui.widget.CheckableContentView;

import app.gallery.ui.backup.BackupStatusItem;

public class MediaView extends CheckableContentView implements Checkable {
    public IncompleteMediaView incompleteView;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inner view is built from the context alone, so the attributes and style given to
        // this view do not reach it.
        this.incompleteView = new IncompleteMediaView(getContext());
        setContentView(this.incompleteView);
    }

    public AssetEntry getAssetEntry() {
        return this.incompleteView.getAssetEntry();
    }

    @Override
    public Object getTag() {
        return this.incompleteView.getTag();
    }

    public void setAssetEntry(AssetEntry assetEntry) {
        this.incompleteView.setAssetEntry(assetEntry);
    }

    public void setBackupStatusIcon(BackupStatusItem backupItem) {
        this.incompleteView.setBackupStateIcon(backupItem);
    }
}
