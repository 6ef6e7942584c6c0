/*
 * Final observer of the setup chain in LocalMediaStore.loadMedia. It acts only on errors, which
 * arrive once the first run and its three retries have all failed.
 */
package app.asset.entry;

import app.util.Logger2;

public class LoadErrorHandler implements io.reactivex.Observer {
  public final LocalMediaStore store;

  public LoadErrorHandler(LocalMediaStore localMediaStore) {
    this.store = localMediaStore;
  }

  @Override
  public void onSubscribe(io.reactivex.disposables.Disposable subscription) {
  }

  @Override
  public void onError(Throwable throwable) {
    // Publishing the current set first still gives subscribers a list when monitoring cannot
    // start.
    this.store.notifyMedias();
    Logger2.error("LocalMediaStore", "init.err:" + throwable.toString());
    throwable.printStackTrace();
  }

  @Override
  public void onNext(Object obj) {
    String s = (String) obj;
  }

  @Override
  public void onComplete() {
  }
}
