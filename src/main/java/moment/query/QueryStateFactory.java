/*
 * Dagger factory that, on each get, takes a loader from the injected provider and wraps it in a
 * new QueryState; whether loaders are shared depends on that provider.
 */
package moment.query;

import dagger.internal.Factory;

import javax.inject.Provider;

import moment.repository.AssetLoader;

public final class QueryStateFactory implements Factory<QueryState> {
    public final Provider<? extends AssetLoader> repositoryProvider;

    public QueryStateFactory(Provider<? extends AssetLoader> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public QueryState get() {
        return new QueryState(repositoryProvider.get()) ;
    }
}
