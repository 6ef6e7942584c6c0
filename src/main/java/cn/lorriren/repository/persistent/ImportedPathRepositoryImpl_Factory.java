/*
 * Dagger factory that builds ImportedPathRepositoryImpl from a SpaceDatabase provider.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImportedPathRepositoryImpl_Factory implements Factory<ImportedPathRepositoryImpl> {
    public final Provider<SpaceDatabase> arg0Provider;

    public ImportedPathRepositoryImpl_Factory(Provider<SpaceDatabase> arg0) {
        this.arg0Provider = arg0;
    }

    @Override
    public ImportedPathRepositoryImpl get() {
        // Asks the provider for a database on each call and returns a new repository each time;
        // nothing is cached here.
        return provideInstance(this.arg0Provider);
    }

    public static ImportedPathRepositoryImpl provideInstance(Provider<SpaceDatabase> arg0) {
        return new ImportedPathRepositoryImpl(arg0.get());
    }

    public static ImportedPathRepositoryImpl_Factory create(Provider<SpaceDatabase> arg0) {
        return new ImportedPathRepositoryImpl_Factory(arg0);
    }

    /**
     * Builds directly from a database already in hand, without going through a provider.
     */
    public static ImportedPathRepositoryImpl newImportedPathRepositoryImpl(SpaceDatabase arg0) {
        return new ImportedPathRepositoryImpl(arg0);
    }
}
