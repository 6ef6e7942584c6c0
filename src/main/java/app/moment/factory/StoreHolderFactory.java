package app.moment.factory;

import moment.repository.AssetDao;

import p.a.b;

import s.a.a;

/**
 * Builds a new StoreHolder on each get(), asking the provider for the AssetDao at that moment.
 */
public final class StoreHolderFactory implements b<StoreHolder> {
    public final a<AssetDao> gatewayProvider;

    public StoreHolderFactory(a<AssetDao> gatewayProvider) {
        this.gatewayProvider = gatewayProvider;
    }

    @Override // s.a.a
    public StoreHolder get() {
        return new StoreHolder(this.gatewayProvider.get());
    }
}
