/*
 * Callback with a single no-argument method that signals work has completed.
 */
package effect.callback;

public interface VoidCallback {
    void onComplete();
}
