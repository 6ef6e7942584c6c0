// Stand-in for the APM SDK's frame-rate tracer (vendor SDK internal, not available): one tracer
// per scene; c() starts counting frames, d() stops and logs the average frame rate.
package o.g.b.f0.e;

import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

public class d implements Choreographer.FrameCallback {
    public final String scene;
    private boolean running;
    private long startMillis;
    private int frames;

    public d(String scene) {
        this.scene = scene;
    }

    /** Starts counting frames (main thread). */
    public void c() {
        if (running) return;
        running = true;
        frames = 0;
        startMillis = SystemClock.uptimeMillis();
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Stops counting and logs frames per second for the scene. */
    public void d() {
        if (!running) return;
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
        long elapsed = SystemClock.uptimeMillis() - startMillis;
        if (elapsed > 0) {
            Log.d("FpsTracer", scene + " fps=" + (frames * 1000f / elapsed));
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) return;
        frames++;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
