/*
 * Dagger factory that builds a MomentSuggestionSource from AssetDao, AssetEntryMgr and
 * KeywordDictionary providers.
 */
package app.search.suggest;

import app.asset.entry.AssetEntryMgr;
import moment.repository.AssetDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MomentSuggestionSourceProvider implements Factory<MomentSuggestionSource> {
    public final Provider<AssetDao> repositoryProvider;
    public final Provider<AssetEntryMgr> serviceProvider;
    public final Provider<KeywordDictionary> storeProvider;

    public MomentSuggestionSourceProvider(Provider<AssetDao> repositoryProvider, Provider<AssetEntryMgr> serviceProvider, Provider<KeywordDictionary> storeProvider) {
        this.repositoryProvider = repositoryProvider;
        this.serviceProvider = serviceProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public MomentSuggestionSource get() {
        // Each call builds a new source and asks each of the three providers once. The argument
        // order matches both this factory's constructor and its field declaration order.
        return new MomentSuggestionSource(this.repositoryProvider.get(), this.serviceProvider.get(), this.storeProvider.get());
    }
}
