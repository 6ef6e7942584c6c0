/*
 * Forwards duet playback control and listener registration to a RecordInvoker. start, restart,
 * pause and seek each post one action code plus a value through postDuetAction. Effect-control and
 * listener calls go straight to the matching invoker method. Every method first checks the invoker
 * and does nothing when it is null.
 */
package com.ss.android.medialib.presenter;

import com.ss.android.medialib.RecordInvoker;

public class VEVideoController implements ITEVideoController {
    public interface OnDuetProcessListener extends VEOnBaseDuetProcessListener{}

    public interface VEOnVideoEOFListener extends VEOnBaseVideoEOFListener{}

    /**
     * The field is public and may be null or replaced at any time; each method reads it fresh and
     * skips the call when it is null.
     */
    public RecordInvoker invoker;

    public VEVideoController(RecordInvoker invoker) {
        this.invoker = invoker;
    }

    @Override
    public void start() {
        if (invoker != null) {
            // Actions with no position pass 0 as the value; only seek passes a real value, its
            // pts.
            invoker.postDuetAction(ACTION_START, 0);
        }
    }

    @Override
    public void restart() {
        if (invoker != null) {
            invoker.postDuetAction(ACTION_RESTART, 0);
        }
    }

    @Override
    public void pause() {
        if (invoker != null) {
            invoker.postDuetAction(ACTION_PAUSE, 0);
        }
    }

    @Override
    public void seek(long pts) {
        if (invoker != null) {
            invoker.postDuetAction(ACTION_SEEK, pts);
        }
    }

    @Override
    public void setEnableEffCtrl(boolean isEnableEffCtrl){
        if (invoker != null) {
            invoker.setEnableEffCtrl(isEnableEffCtrl);
        }
    }

    /**
     * These overloads accept the narrower listener types, upcast them, and delegate to the
     * overrides below, so both paths end in the same invoker call.
     */
    public void setOnDuetProcessListener(OnDuetProcessListener l) {
        setOnDuetProcessListener((VEOnBaseDuetProcessListener) l);
    }

    public void setVEOnVideoEOFListener(VEOnVideoEOFListener l) {
        setVEOnVideoEOFListener((VEOnBaseVideoEOFListener) l);
    }

    /**
     * Action codes passed to postDuetAction.
     */
    public static final int ACTION_START = 0;
    public static final int ACTION_RESTART = 1;
    public static final int ACTION_PAUSE = 2;
    public static final int ACTION_SEEK = 3;

    /**
     * The listener is cast back to OnDuetProcessListener, so when the invoker is set, it must be
     * that type or null, otherwise a ClassCastException is thrown.
     */
    @Override
    public void setOnDuetProcessListener(VEOnBaseDuetProcessListener l) {
        if (invoker != null) {
            invoker.setOnDuetProcessListener((OnDuetProcessListener)l);
        }
    }

    /**
     * The same cast rule applies here: with a non-null invoker, the argument must be a
     * VEOnVideoEOFListener or null.
     */
    @Override
    public void setVEOnVideoEOFListener(VEOnBaseVideoEOFListener l) {
        if (invoker != null) {
            invoker.setVEOnVideoEOFListener((VEOnVideoEOFListener)l);
        }
    }
}
