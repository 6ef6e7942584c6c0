package app.moment;

import app.asset.entry.AssetStore;

import moment.db.MomentQueryHelper;

import p.a.b;

import s.a.a;

/**
 * Provider that builds a new TemplateExecutor on each get() call.
 */
public final class MomentEntryProvider implements b {
    public final a<AssetStore> assetStoreProvider;
    public final a<MomentQueryHelper> queryHelperProvider;

    public MomentEntryProvider(a<MomentQueryHelper> queryHelperProvider, a<AssetStore> assetStoreProvider) {
        this.queryHelperProvider = queryHelperProvider;
        this.assetStoreProvider = assetStoreProvider;
    }

    @Override
    public Object get() {
        // Both dependencies are fetched again on every call rather than cached here.
        return new TemplateExecutor(this.queryHelperProvider.get(), this.assetStoreProvider.get());
    }
}
