package app.runtime;

import java.util.concurrent.TimeUnit;

import app.signal.BatterySignal;
import app.signal.NetworkMonitor;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the run conditions of backup fresh: besides the broadcasts, the network and battery states
 * are read again on every tick of the timer, so a missed broadcast cannot hold backup back.
 */
public class TaskNotifier {
    private static final long TICK_SECONDS = 30;

    public final NetworkMonitor networkMonitor;
    public final BatterySignal batterySignal;
    public final Timer timer;

    public TaskNotifier(NetworkMonitor networkMonitor, BatterySignal batterySignal) {
        this.networkMonitor = networkMonitor;
        this.batterySignal = batterySignal;
        this.timer = new Timer();
    }

    public void startConnectivityMonitor() {
        timer.start();
    }

    public class Timer {
        private Disposable disposable;

        public synchronized void start() {
            if (disposable != null && !disposable.isDisposed()) {
                return;
            }
            disposable = Observable.interval(TICK_SECONDS, TimeUnit.SECONDS)
                    .subscribe(tick -> {
                        networkMonitor.onTick(tick);
                        batterySignal.updateState();
                    }, Throwable::printStackTrace);
        }

        public synchronized void stop() {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
        }
    }
}
