/*
 * Shared onError consumer that discards throwables, so failing subscriptions end without reaching
 * RxJava's global error handler.
 */
package app.album.edit;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer<Throwable> {
  public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

  private ErrorLogConsumer() {
  }

  @Override
  public final void accept(Throwable obj) {
    // errors are ignored
  }
}
