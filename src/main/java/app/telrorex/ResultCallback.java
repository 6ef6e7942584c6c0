/*
 * Callback for an outcome: a result string on success, and nothing on failure.
 */
package app.telrorex;

public interface ResultCallback {
    void onFailure();

    void onSuccess(String result);
}
