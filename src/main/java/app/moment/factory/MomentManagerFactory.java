/*
 * Dagger factory that assembles a MomentManager, pulling all eight collaborators from their
 * providers on every get call, so each call yields a new manager. Those dependencies are shared
 * only if the providers themselves return shared instances. The argument order in get must match
 * the MomentManager constructor's parameter list, since several of the types are wired by position
 * alone.
 */
package app.moment.factory;

import app.album.edit.AssetEntryUseCase;
import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetQueryMgr;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MomentManagerFactory implements Factory<MomentManager> {
    /**
     * Field names do not follow the types they supply; for example, gatewayProvider supplies
     * ConfigHolder and dataSourceProvider supplies AssetEntryMgr.
     */
    public final Provider<SpaceContext> appProvider;
    public final Provider<MomentRecommender> repositoryProvider;
    public final Provider<AssetEntryMgr> dataSourceProvider;
    public final Provider<StoreHolder> storeProvider;
    public final Provider<AssetQueryMgr> dataProvider;
    public final Provider<ConfigHolder> gatewayProvider;
    public final Provider<EntryHolder> entryProvider;
    public final Provider<AssetEntryUseCase> settingsProvider;

    public MomentManagerFactory(Provider<SpaceContext> appProvider, Provider<MomentRecommender> repositoryProvider, Provider<AssetEntryMgr> dataSourceProvider, Provider<StoreHolder> storeProvider, Provider<AssetQueryMgr> dataProvider, Provider<ConfigHolder> gatewayProvider, Provider<EntryHolder> entryProvider, Provider<AssetEntryUseCase> settingsProvider) {
        this.appProvider = appProvider;
        this.repositoryProvider = repositoryProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.storeProvider = storeProvider;
        this.dataProvider = dataProvider;
        this.gatewayProvider = gatewayProvider;
        this.entryProvider = entryProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public MomentManager get() {
        // Every provider is invoked, including those for SpaceContext, AssetQueryMgr and
        // ConfigHolder, which the manager takes but does not keep, so their construction still
        // happens.
        return new MomentManager(this.appProvider.get(), this.repositoryProvider.get(), this.dataSourceProvider.get(), this.storeProvider.get(), this.dataProvider.get(), this.gatewayProvider.get(), this.entryProvider.get(), this.settingsProvider.get());
    }
}
