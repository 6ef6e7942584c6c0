package app.moment.factory;

import moment.repository.AssetDao;

import p.a.b;

import s.a.a;

/**
 * Builds a new ConfigHolder on each get(); the AssetDao it fetches is not retained.
 */
public final class ConfigHolderFactory implements b<ConfigHolder> {
    public final a<AssetDao> gatewayProvider;

    public ConfigHolderFactory(a<AssetDao> gatewayProvider) {
        this.gatewayProvider = gatewayProvider;
    }

    @Override // s.a.a
    public ConfigHolder get() {
        return new ConfigHolder(this.gatewayProvider.get());
    }
}
