package app.gallery.ui.backup;

/**
 * Pushes each backup status onto the holder's media view.
 */
public final class BackupIconConsumer implements r.a.w.e {
    private final AssetViewHolder holder;

    public BackupIconConsumer(AssetViewHolder assetViewHolder) {
        this.holder = assetViewHolder;
    }

    @Override // r.a.w.e
    public final void a(Object obj) {
        this.holder.mediaView.setBackupStatusIcon((BackupStatusItem) obj);
    }
}
