/*
 * Holds the backup counts, state and holdReason for one spaceId.
 */
package cn.lorriren.repository.persistent;

public class DbGlobalBackupState {
    public int errCount;
    public int holdReason;
    public int remainCount;
    public long spaceId;
    public int state;
}
