/*
 * Copies a BackupTask's fields and asset keys at one moment, so readers get fixed values while the
 * task keeps changing.
 */
package app.backup.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of a task's progress taken when the task list is published.
 */
public class BackupTaskStatus {
    public final long id;
    public final int type;
    public final int state;
    public final int reason;
    public final List<String> assets;
    public final List<String> pendingItems;

    public BackupTaskStatus(BackupTask task) {
        this.id = task.id;
        this.type = task.type;
        this.state = task.state;
        this.reason = task.reasonMask;
        // Fresh lists keep the linked sets' insertion order and don't follow later changes to the
        // task.
        this.assets = new ArrayList<>(task.allAssets);
        this.pendingItems = new ArrayList<>(task.remainAssets.keySet());
    }
}
