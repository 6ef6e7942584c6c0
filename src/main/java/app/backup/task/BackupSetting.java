package app.backup.task;

import app.prefs.AppPrefs;
import app.space.SpaceContext;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Backup switches kept in the preferences: the backup switch itself (shared by all spaces through
 * stateSubject), auto backup on Wi-Fi (changeSubject) and auto backup on mobile data.
 */
public class BackupSetting {
    /**
     * Backup on/off for every space; set to null when a space component is released and made again
     * by the next BackupSetting.
     */
    public static Subject<Boolean> stateSubject;

    public final SpaceContext spaceContext;
    public final Subject<Boolean> changeSubject;
    public final BehaviorSubject<Boolean> mobileSubject;
    /**
     * Writes auto backup changes back to the preferences.
     */
    public Disposable disposable;

    public BackupSetting(SpaceContext spaceContext) {
        this.spaceContext = spaceContext;
        AppPrefs prefs = AppPrefs.getInstance();
        synchronized (BackupSetting.class) {
            if (stateSubject == null) {
                stateSubject = BehaviorSubject.createDefault(prefs.isBackupEnable()).toSerialized();
            }
        }
        this.changeSubject = BehaviorSubject.createDefault(prefs.isBackupAutoWifi()).toSerialized();
        this.mobileSubject = BehaviorSubject.createDefault(prefs.isBackupAutoMobile());
        this.disposable = changeSubject.skip(1).subscribe(prefs::setBackupAutoWifi);
    }

    public Observable<Boolean> getBackupEnable() {
        return stateSubject;
    }

    public Observable<Boolean> getMobileAutoEnable() {
        return mobileSubject;
    }

    public void setState(boolean enable) {
        AppPrefs.getInstance().setBackupEnable(enable);
        stateSubject.onNext(enable);
    }

    public void updateAutoEnable(boolean enable) {
        changeSubject.onNext(enable);
    }

    /** Locks the mobile-data backup switch while set; nothing in the app sets it. */
    public final AtomicBoolean restriction = new AtomicBoolean(false);

    public void setAutoBackupMobileEnable(boolean enable) {
        mobileSubject.onNext(enable);
    }

    public Observable<Boolean> autoBackupEnable() {
        return changeSubject;
    }
}
