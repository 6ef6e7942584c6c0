package app.moment.factory;

import app.album.edit.AssetEntryUseCase;
import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetQueryMgr;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a new MomentManager on each get(), asking every provider for its value at that moment.
 * The providers are passed in the constructor's parameter order, so changing the order of one
 * changes the order of the other.
 */
public final class MomentManagerFactory implements b<MomentManager> {
    public final a<SpaceContext> appProvider;
    public final a<MomentRecommender> repositoryProvider;
    public final a<AssetEntryMgr> dataSourceProvider;
    public final a<StoreHolder> storeProvider;
    public final a<AssetQueryMgr> dataProvider;
    public final a<ConfigHolder> gatewayProvider;
    public final a<EntryHolder> entryProvider;
    public final a<AssetEntryUseCase> settingsProvider;

    public MomentManagerFactory(a<SpaceContext> appProvider, a<MomentRecommender> repositoryProvider, a<AssetEntryMgr> dataSourceProvider, a<StoreHolder> storeProvider, a<AssetQueryMgr> dataProvider, a<ConfigHolder> gatewayProvider, a<EntryHolder> entryProvider, a<AssetEntryUseCase> settingsProvider) {
        this.appProvider = appProvider;
        this.repositoryProvider = repositoryProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.storeProvider = storeProvider;
        this.dataProvider = dataProvider;
        this.gatewayProvider = gatewayProvider;
        this.entryProvider = entryProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override // s.a.a
    public MomentManager get() {
        return new MomentManager(this.appProvider.get(), this.repositoryProvider.get(), this.dataSourceProvider.get(), this.storeProvider.get(), this.dataProvider.get(), this.gatewayProvider.get(), this.entryProvider.get(), this.settingsProvider.get());
    }
}
