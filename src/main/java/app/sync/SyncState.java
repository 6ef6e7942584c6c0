/*
 * An immutable snapshot of a sync run: the phase (pull, push, validate or none), its status, and a
 * technical and a user-facing message.
 */
package app.sync;

import app.util2.StringHelper;

public class SyncState {
    public enum SyncType {
        NONE,
        PULL,
        PUSH,
        VALIDATE
    }

    public enum SyncStatus {
        IDLE,
        DONE,
        RUNNING,
        ERROR,
        ABORT,
    }

    public final SyncType type;
    public final SyncStatus status;
    public final String message;
    public final String humanMessage;

    /**
     * The Throwable argument is accepted but not stored; only status, type and the two messages
     * are kept.
     */
    public SyncState(SyncStatus status, SyncType type, String message, String humanMessage, Throwable e) {
        this.status = status;
        this.type = type;
        this.message = message;
        this.humanMessage = humanMessage;
    }

    /**
     * The helper quotes msg, while humanMsg is quoted by hand.
     */
    @Override public String toString() {
        StringBuffer sb = StringHelper.newStringBuffer("SyncState{", "status=");
        sb.append(status);
        sb.append(", type=").append(type);
        sb.append(", msg='"); StringHelper.appendBufferChar(sb, message, '\'', ", humanMsg='");
        sb.append(humanMessage); sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
