package app.album.edit;

import r.a.w.e;

/**
 * Error consumer that drops errors so a failing stream is not reported further.
 */
public final class ErrorLogConsumer implements e {
  public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

  private ErrorLogConsumer() {
  }

  @Override
  public final void a(Object obj) {
    // errors are ignored
  }
}
