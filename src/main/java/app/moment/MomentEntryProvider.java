/*
 * Dagger factory for TemplateExecutor. Each get reads the MomentQueryHelper and AssetStore
 * providers and builds a new executor from what they return.
 */
package app.moment;

import app.asset.entry.AssetStore;

import moment.db.MomentQueryHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MomentEntryProvider implements Factory<TemplateExecutor> {
    public final Provider<AssetStore> assetStoreProvider;
    public final Provider<MomentQueryHelper> queryHelperProvider;

    public MomentEntryProvider(Provider<MomentQueryHelper> queryHelperProvider, Provider<AssetStore> assetStoreProvider) {
        this.queryHelperProvider = queryHelperProvider;
        this.assetStoreProvider = assetStoreProvider;
    }

    @Override
    public TemplateExecutor get() {
        // Providers are asked on every call, and the arguments go to the TemplateExecutor
        // constructor in the order query helper, then asset store.
        return new TemplateExecutor(this.queryHelperProvider.get(), this.assetStoreProvider.get());
    }
}
