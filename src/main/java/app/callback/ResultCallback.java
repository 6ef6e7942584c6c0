/*
 * Callback contract for reporting an operation's start, finish and failure.
 */
package app.callback;

public interface ResultCallback {
  void onError(Throwable e);
  void onStart();
  void onFinish();
}
