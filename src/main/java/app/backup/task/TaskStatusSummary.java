/*
 * Snapshot of a backup run for display or logging. It holds the task, its status groups and speed
 * stats, and keeps only the size of the error list. The remaining count is derived by summing
 * pending items across groups, and toString prints null parts as zeros.
 */
package app.backup.task;

import java.util.List;

import app.util2.StringHelper;

public class TaskStatusSummary {
    public BackupTask status;
    public List<BackupTaskStatus> groups;
    public final SpeedStats speedInfo;
    public int errorCount;

    public TaskStatusSummary(BackupTask stats, List<BackupTaskStatus> groups, SpeedStats speedInfo,
                             List<BackupItem> errors) {
        this.status = stats;
        this.groups = groups;
        this.speedInfo = speedInfo;
        // errors must be non-null. Only its size is kept, so later changes to that list don't
        // affect errorCount.
        this.errorCount = errors.size();
    }

    /**
     * groups must be non-null. An empty list gives 0, and each group's pendingItems must be
     * non-null.
     */
    public int getRemainCount() {
        int sum = 0;
        for (BackupTaskStatus group : this.groups) {
            sum += group.pendingItems.size();
        }
        return sum;
    }

    public int getState() {
        return this.status == null ? 0 : this.status.state;
    }

    @Override
    public String toString() {
        // The reason mask prints in binary, so a mask of 5 shows as "101". Speed is divided by
        // 1000 and suffixed with k, with a null speedInfo printing 0.
        return StringHelper.newBuilderWithString("state:")
                .append(getState())
                .append("|reason-mask:")
                .append(Integer.toBinaryString(this.status == null ? 0 : this.status.reasonMask))
                .append("|event:")
                .append(this.status == null ? 0 : this.status.event)
                .append("|remain:")
                .append(getRemainCount())
                .append("|err:")
                .append(this.errorCount)
                .append("|speed:")
                .append(this.speedInfo == null ? 0 : this.speedInfo.speed / 1000)
                .append("k")
                .toString();
    }
}
