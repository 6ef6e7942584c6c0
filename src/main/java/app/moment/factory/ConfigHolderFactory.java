/*
 * Dagger factory that builds a new ConfigHolder on each get call, fetching the AssetDao from its
 * provider at that moment rather than when the factory is built.
 */
package app.moment.factory;

import moment.repository.AssetDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigHolderFactory implements Factory<ConfigHolder> {
    public final Provider<AssetDao> gatewayProvider;

    public ConfigHolderFactory(Provider<AssetDao> gatewayProvider) {
        this.gatewayProvider = gatewayProvider;
    }

    @Override
    public ConfigHolder get() {
        return new ConfigHolder(this.gatewayProvider.get());
    }
}
