/*
 * Builds AssetExtraRepositoryImpl objects for dagger from a held SpaceDatabase provider; get
 * creates a new repository on every call, while the static helpers either wrap a provider in a
 * factory or build a repository from a database directly.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetExtraRepositoryImpl_Factory implements Factory<AssetExtraRepositoryImpl> {
    public final Provider<SpaceDatabase> arg0Provider;

    public AssetExtraRepositoryImpl_Factory(final Provider<SpaceDatabase> arg0Provider) {
        this.arg0Provider = arg0Provider;
    }

    @Override
    public AssetExtraRepositoryImpl get() {
        return provideInstance(arg0Provider);
    }

    /**
     * Calls databaseProvider.get() once for each repository it creates, so whether those
     * repositories share one database depends on how that provider is scoped.
     */
    public static AssetExtraRepositoryImpl provideInstance(final Provider<SpaceDatabase> databaseProvider) {
        return new AssetExtraRepositoryImpl(databaseProvider.get());
    }

    public static AssetExtraRepositoryImpl_Factory create(
            final Provider<SpaceDatabase> databaseProvider) {
        return new AssetExtraRepositoryImpl_Factory(databaseProvider);
    }

    public static AssetExtraRepositoryImpl newAssetExtraRepositoryImpl(final SpaceDatabase database) {
        return new AssetExtraRepositoryImpl(database);
    }
}
