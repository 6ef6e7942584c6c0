package app.backup.task;

/**
 * Upload speed of the running backup in bytes per second.
 */
public class SpeedStats {
    public final long speed;

    public SpeedStats(long speed) {
        this.speed = speed;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpeedStats && ((SpeedStats) o).speed == speed;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(speed);
    }
}
