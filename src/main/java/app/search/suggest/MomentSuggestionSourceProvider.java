package app.search.suggest;

import app.asset.entry.AssetEntryMgr;
import moment.repository.AssetDao;

import p.a.b;

import s.a.a;

/**
 * Factory that builds a new MomentSuggestionSource on each get(). It pulls each dependency from
 * its provider at that moment.
 */
public final class MomentSuggestionSourceProvider implements b<MomentSuggestionSource> {
    public final a<AssetDao> repositoryProvider;
    public final a<AssetEntryMgr> serviceProvider;
    public final a<KeywordDictionary> storeProvider;

    public MomentSuggestionSourceProvider(a<AssetDao> repositoryProvider, a<AssetEntryMgr> serviceProvider, a<KeywordDictionary> storeProvider) {
        this.repositoryProvider = repositoryProvider;
        this.serviceProvider = serviceProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public MomentSuggestionSource get() {
        return new MomentSuggestionSource(this.repositoryProvider.get(), this.serviceProvider.get(), this.storeProvider.get());
    }
}
