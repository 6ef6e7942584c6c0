/*
 * Builds a new BackupSetting on each get from the space context its one provider gives; it can
 * serve as the settings provider for BackupManagerFactory and BackupTaskMgrFactory.
 */
package app.core.backup.task;

import app.backup.task.BackupSetting;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the backup settings of a space.
 */
public final class BackupSettingFactory implements Factory<BackupSetting> {
    public final Provider<SpaceContext> spaceContextProvider;

    public BackupSettingFactory(Provider<SpaceContext> spaceContextProvider) {
        this.spaceContextProvider = spaceContextProvider;
    }

    @Override
    public BackupSetting get() {
        return new BackupSetting(spaceContextProvider.get());
    }
}
