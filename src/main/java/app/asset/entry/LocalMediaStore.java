/*
 * Keeps an insertion-ordered set of LocalMedia and publishes a list snapshot of it on a
 * BehaviorSubject. Content comes either from a fixed path read through the LocalMediaSource, or
 * from the MediaScanner, watched in the background once loadMedia starts monitoring. queryByPaths
 * adds media for given paths. replaceMedia and queryByPaths both end in appendMedia, which adds
 * and then publishes. LoadObserver and LoadErrorHandler call back into replaceMedia and
 * notifyMedias.
 */
package app.asset.entry;

import android.text.TextUtils;

import cn.lorriren.domain.core.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.domain.repository.LocalMediaSource;
import app.domain.repository.MediaScanner;

import app.util.AppContextHolder;
import app.util.Logger2;
import app.util2.StringHelper;

import app.event.ErrorReporter;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class LocalMediaStore {
    /**
     * LinkedHashSet drops entries equal to ones already present and keeps first-insertion order.
     */
    public Set<LocalMedia> assets = new LinkedHashSet<>();
    /**
     * The BehaviorSubject replays the latest snapshot to late subscribers. loadMedia returns it.
     */
    public Subject<List<LocalMedia>> subject = BehaviorSubject.create();
    public final LocalMediaSource fileReader;
    public CompositeDisposable disposable = new CompositeDisposable();
    public final String path;
    /**
     * Set once monitoring is launched, so later loadMedia calls do not start a second monitor.
     */
    public volatile boolean started;
    public final MediaScanner mediaSource;

    public LocalMediaStore(MediaScanner mediaScanner, LocalMediaSource localMediaSource,
            String localPath) {
        this.mediaSource = mediaScanner;
        this.fileReader = localMediaSource;
        this.path = localPath;
        Logger2.debug("LocalMediaStore",
                localMediaSource.toString() + "| Thread:" + Thread.currentThread());
    }

    /**
     * Lists the media under each path and keeps those whose mime is allowed, where null allows
     * all. It adds them to the store and returns only this call's matches, even ones already
     * present.
     */
    public synchronized List<LocalMedia> queryByPaths(List<String> list, boolean scanFirst,
            Collection<Byte> allowedMimeTypes) {
        int i = 0;
        // The listing below runs synchronously inside this locked call, so this must run off the
        // main thread.
        AppContextHolder.assertNotMainThread();
        String[] pathArray = new String[list.size()];
        list.toArray(pathArray);
        ArrayList<LocalMedia> arrayList = new ArrayList<>(list.size());
        // An empty non-null filter admits nothing, so the method returns an empty list without
        // scanning or touching the store.
        if (allowedMimeTypes != null && allowedMimeTypes.isEmpty()) {
            Logger2.verbose("LocalMediaStore", "skip because allowedMimeTypes is empty");
            return arrayList;
        }
        // scanFiles receives every path at once, with null as its second argument.
        if (scanFirst) {
            this.mediaSource.scanFiles(pathArray, null);
        }
        for (String str : list) {
            for (LocalMedia localMedia : this.fileReader.listLocalMedia(str, false)) {
                // Example: with allowedMimeTypes {1} and files of mime 1, 2, 1, two files are
                // added and i ends at 1.
                if (allowedMimeTypes == null || allowedMimeTypes.contains(localMedia.getMime())) {
                    arrayList.add(localMedia);
                } else {
                    i++;
                }
            }
        }
        Logger2.debug("LocalMediaStore", i + " files was filtered by mime type");
        // Even an empty result goes through appendMedia, so subscribers still get a fresh
        // snapshot. The lock is reentrant, so the nested synchronized call does not block.
        appendMedia(arrayList);
        return arrayList;
    }

    /**
     * Synchronized, so the size is read under the same lock as the mutating methods.
     */
    public synchronized int count() {
        return this.assets.size();
    }

    public final void notifyMedias() {
        Logger2.debug("LocalMediaStore",
                StringHelper.newBuilderWithString("notifyMedias.size:").append(this.assets.size())
                        .toString());
        // Subscribers get a copy, which later changes to assets do not alter.
        this.subject.onNext(new ArrayList<>(this.assets));
    }

    /**
     * The clear does not notify. Subscribers see only the final set, published by appendMedia
     * under the same lock.
     */
    public final synchronized void replaceMedia(List<LocalMedia> list) {
        this.assets.clear();
        appendMedia(list);
    }

    // Reads the configured path directly when set; otherwise starts watching the media store once.
    public Observable<List<LocalMedia>> loadMedia() {
        if (!TextUtils.isEmpty(this.path)) {
            // After dispose(), the CompositeDisposable also disposes anything added to it later.
            this.disposable.dispose();
            Logger2.debug("LocalMediaStore", "loadFromFileSysByPath");
            // A non-empty path makes every call reload from that path synchronously.
            replaceMedia(this.fileReader.listLocalMedia(this.path, true));
        } else if (!this.started) {
            // Set before the chain is built, so later calls skip this branch even if setup fails.
            this.started = true;
            // The single-item outer stream runs setup on the background scheduler via subscribeOn.
            // retry(3) re-runs the setup up to three more times if it throws, and after that the
            // error goes to LoadErrorHandler.
            Observable.just("").doOnNext(start -> {
                Observable a2 = this.mediaSource.getScanChanges().doOnNext(change -> {
                    Logger2.verbose("LocalMediaStore", "mediastore change");
                }).observeOn(EpSchedulers.background());
                // initRead makes the merged trigger emit at once, so the first load does not wait
                // for a scanner change.
                Observable d = Observable.just("initRead");
                ObjectHelper.requireNonNull("initRead", "item is null");
                // combineLatest emits only after both inputs have each emitted once, then again on
                // each later emission. debounce waits 5 quiet seconds. Example: initRead at 0s and
                // a scanner change at 2s give one LoadObserver call at 7s.
                Observable.combineLatest(Observable.mergeArray(new ObservableSource[]{d, a2}), this.fileReader.getChangeStream(),
                        EmptyStringPairFunction.INSTANCE).debounce(5L, TimeUnit.SECONDS, EpSchedulers.background())
                        .doOnError((Consumer<Throwable>) th -> {
                            // This error ends the monitor chain. retry(3) on the outer stream does
                            // not see it, and LoadObserver ignores it.
                            ErrorReporter errorReporter = ErrorReporter.INSTANCE;
                            StringBuilder newBuilderWithString = StringHelper.newBuilderWithString("startMonitor: ");
                            ErrorReporter errorReporter2 = ErrorReporter.INSTANCE;
                            ErrorReporter.report("import_local", "LocalMediaStore",
                                    newBuilderWithString.append(ErrorReporter.INSTANCE.formatCause(th, 30, false)).toString());
                        }).subscribe(new LoadObserver(this));
            }).subscribeOn(EpSchedulers.background()).retry(3L).subscribe(new LoadErrorHandler(this));
        }
        // Returned from both branches, so callers get the latest snapshot right away if one has
        // been published.
        return this.subject;
    }

    /**
     * Notifies subscribers even when every element was already present.
     */
    public final synchronized void appendMedia(List<LocalMedia> list) {
        this.assets.addAll(list);
        notifyMedias();
    }
}
