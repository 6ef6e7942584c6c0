/*
 * Keeps one static AppComponent and a registry of SpaceComponent objects keyed by
 * SpaceContext.buildKey(). getSpaceComponent builds a component the first time a key is requested,
 * passing the space context and the lazily built app component to the AppComponent2 builder, and
 * caches it. The release methods run disposeSpaceComponent to dispose subscriptions, stop timers
 * and complete subjects held by the component, then remove it from the map. The synchronized
 * methods lock the class; createSpaceComponent and disposeSpaceComponent take no lock themselves.
 */
package app.di;

import cn.lorriren.repository.persistent.AppDatabase;
import cn.lorriren.repository.persistent.SpaceDatabase;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.backup.scheduler.BackupScheduler;
import app.backup.task.BackupSetting;
import app.asset.entry.AssetEntryMgr;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.LocalMediaStore;
import app.asset.entry.TagStore;
import app.space.SpaceContext;
import app.moment.factory.MomentRecommender;
import app.sync.SyncManager;
import app.util.Logger2;

public final class SpaceComponents {
    public static AppComponent appComponent;
    /**
     * The synchronized methods access this under the class lock; createSpaceComponent writes to it
     * without taking that lock.
     */
    public static Map<String, SpaceComponent> spaceComponents = new HashMap<>();

    /**
     * Tears down one component in a fixed order: progress flag, tag store, location updater,
     * backup scheduler and settings, people manager, sync manager, local stores, asset entry
     * manager, moment auto-refresh, download presenter, then global state manager. It does not
     * remove the component from spaceComponents; its callers do that.
     */
    public static void disposeSpaceComponent(SpaceComponent spaceComponent) {
        spaceComponent.getProgressToggler().setRunning(false);
        // If tagRepository is not a TagStore, this cast throws ClassCastException and the rest of
        // the teardown is skipped.
        TagStore tagStore = (TagStore) spaceComponent.getAlbumTagUseCase().tagRepository;
        tagStore.disposables.dispose();
        Disposable locationDisposable = spaceComponent.getUploadComponent().disposable;
        if (locationDisposable != null) {
            locationDisposable.dispose();
        }
        BackupScheduler backupScheduler = spaceComponent.getBackupScheduler();
        backupScheduler.backupMgr.taskMgr.disposables.dispose();
        backupScheduler.startAppRuntimeMonitor.timer.stop();
        BackupSetting backupSetting = backupScheduler.backupSetting;
        backupSetting.disposable.dispose();
        backupSetting.changeSubject.onComplete();
        // the shared subject is completed only while it has not terminated yet
        Subject<Boolean> stateSubject = BackupSetting.stateSubject;
        if (stateSubject != null && !stateSubject.hasComplete() && !BackupSetting.stateSubject.hasThrowable()) {
            BackupSetting.stateSubject.onComplete();
            // Nulling the static field makes teardowns of other spaces skip this block until a new
            // subject is assigned.
            BackupSetting.stateSubject = null;
        }
        Disposable peopleDisposable = spaceComponent.getPeopleMgr().disposable;
        if (peopleDisposable != null) {
            peopleDisposable.dispose();
        }
        SyncManager syncManager = spaceComponent.getSyncService();
        syncManager.getDisposables().dispose();
        LocalEntryStore localEntryStore = spaceComponent.getLocalEntryStore();
        localEntryStore.disposables.dispose();
        LocalMediaStore localMediaStore = localEntryStore.localMediaStore;
        localMediaStore.disposable.dispose();
        localMediaStore.mediaSource.clear();
        AssetEntryMgr assetEntryMgr = spaceComponent.getSpaceTaskManager();
        assetEntryMgr.disposables.dispose();
        MomentRecommender momentRecommender = spaceComponent.getMomentManager().repository;
        Disposable recommendDisposable = momentRecommender.getAutoRefreshTask();
        if (recommendDisposable != null) {
            // An already disposed task is not disposed again, and in every case the recommender's
            // reference is cleared afterwards.
            if (recommendDisposable.isDisposed()) {
                recommendDisposable = null;
            }
            if (recommendDisposable != null) {
                recommendDisposable.dispose();
            }
        }
        momentRecommender.setAutoRefreshTask(null);
        spaceComponent.getDownloadPresenter().presenter.disposables.dispose();
        spaceComponent.getGlobalStateManager().disposables.dispose();
        Logger2.info("Di", "stopSpaceComponents:" + spaceComponent.getSpaceId());
    }

    public static void clearDatabases() {
        SpaceDatabase.clearDB();
        AppDatabase.clearDB();
    }

    /**
     * The component is built on the first call; a value already assigned to the public field is
     * returned as is.
     */
    public synchronized static AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                    .build();
        }
        return appComponent;
    }

    public synchronized static SpaceComponent getDefaultSpaceComponent() {
        return getSpaceComponent(SpaceContext.mySpace);
    }

    public synchronized static void releaseAllSpaceComponents() {
        // Disposes every cached component, iterating over a copy of the values, and then empties
        // the map in one step.
        for (SpaceComponent spaceComponent : new ArrayList<>(spaceComponents.values())) {
            disposeSpaceComponent(spaceComponent);
        }
        spaceComponents.clear();
    }

    public synchronized static void releaseSpaceComponent(SpaceContext spaceId) {
        // An unknown key returns without doing anything. The key comes from spaceId as given,
        // without the privacy-space mapping that getSpaceComponent applies.
        SpaceComponent spaceComponent = spaceComponents.get(spaceId.buildKey());
        if (spaceComponent == null) {
            return;
        }
        disposeSpaceComponent(spaceComponent);
        spaceComponents.remove(spaceId.buildKey());
        Logger2.info("Di", "releaseSpaceComponent:" + spaceId);
        Logger2.info("Di", "liveSpaceComponent:" + spaceComponents);
    }

    public synchronized static SpaceComponent getSpaceComponent(SpaceContext spaceContext) {
        // Privacy-space contexts share the component of SpaceContext.mySpace, so asking for a
        // privacy context returns the same object as getDefaultSpaceComponent.
        if (spaceContext.isPrivacySpace()) {
            spaceContext = SpaceContext.mySpace;
        }
        SpaceComponent spaceComponent = spaceComponents.get(spaceContext.buildKey());
        if (spaceComponent == null) {
            createSpaceComponent(spaceContext);
        }
        return spaceComponents.get(spaceContext.buildKey());
    }

    /**
     * put replaces any component already stored under this key without disposing it;
     * getSpaceComponent calls this only when the key is absent.
     */
    public static void createSpaceComponent(SpaceContext spaceContext) {
        SpaceComponent spaceComponent = AppComponent2.builder()
                .setSpaceContext(spaceContext)
                .setAppComponent(getAppComponent())
                .build();
        spaceComponents.put(spaceContext.buildKey(), spaceComponent);
        Logger2.info("Di", "createSpaceComponent:" + spaceContext);
    }
}
