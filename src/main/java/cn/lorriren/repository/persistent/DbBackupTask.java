/*
 * Holds a backup task's id, type, state, holdReason and event, all set by the constructor.
 */
package cn.lorriren.repository.persistent;

public class DbBackupTask {
    public int event;
    public long id;
    public int state;
    public int type;

    public DbBackupTask(long id, int type, int state, int holdReason, int event) {
        this.id = id;
        this.type = type;
        this.state = state;
        this.holdReason = holdReason;
        this.event = event;
    }
    /**
     * This field is declared after the constructor but is still set there as the fourth argument.
     */
    public int holdReason;

}
