/*
 * Backup delegate that adds a header row with an auto-backup switch for one album, chosen by the
 * public albumId field, which is 0 until set. Binding the header reads the album's auto-backup
 * status and the global auto-backup flag, and the switch is checked only when both are true. A
 * click reports an event. Turning the switch on puts the album on the list and turns global
 * auto-backup on, and turning it off removes the album.
 */
package app.gallery.ui.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.presentation.R;

import app.backup.scheduler.BackupScheduler;
import app.di.SpaceComponents;
import app.space.tracking.SpaceStatTracker;
import app.space.SpaceContext;
import app.album.edit.AutoBackupCheckUseCase;
import app.album.edit.AutoBackupWhiteListUseCase;

public class BackupSwitchAdapter extends BackupDelegate {
    public long albumId;
    public final AutoBackupCheckUseCase backupRepository;
    public final SpaceStatTracker analytics;
    public final BackupScheduler settings2;
    public final AutoBackupWhiteListUseCase syncManager;

    public BackupSwitchAdapter(SpaceContext spaceContext, SourceType sourceType) {
        super(spaceContext, sourceType);
        this.syncManager = SpaceComponents.getDefaultSpaceComponent().getAppSettings();
        this.settings2 = SpaceComponents.getDefaultSpaceComponent().getBackupScheduler();
        this.backupRepository = SpaceComponents.getDefaultSpaceComponent().getAutoBackupCheckUseCase();
        // Reports the switch click event for this space.
        this.analytics = new SpaceStatTracker(spaceContext);
    }

    @Override // app.gallery.ui.backup.MediaSectionAdapter2
    public void bindHeader(MosaicAdapter mosaicAdapter, MosaicAdapter.MosaicItem mosaicItem, RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof SwitchViewHolder) {
            SwitchViewHolder switchViewHolder = (SwitchViewHolder) viewHolder;
            // Per-album status; it counts only when global auto-backup is on.
            boolean isAutoBackupById = this.backupRepository.isAutoBackupById(this.albumId);
            // blockingFirst blocks the binding thread until the observable emits its first value.
            boolean booleanValue = this.settings2.observeAutoBackupEnable().blockingFirst();
            if (booleanValue) {
                switchViewHolder.autoBackupSwitch.setChecked(isAutoBackupById);
            } else {
                switchViewHolder.autoBackupSwitch.setChecked(false);
            }
            // booleanValue is captured at bind time, so a click acts on the global flag as it was
            // at the last bind.
            switchViewHolder.autoBackupSwitch.setOnClickListener(view -> switchViewHolder.onSwitchClicked(booleanValue, view));
        }
    }

    @Override // app.gallery.ui.backup.MediaSectionAdapter2
    public RecyclerView.ViewHolder createHeader(ViewGroup viewGroup) {
        return new SwitchViewHolder(viewGroup, R.layout.view_auto_backup_switch);
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {
        public Switch autoBackupSwitch;
        public TextView hintView;

        public SwitchViewHolder(ViewGroup viewGroup, int i) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false));
            this.autoBackupSwitch = (Switch) this.itemView.findViewById(R.id.auto_backup_switch);
            this.hintView = (TextView) this.itemView.findViewById(R.id.tv_hint);
            // Fills the string resource's placeholder with a fixed literal.
            this.hintView.setText(String.format(viewGroup.getContext().getResources().getString(R.string.backup_and_sync), "\u76f8\u518c"));
        }

        public void onSwitchClicked(boolean checkBackupEnable, View view) {
            BackupSwitchAdapter.this.analytics.report("clickPersonalSync");
            // The Switch toggles itself before its click listener runs, so isChecked is the state
            // the user just chose.
            if (this.autoBackupSwitch.isChecked()) {
                // If global auto-backup was on at bind time the album is added; otherwise the list
                // entry is toggled.
                if (checkBackupEnable) {
                    BackupSwitchAdapter.this.syncManager.addIdToWhiteList(BackupSwitchAdapter.this.albumId, 100);
                } else {
                    BackupSwitchAdapter.this.syncManager.toggleIdInWhiteList(BackupSwitchAdapter.this.albumId, 100);
                }
                // Global auto-backup is turned on in both checked cases.
                BackupSwitchAdapter.this.settings2.setAutoBackupEnable(true);
                return;
            }
            // Unchecking only removes the album; the global flag is left unchanged.
            BackupSwitchAdapter.this.syncManager.removeIdFromWhiteList(BackupSwitchAdapter.this.albumId, 100);
        }
    }
}
