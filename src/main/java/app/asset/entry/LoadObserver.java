/*
 * Observer for the debounced change stream in LocalMediaStore.loadMedia. On each event it either
 * reloads everything from the scanner or republishes the current set. Errors and completion are
 * ignored.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.LocalMedia;

import java.util.List;

import app.prefs.AppPrefs;

import app.util2.StringHelper;

import app.util.Logger2;

public class LoadObserver implements io.reactivex.Observer {
  public final LocalMediaStore store;

  public LoadObserver(LocalMediaStore localMediaStore) {
    this.store = localMediaStore;
  }

  @Override
  public void onSubscribe(io.reactivex.disposables.Disposable subscription) {
    // Adding the subscription to the store's CompositeDisposable lets disposing that container
    // cancel monitoring.
    this.store.disposable.add(subscription);
  }

  @Override
  public void onError(Throwable throwable) {
  }

  @Override
  public void onNext(Object obj) {
    String s = (String) obj;
    // The emitted string carries no data. The preference is read on each event, so a change takes
    // effect on the next event.
    if (AppPrefs.getInstance().isAutoImportMediaStore()) {
      LocalMediaStore store = this.store;
      List<LocalMedia> list = store.mediaSource.getLocalMedia();
      Logger2.debug("LocalMediaStore", StringHelper.newBuilderWithString("loadFromMediaStore() \uff0c size = ").append(list.size()).toString());
      // replaceMedia clears before appending, so media no longer reported by the scanner drop out
      // before subscribers are notified.
      store.replaceMedia(list);
      return;
    }
    this.store.notifyMedias();
  }

  @Override
  public void onComplete() {
  }
}
