/*
 * Per-cell consumer that casts each emitted item to BackupStatusItem and sets it as the status
 * icon on the holder's MediaView.
 */
package app.gallery.ui.backup;

public final class BackupIconConsumer implements io.reactivex.functions.Consumer<Object> {
    private final AssetViewHolder holder;

    public BackupIconConsumer(AssetViewHolder assetViewHolder) {
        this.holder = assetViewHolder;
    }

    @Override
    public final void accept(Object obj) {
        this.holder.mediaView.setBackupStatusIcon((BackupStatusItem) obj);
    }
}
