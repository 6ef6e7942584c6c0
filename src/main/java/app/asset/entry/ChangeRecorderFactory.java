/*
 * Dagger factory whose shared INSTANCE creates a new ChangeRecorder on every get() call.
 */
package app.asset.entry;

import dagger.internal.Factory;

public final class ChangeRecorderFactory implements Factory {
  public static final ChangeRecorderFactory INSTANCE = new ChangeRecorderFactory();

  @Override
  public Object get() {
    return new ChangeRecorder();
  }
}
