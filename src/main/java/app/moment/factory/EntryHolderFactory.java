/*
 * Dagger factory creating a fresh EntryHolder per get call; the AssetDao is pulled from the
 * provider each time, so the provider decides whether holders share a DAO.
 */
package app.moment.factory;

import moment.repository.AssetDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EntryHolderFactory implements Factory<EntryHolder> {
    public final Provider<AssetDao> gatewayProvider;

    public EntryHolderFactory(Provider<AssetDao> gatewayProvider) {
        this.gatewayProvider = gatewayProvider;
    }

    @Override
    public EntryHolder get() {
        return new EntryHolder(this.gatewayProvider.get());
    }
}
