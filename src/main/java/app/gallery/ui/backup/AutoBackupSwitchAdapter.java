/*
 * Draws a header row with a switch that turns automatic backup on or off for one folder, whose
 * path is kept in folderPath. bindHeader reads whether that folder is set to back up and whether
 * auto-backup is enabled overall, and sets the switch on only when both are true. It then gives
 * the holder's click handler the overall flag as it was read at bind time. A click adds or toggles
 * the path in the white list and enables auto-backup, or removes the path when the switch is
 * turned off. folderPath must be set before binding, because the state check and every white-list
 * call use it.
 */
package app.gallery.ui.backup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.album.edit.AutoBackupCheckUseCase;
import app.album.edit.AutoBackupWhiteListUseCase;
import app.backup.scheduler.BackupScheduler;
import app.di.SpaceComponents;
import app.space.SpaceContext;
import app.space.tracking.SpaceStatTracker;
import app.util2.StringHelper;
import cn.lorriren.presentation.R;

public class AutoBackupSwitchAdapter extends BackupDelegate {
    public final AutoBackupWhiteListUseCase syncManager = SpaceComponents.getDefaultSpaceComponent().getAppSettings();
    public final AutoBackupCheckUseCase backupManager = SpaceComponents.getDefaultSpaceComponent().getAutoBackupCheckUseCase();
    public final BackupScheduler settingsStore = SpaceComponents.getDefaultSpaceComponent().getBackupScheduler();
    public final SpaceStatTracker clickTracker;
    /**
     * Folder whose backup state this header shows and changes; must be assigned before bindHeader
     * runs.
     */
    public String folderPath;
    /**
     * Last per-folder backup state read in bindHeader; refreshed on every bind.
     */
    public boolean folderSynced;

    public AutoBackupSwitchAdapter(SpaceContext spaceContext, SourceType sourceType) {
        super(spaceContext, sourceType);
        this.clickTracker = new SpaceStatTracker(spaceContext);
    }

    @Override
    public RecyclerView.ViewHolder createHeader(ViewGroup parent) {
        return new SwitchViewHolder(parent, R.layout.view_auto_backup_switch);
    }

    @Override
    public void bindHeader(MosaicAdapter adapter, MosaicAdapter.MosaicItem item, RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SwitchViewHolder) {
            // Re-read on every bind so a recycled holder shows the folder's current state, not the
            // state from an earlier bind.
            folderSynced = backupManager.isAutoBackupByPath(folderPath);
            SwitchViewHolder switchViewHolder = (SwitchViewHolder) viewHolder;
            // blockingFirst blocks the binding thread until the observable emits its first value.
            boolean autoAutoBackupEnable = this.settingsStore.observeAutoBackupEnable().blockingFirst();
            // The switch shows on only when auto-backup is enabled overall and the folder is set
            // to back up; otherwise it always shows off.
            if (autoAutoBackupEnable) {
                switchViewHolder.switchView.setChecked(folderSynced);
            } else {
                switchViewHolder.switchView.setChecked(false);
            }
            // The listener keeps the overall flag read during this bind, so a later change to that
            // setting is not seen until the next bind.
            switchViewHolder.switchView.setOnClickListener(view -> switchViewHolder.onSwitchClicked(autoAutoBackupEnable, view));
        }

    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {
        public Switch switchView = itemView.findViewById(R.id.auto_backup_switch);
        public TextView hintView = itemView.findViewById(R.id.tv_hint);
        public SwitchViewHolder(ViewGroup parent, int layout) {
            super(StringHelper.inflateLayout(parent, layout, parent, false));
            // The hint is the backup_and_sync template filled with a fixed label through
            // String.format.
            String autoAutoBackupHintTemplate = parent.getContext().getResources().getString(R.string.backup_and_sync);
            String autoAutoBackupHint = String.format(autoAutoBackupHintTemplate, "相册");
            hintView.setText(autoAutoBackupHint);
        }

        /**
         * A Switch flips its checked state before its click listener runs, so isChecked here is
         * the state the user just chose.
         */
        public void onSwitchClicked(boolean autoAutoBackupEnable, View view) {
            clickTracker.report("clickFolderSync");
            if (switchView.isChecked()) {
                // The overall flag read at bind time picks the white-list call: add when
                // auto-backup was on, toggle when it was off.
                if (autoAutoBackupEnable) {
                    syncManager.addPathToWhiteList(folderPath);
                } else {
                    syncManager.togglePathInWhiteList(folderPath);
                }
                // Turning a folder on also turns auto-backup on overall, so the folder's switch
                // stays on at the next bind.
                settingsStore.setAutoBackupEnable(true);
            } else {
                syncManager.removePathFromWhiteList(folderPath);
            }
        }
    }
}
