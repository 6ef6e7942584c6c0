/*
 * Links a backup task id to one asset id; the constructor takes taskId first.
 */
package cn.lorriren.repository.persistent;

public class DbBackupItemRelation {
    public String assetId;
    public long taskId;

    public DbBackupItemRelation(long taskId, String assetId) {
        this.assetId = assetId;
        this.taskId = taskId;
    }
}
