/*
 * Implements AppComponent by direct construction. The Builder supplies default modules, the
 * constructor copies them and wraps the LoginDelegate factory in a memoizing provider, and each
 * repository getter builds a fresh object around the database that AppDatabaseModule supplies.
 * Only getServiceComponent returns a shared instance; the other getters construct a new one on
 * every call.
 */
package app.di;

import cn.lorriren.repository.persistent.AppDatabaseModule;
import cn.lorriren.repository.persistent.AppDatabaseModule_ProvideAppDatabaseFactory;
import cn.lorriren.repository.persistent.GlobalStateRepositoryImpl;
import cn.lorriren.repository.persistent.PathMd5RepositoryImpl;

import app.domain.repository.ExifReader;
import app.domain.repository.GlobalStateRepository;
import app.domain.repository.LocalFileAssetStore;
import app.media.data.DataSourceModule;
import app.media.data.ExifRepository;
import app.login.model.LoginDelegate;
import app.login.model.ProfileStoreFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {

    public DataSourceModule dataModule;
    public AppDatabaseModule appDatabaseModule;
    /**
     * DoubleCheck caches the first value taken from ProfileStoreFactory.INSTANCE, so every
     * getServiceComponent call on this component returns that same LoginDelegate.
     */
    public Provider<LoginDelegate> serviceProvider;

    /**
     * Instances come only from Builder.build, which guarantees that both module fields are
     * non-null by the time they are copied here.
     */
    private DaggerAppComponent(Builder builder) {
        dataModule = builder.dataModule;
        appDatabaseModule = builder.appDatabaseModule;
        serviceProvider = DoubleCheck.provider(ProfileStoreFactory.INSTANCE);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public LoginDelegate getServiceComponent() {
        return serviceProvider.get();
    }

    @Override
    public ExifReader getSettingsComponent() {
        // A new ExifRepository is made per call, so callers that want one shared reader must keep
        // the returned value.
        ExifRepository exifReader = new ExifRepository();
        Preconditions.checkNotNull(exifReader, "Cannot return null from a non-@Nullable @Provides method");
        return exifReader;
    }

    @Override
    public GlobalStateRepository getGlobalStateRepository() {
        // Each call wraps a new GlobalStateRepositoryImpl around the database obtained from
        // appDatabaseModule; getPathMd5Repository does the same with PathMd5RepositoryImpl.
        return new GlobalStateRepositoryImpl(
                AppDatabaseModule_ProvideAppDatabaseFactory.proxyProvideAppDatabase(appDatabaseModule)
        );
    }

    @Override
    public LocalFileAssetStore getPathMd5Repository() {
        return new PathMd5RepositoryImpl(
                AppDatabaseModule_ProvideAppDatabaseFactory.proxyProvideAppDatabase(appDatabaseModule)
        );
    }

    public static final class Builder {

        public DataSourceModule dataModule;
        public AppDatabaseModule appDatabaseModule;

        private Builder() {
        }

        /**
         * Any module left null is replaced by a default instance, and modules assigned to the
         * public fields beforehand are kept.
         */
        public AppComponent build() {
            if (dataModule == null) {
                this.dataModule = new DataSourceModule();
            }
            if (appDatabaseModule == null) {
                this.appDatabaseModule = new AppDatabaseModule();
            }
            return new DaggerAppComponent(this);
        }
    }

}
