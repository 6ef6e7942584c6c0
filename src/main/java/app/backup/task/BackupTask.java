package app.backup.task;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A backup task: a group of assets of one type (1 auto backup, 2/3 manual, 6 one-off) that is run
 * as a whole. State: 0 init, 1 active, 2 normal (waiting to run), 3 paused, 4 error, 5 done.
 * reasonMask holds one bit per unmet run condition; while any is set the task is paused.
 */
public class BackupTask {
    public static final int REASON_NET = 1;
    public static final int REASON_WIFI = 1 << 1;
    public static final int REASON_BATTERY = 1 << 2;
    public static final int REASON_INIT = 1 << 3;
    public static final int REASON_SPACE = 1 << 4;
    public static final int REASON_SWITCH = 1 << 5;

    private static final AtomicLong ID_GEN = new AtomicLong(System.currentTimeMillis());

    public long id;
    public int type;
    public int state;
    public int reasonMask;
    public int event;

    public final Set<String> allAssets = new LinkedHashSet<>();
    public final Map<String, BackupAsset> remainAssets = new LinkedHashMap<>();
    public final Set<String> doneAssets = new LinkedHashSet<>();

    public BackupTask() {
        this(ID_GEN.incrementAndGet(), 0, 0, 0, 0);
    }

    public BackupTask(long id, int type, int state, int holdReason, int event) {
        this.id = id;
        this.type = type;
        this.state = state;
        this.reasonMask = holdReason;
        this.event = event;
    }

    public long getTaskId() {
        return id;
    }

    public int getHoldReason() {
        return reasonMask;
    }

    public int getTotalCount() {
        return allAssets.size();
    }

    public void setState(int state, int event) {
        this.state = state;
        this.event = event;
    }

    public void setNetReady(boolean ready) {
        setReason(REASON_NET, ready);
    }

    /**
     * Without Wi-Fi the task may still run on mobile data when mobile auto backup is on.
     */
    public void setWifiReady(boolean wifiReady, boolean mobileAutoEnable) {
        setReason(REASON_WIFI, wifiReady || mobileAutoEnable);
    }

    public void setBatteryReady(boolean ready) {
        setReason(REASON_BATTERY, ready);
    }

    public void setInitReady(boolean ready) {
        setReason(REASON_INIT, ready);
    }

    public void setSpaceReady(boolean ready) {
        setReason(REASON_SPACE, ready);
    }

    public void setSwitchReady(boolean ready) {
        setReason(REASON_SWITCH, ready);
    }

    private void setReason(int bit, boolean ready) {
        if (ready) {
            reasonMask &= ~bit;
        } else {
            reasonMask |= bit;
        }
        refreshState();
    }

    /**
     * A task with assets and none left to run is done; otherwise an unmet condition pauses it and
     * clearing the last one lets a paused task wait to run again.
     */
    public void refreshState() {
        if (!allAssets.isEmpty() && remainAssets.isEmpty()) {
            state = 5;
            return;
        }
        if (reasonMask != 0) {
            if (state == 0 || state == 1 || state == 2) {
                setState(3, reasonMask);
            }
        } else if (state == 3) {
            setState(2, 0);
        }
    }

    @Override
    public String toString() {
        return "BackupTask{id=" + id + ", type=" + type + ", state=" + state
                + ", reasonMask=" + Integer.toBinaryString(reasonMask) + ", event=" + event
                + ", remain=" + remainAssets.size() + ", done=" + doneAssets.size()
                + ", all=" + allAssets.size() + "}";
    }
}
