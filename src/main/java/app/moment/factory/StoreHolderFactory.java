/*
 * Dagger factory building a new StoreHolder per get call, with the AssetDao fetched from its
 * provider at that moment.
 */
package app.moment.factory;

import moment.repository.AssetDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreHolderFactory implements Factory<StoreHolder> {
    public final Provider<AssetDao> gatewayProvider;

    public StoreHolderFactory(Provider<AssetDao> gatewayProvider) {
        this.gatewayProvider = gatewayProvider;
    }

    @Override
    public StoreHolder get() {
        return new StoreHolder(this.gatewayProvider.get());
    }
}
