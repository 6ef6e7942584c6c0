/*
 * Callback that is told whether an operation succeeded through a single boolean.
 */
package effect.callback;

public interface ToggleCallback {
    void notifyDone(boolean success);
}
