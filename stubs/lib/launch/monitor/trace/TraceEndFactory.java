// Stand-in for the launch-monitor SDK, which can't be had here: the app reports the end of its
// start-up trace to the listener set here, if any.
package lib.launch.monitor.trace;

public final class TraceEndFactory {
    public interface Listener {
        void onTraceEnd(int installType, String activityName, long maxCostMs, long costMs);
    }

    public static Listener listener;

    private TraceEndFactory() {
    }
}
